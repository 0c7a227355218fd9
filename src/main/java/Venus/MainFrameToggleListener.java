package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameToggleListener implements ActionListener {
	MainFrameToggleListener(SetupFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		// Passes false here, where MainFrameShowListener passes true.
		SetupFrame.editScheduleFor(frame, false);
	}

	private final SetupFrame frame;
}
