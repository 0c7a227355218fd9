/*
 * Menu action that hands its setup frame to SetupFrame.showManagersFor when chosen.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagersListener implements ActionListener {
	ManagersListener(SetupFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		SetupFrame.showManagersFor(frame);
	}

	private final SetupFrame frame;
}
