/*
 * Menu action that asks the viewer for a delay and then sends the shutdown command.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShutdownDelayListener implements ActionListener
{
	ShutdownDelayListener(UpsViewerFrame frame) { this.viewer = frame; }
	
	public void actionPerformed(ActionEvent e) { viewer.shutdownAfterDelay(); }
	
	private final UpsViewerFrame viewer;
}
