package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainFrameDisableListener implements ActionListener
{
	MainFrameDisableListener(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Passes false here, where MainFrameEnableListener passes true.
	 */
	public void actionPerformed(ActionEvent e) { SetupFrame.editUpsFor(frame, false); }
	
	private final SetupFrame frame;
}
