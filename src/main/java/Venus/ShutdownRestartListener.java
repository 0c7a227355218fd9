/*
 * Menu action that asks the viewer for seconds and minutes and then sends the shutdown and restart
 * setting.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShutdownRestartListener implements ActionListener
{
	ShutdownRestartListener(UpsViewerFrame frame) { this.viewer = frame; }

	public void actionPerformed(ActionEvent e) { viewer.shutdownAndRestart(); }

	private final UpsViewerFrame viewer;
}
