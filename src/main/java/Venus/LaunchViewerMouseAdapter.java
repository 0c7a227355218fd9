/*
 * A click opens a new UpsViewerFrame for unit 1 and starts its poller thread.
 */
package Venus;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LaunchViewerMouseAdapter extends MouseAdapter
{
	LaunchViewerMouseAdapter(StartupRunnable run) 
	{
		
	}

	public void mouseClicked(MouseEvent e)
	{
		(new UpsViewerFrame()).startMonitoring();
	}
}
