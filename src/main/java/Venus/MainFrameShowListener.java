package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameShowListener implements ActionListener
{
	MainFrameShowListener(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Counterpart of MainFrameToggleListener, passing true instead of false.
	 */
	public void actionPerformed(ActionEvent e) { SetupFrame.editScheduleFor(frame, true); }
	
	private final SetupFrame frame;
}
