/*
 * Action handler that calls setRunning(false) on the MainFrame passed at construction, once for
 * every action event it receives.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopPollingListener implements ActionListener {
	private final MainFrame owner;

	StopPollingListener(MainFrame owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent a) {
		owner.setRunning(false);
	}
}
