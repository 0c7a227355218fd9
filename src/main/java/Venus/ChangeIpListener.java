/*
 * Menu action that opens a new RemoteIpConfigDialog for the viewer, which is passed as both
 * arguments.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeIpListener implements ActionListener
{
	ChangeIpListener(UpsViewerFrame frame) { this.viewer = frame; }
	
	public void actionPerformed(ActionEvent e) 
	{
		new RemoteIpConfigDialog(viewer, viewer).setVisible(true);
	}
	
	private final UpsViewerFrame viewer;
}
