/*
 * Each action opens a fresh UpsSettingsDialog bound to the given tree controller, so earlier
 * dialogs are never reused.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener implements ActionListener {
    private final UpsTreeController owner;

    OpenDialogListener(UpsTreeController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        new UpsSettingsDialog(owner).show();
    }
}
