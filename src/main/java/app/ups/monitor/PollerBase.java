package app.ups.monitor;

import ups.core.UpsMonitorThread;
import app.schedule.AgentEntry;
import app.sms.MailSender;

/**
 * Monitors a UPS through an external resume signal. Outage actions run after initialTolerance + 1
 * consecutive waits that end without the signal.
 */
public abstract class PollerBase implements Runnable {

	UpsMonitorThread statusSink;
	boolean running = true;
	boolean ready = true;
	Thread worker;
	int waitCount = 0;
	AgentEntry[] actions;
	
	/**
	 * Initial number of failed waits tolerated before the outage
	 * actions are run.
	 */
	public int initialTolerance = 0;
	
	/**
	 * Remaining number of failed waits.
	 * When it reaches 0, the status sink is stopped and the outage
	 * actions are run.
	 */
	public int toleranceCount = 0;
	
	public PollerBase() {}

	public abstract void sendRequest(int request);

	public abstract void sendCommand(int command, boolean value);

	public abstract void onIdle();

	public abstract void onStop();
	
	public abstract void onStart();

	public abstract void setStatusSink(UpsMonitorThread sink);

	public abstract boolean isConnected();

	/**
	 * Suspend the worker thread until it is resumed externally.
	 */
	void pauseWorker() {
		worker.suspend();
	}
	
	public void run() {
		try {
			toleranceCount = initialTolerance;
			while (running) {
				// Blocks until the worker is resumed. After that, ready == false means a wait is
				// in progress.
				pauseWorker();
				if (!ready) {
					while (!ready && waitCount < 40) {  // 40 x 100ms = 4s
						Thread.sleep(100);
						waitCount++;
					}
					// If ready is still false after 4s, the wait failed. If ready turned true,
					// power is counted as restored.
					if (!ready)  // if resume not called externally
						handleTolerance();
					else onPowerRestored();
				}
			}
		} catch (Exception x) {}
	}

	void handleTolerance() {
		System.out.println("tolerance: "+toleranceCount);
		// With initialTolerance 2 the counter goes 2, 1, 0, so the third failed wait stops the
		// sink and runs action 0.
		if (toleranceCount == 0) {
			statusSink.stopMonitor();
			runActions(0);
			ready = true;
			toleranceCount = initialTolerance;
		} else {
			toleranceCount--;  // down to 0
			ready = true;
		}
	}

	void onPowerRestored() {
		statusSink.startMonitor();
		runActions(1);
	}

	/**
	 * Index 0 is the outage action and 1 the restore action. A null array skips both.
	 */
	void runActions(int index) {
		if (actions == null)
			return;
		AgentEntry action = actions[index];
		if (action.active) {
			try {
				String exec = action.address;
				Runtime.getRuntime().exec(exec);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
		// The mail alert depends only on selected, not on active.
		if (action.selected)
			MailSender.sendAlert(action.community,
					"UPS notification", action.location);
	}
}
