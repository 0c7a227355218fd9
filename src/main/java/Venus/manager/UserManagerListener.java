/*
 * Action handler that passes the MainFrame given at construction to the static
 * MainFrame.showUserManager on each action event.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserManagerListener implements ActionListener {
	private final MainFrame owner;

	UserManagerListener(MainFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent a) {
		MainFrame.showUserManager(owner);
	}
}
