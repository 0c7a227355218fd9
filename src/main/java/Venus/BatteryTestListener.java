/*
 * Menu action that runs the viewer's battery test, which asks for confirmation before sending the
 * request.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BatteryTestListener implements ActionListener
{
	BatteryTestListener(UpsViewerFrame frame) { this.viewer = frame; }
	
	public void actionPerformed(ActionEvent e) { viewer.runBatteryTest(); }
	
	private final UpsViewerFrame viewer;
}
