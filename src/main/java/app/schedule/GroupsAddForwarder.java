/*
 * Forwards an action event to GroupsDialog.handleAdd, together with the dialog given at
 * construction.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupsAddForwarder implements ActionListener {
	private final GroupsDialog owner;

	GroupsAddForwarder(GroupsDialog target) {
		this.owner = target;
	}

	public void actionPerformed(ActionEvent e) {
		GroupsDialog.handleAdd(owner, e);
	}
}
