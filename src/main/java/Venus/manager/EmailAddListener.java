/*
 * Each action calls EmailSettingsPanel.handleAdd, which lets the panel's private add step run from
 * outside the panel.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmailAddListener implements ActionListener {
    private final EmailSettingsPanel owner;

    EmailAddListener(EmailSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
        EmailSettingsPanel.handleAdd(owner);
    }
}
