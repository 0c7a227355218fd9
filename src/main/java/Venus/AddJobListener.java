/*
 * Opens the setup frame's schedule editor on each click by handing the frame it was built with to
 * SetupFrame.editScheduleFor.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddJobListener implements ActionListener {
	AddJobListener(SetupFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		// Passes false here, where ConfigureJobListener passes true.
		SetupFrame.editScheduleFor(frame, false);
	}

	private final SetupFrame frame;
}
