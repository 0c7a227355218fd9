/*
 * Action listener that makes the MainFrame refresh on every action.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	private final MainFrame owner;

	RefreshListener(MainFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent a) {
		owner.refresh();
	}
}
