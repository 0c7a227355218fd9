/*
 * Opens the UPS editor for the setup frame it holds by calling SetupFrame.editUpsFor on each
 * click.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddUpsListener implements ActionListener
{
	AddUpsListener(SetupFrame frame) { this.frame = frame; }
	
	/**
	 * Passes false here, where EditUpsListener passes true.
	 */
	public void actionPerformed(ActionEvent e) { SetupFrame.editUpsFor(frame, false); }
	
	private final SetupFrame frame;
}
