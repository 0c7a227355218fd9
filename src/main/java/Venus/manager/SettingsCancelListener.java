/*
 * Cancel action for UpsSettingsDialog: it disposes the dialog, and this listener saves nothing.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SettingsCancelListener implements ActionListener {
    private final UpsSettingsDialog dialog;

    SettingsCancelListener(UpsSettingsDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ae) {
        dialog.dispose();
    }
}
