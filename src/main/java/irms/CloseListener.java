/*
 * Disposes the connection dialog it was built with, closing it without calling saveConfig, so
 * edited settings are dropped.
 */
package irms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Command button "Close dialog" processing */
class CloseListener implements ActionListener {
    private final ConnectionDialog dialog;

    CloseListener(ConnectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ae) {
        dialog.dispose();
    }
}
