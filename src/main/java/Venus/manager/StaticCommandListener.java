/*
 * Forwards each action to the static ManagerFrame.refreshTree, passing the frame this listener was
 * built for.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StaticCommandListener implements ActionListener {
	private final ManagerFrame owner;

	StaticCommandListener(ManagerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ManagerFrame.refreshTree(owner);
	}
}
