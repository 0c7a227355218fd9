package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigureJobListener implements ActionListener
{
	ConfigureJobListener(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Counterpart of AddJobListener, passing true instead of false.
	 */
	public void actionPerformed(ActionEvent e) { SetupFrame.editScheduleFor(frame, true); }
	
	private final SetupFrame frame;
}
