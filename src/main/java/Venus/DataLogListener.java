/*
 * Menu action that opens a new UpsLogDialog over the viewer each time it is chosen.
 */
package Venus;

import app.schedule.UpsLogDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataLogListener implements ActionListener {
	DataLogListener(UpsViewerFrame frame) { this.viewer = frame; }

	public void actionPerformed(ActionEvent e) { (new UpsLogDialog(viewer, true)).setVisible(true); }

	private final UpsViewerFrame viewer;
}
