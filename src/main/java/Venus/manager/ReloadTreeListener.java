/*
 * Forwards the action to the static ManagerFrame.reloadTree, passing the frame this listener was
 * built for.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadTreeListener implements ActionListener {
	private final ManagerFrame owner;

	ReloadTreeListener(ManagerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ManagerFrame.reloadTree(owner);
	}
}
