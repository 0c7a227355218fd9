/*
 * Each time its action fires, builds a new setup dialog owned by the given tools frame and shows
 * it.
 */
package irms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the setup dialog */
class OpenDialogListener implements ActionListener {
    private final IRMSTools tools;

    OpenDialogListener(IRMSTools tools) {
        this.tools = tools;
    }

    public void actionPerformed(ActionEvent e) {
        new ConnectionDialog(tools).setVisible(true);
    }
}
