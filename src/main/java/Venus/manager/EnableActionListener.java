/*
 * On action, marks the owning manager frame active by calling setActive(true) on it.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableActionListener implements ActionListener {
	private final ManagerFrame owner;

	EnableActionListener(ManagerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.setActive(true);
	}
}
