package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
	private final MainFrame owner;

	OwnerActionListener(MainFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent a) {
		MainFrame.showUserManager(owner);
	}
}
