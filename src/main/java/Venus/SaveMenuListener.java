/*
 * Menu action that hands its setup frame to SetupFrame.saveAndExitFor, the same call
 * SaveAndExitListener makes.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveMenuListener implements ActionListener
{
	SaveMenuListener(SetupFrame frame) { this.frame = frame; }
	
	public void actionPerformed(ActionEvent e) { SetupFrame.saveAndExitFor(frame); }
	
	private final SetupFrame frame;
}
