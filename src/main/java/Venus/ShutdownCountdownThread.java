/*
 * Counts the shutdown delay down on the counter, then runs the configured UPS and system
 * shutdowns.
 */
package Venus;

import ups.core.UpsMonitorThread;

import com.ups.graph.ShutdownCounter;

class ShutdownCountdownThread extends Thread
{
	ShutdownCounter counter;
	UpsMonitorThread controller;
	int seconds;
	MonitorFrame monitor;
	public void run()
	{
		try
		{
			counter.setCountdownFull(seconds);
			// A value of 3 shows 2, 1, 0; an interrupt ends the thread with no shutdown.
			while (0 < seconds--)
			{
				sleep(1000L);
				counter.setCountdown(seconds);
			}
			if (monitor.settings.upsShutdown)
				controller.shutdownAfter(monitor.settings.upsShutdownDelay);
			monitor.finishShutdown();
		} catch (Exception e)
		{
			return;
		}
	}
}
