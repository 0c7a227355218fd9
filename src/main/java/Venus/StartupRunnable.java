/*
 * Run on the Swing thread by MonitorFrame.main, it shows the monitor window and gives each of its
 * four labels a click handler.
 */
package Venus;

class StartupRunnable implements Runnable
{
	public void run()
	{
		monitor.frame.setVisible(true);
		monitor.statusLabel.addMouseListener(new LabelClickListener(this));
		monitor.exitLabel.addMouseListener(new ExitMouseAdapter(this));
		monitor.infoLabel.addMouseListener(new OpenSetupMouseAdapter(this));
		monitor.launchLabel.addMouseListener(new LaunchViewerMouseAdapter(this));
	}

	public MonitorFrame monitor;
}
