/*
 * Button action that hands its setup frame to SetupFrame.confirmCloseFor when pressed.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
{
	CancelListener(SetupFrame frame) { this.frame = frame; }
	
	public void actionPerformed(ActionEvent e) { SetupFrame.confirmCloseFor(frame); }
	
	private final SetupFrame frame;
}
