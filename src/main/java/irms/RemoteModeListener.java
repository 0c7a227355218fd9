package irms;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RemoteModeListener implements ItemListener {
    private final ConnectionDialog dialog;

    RemoteModeListener(ConnectionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Component indexes follow the order ConnectionDialog adds components to its content pane.
     * Fewer than 30 components throws ArrayIndexOutOfBoundsException.
     */
    public void itemStateChanged(ItemEvent ie) {
        // Disable components 2 and 3, enable components 4 to 29
        Component[] components = dialog.getContentPane().getComponents();
        components[2].setEnabled(false);
        components[3].setEnabled(false);
        for (int i = 4; i < 30; i++)
            components[i].setEnabled(true);
        // Runs after the blanket enable so updateFieldStates gets the final word on each field.
        ConnectionDialog.updateFieldStates(dialog);
    }
}
