package irms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Saves the dialog settings, notifies the owner and closes the dialog */
class ApplyListener implements ActionListener {
    private final ConnectionDialog dialog;

    ApplyListener(ConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ae) {
        // Settings are saved before stopPolling restarts polling with them and the dialog closes.
        ConnectionDialog.saveConfig(dialog);
        ((IRMSTools) dialog.getOwner()).stopPolling();
        dialog.dispose();
    }
}
