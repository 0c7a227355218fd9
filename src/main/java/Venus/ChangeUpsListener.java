/*
 * Menu action that opens the viewer's ChooseUpsDialog for picking another UPS to poll.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangeUpsListener implements ActionListener
{
	ChangeUpsListener(UpsViewerFrame frame) { this.viewer = frame; }
	
	public void actionPerformed(ActionEvent e) { viewer.showChangeUpsDialog(); }
	
	private final UpsViewerFrame viewer;
}
