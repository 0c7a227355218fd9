package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeActionListener2 implements ActionListener {
    private final UpsSettingsDialog dialog;

    DisposeActionListener2(UpsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ae) {
        dialog.dispose();
    }
}
