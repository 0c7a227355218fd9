/*
 * Calls SetupFrame.editUpsFor with the frame it was built with each time its action fires.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditUpsListener implements ActionListener
{
	EditUpsListener(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Passes true here, where AddUpsListener passes false.
	 */
	public void actionPerformed(ActionEvent e) { SetupFrame.editUpsFor(frame, true); }
	
	private final SetupFrame frame;
}
