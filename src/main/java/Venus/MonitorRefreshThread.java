/*
 * Thread whose run hands over to monitor.refreshData; monitor must be set before start.
 */
package Venus;

class MonitorRefreshThread extends Thread 
{
	MonitorFrame monitor;
	
	public void run() {	monitor.refreshData(); }
}
