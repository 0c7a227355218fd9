/*
 * Menu action that opens a new EventLogDialog titled "Event log" over the viewer each time it is
 * chosen.
 */
package Venus;

import app.schedule.EventLogDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventLogListener implements ActionListener
{
	EventLogListener(UpsViewerFrame frame) { this.viewer = frame; }
	
	public void actionPerformed(ActionEvent e) { (new EventLogDialog("Event log", viewer, true)).setVisible(true); }
	
	private final UpsViewerFrame viewer;
}
