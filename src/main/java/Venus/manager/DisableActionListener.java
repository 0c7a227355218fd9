/*
 * On action, turns the owning manager frame's controls off through setControlsEnabled(false).
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener implements ActionListener {
	private final ManagerFrame owner;

	DisableActionListener(ManagerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.setControlsEnabled(false);
	}
}
