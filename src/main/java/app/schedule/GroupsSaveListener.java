/*
 * Sends each action event to the dialog's static save handler, along with the dialog given at
 * construction.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupsSaveListener implements ActionListener {
    private final GroupsDialog target;

    GroupsSaveListener(GroupsDialog target) {
        this.target = target;
    }

    public void actionPerformed(final ActionEvent e) {
        GroupsDialog.handleSave(target, e);
    }
}
