/*
 * Menu action that asks SetupFrame.showAboutDialogFor to show the about dialog for the frame it
 * holds.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutMenuListener implements ActionListener
{
	AboutMenuListener(SetupFrame frame) { this.frame = frame; }
	
	public void actionPerformed(ActionEvent e) { SetupFrame.showAboutDialogFor(frame); }
	
	private final SetupFrame frame;
}
