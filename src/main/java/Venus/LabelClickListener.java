/*
 * Mouse handler for the monitor's status label: a click sets the poll interval of every UPS thread
 * in the monitor to 5.
 */
package Venus;

import ups.core.UpsMonitorThread;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

class LabelClickListener extends MouseAdapter
{
	private final StartupRunnable startup;
	
	LabelClickListener(StartupRunnable run) 
	{
		this.startup = run;
	}
	
	public void mouseClicked(MouseEvent e)
	{
		Iterator it = startup.monitor.devices.iterator();
		while (it.hasNext())
			((UpsMonitorThread)it.next()).setPollInterval(5);
	}
}
