package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameEnableListener implements ActionListener
{
	MainFrameEnableListener(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Passes true here, where MainFrameDisableListener passes false.
	 */
	public void actionPerformed(ActionEvent e) { SetupFrame.editUpsFor(frame, true); }
	
	private final SetupFrame frame;
}
