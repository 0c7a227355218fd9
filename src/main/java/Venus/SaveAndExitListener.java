package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAndExitListener implements ActionListener {
	SaveAndExitListener(SetupFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		// Saves and exits through the setup frame, as SaveMenuListener also does.
		SetupFrame.saveAndExitFor(frame);
	}

	private final SetupFrame frame;
}
