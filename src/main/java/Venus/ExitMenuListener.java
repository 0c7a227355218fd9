/*
 * Menu action that hands its setup frame to SetupFrame.confirmExitFor when chosen.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitMenuListener implements ActionListener {
	ExitMenuListener(SetupFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		SetupFrame.confirmExitFor(frame);
	}

	private final SetupFrame frame;
}
