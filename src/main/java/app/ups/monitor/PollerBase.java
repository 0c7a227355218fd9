package app.ups.monitor;

import ups.core.UpsMonitorThread;
import app.gui.SmsSender;
import app.schedule.EventJob;
import app.sms.MailSender;

import com.ups.comm.ModemData;
import com.ups.util.EventLog;

/**
 * Monitors a UPS through an external resume signal: each request wakes the worker, and the reply
 * (ready) ends its wait. Outage actions run once after initialTolerance + 1 consecutive waits that
 * end without the reply, and restore actions run at the first reply after an outage.
 */
public abstract class PollerBase implements Runnable {

	UpsMonitorThread statusSink;
	boolean running = true;
	volatile boolean ready = true;
	Thread worker;
	int waitCount = 0;
	boolean outage;
	/** The actions of the events of jobs.ini, by event number; index 0 and 1 are used here. */
	public EventJob[] actions;
	/** Where the events are written; null writes none. */
	public EventLog eventLog;
	/** The GSM modem the alerts also go through as SMS; null sends none. */
	public ModemData modem;
	/** Seconds between two requests. */
	public int interval;
	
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
	synchronized void pauseWorker() throws InterruptedException {
		wait();
	}

	/** A request is sent: the worker starts waiting for its reply. */
	synchronized void resumeWorker() {
		ready = false;
		notify();
	}
	
	public void run() {
		try {
			toleranceCount = initialTolerance;
			while (running) {
				// Blocks until the worker is resumed. After that, ready == false means a wait is
				// in progress.
				pauseWorker();
				waitCount = 0;
				while (!ready && waitCount < 40) {  // 40 x 100ms = 4s
					Thread.sleep(100);
					waitCount++;
				}
				// If ready is still false after 4s, the wait failed. If ready turned true, the
				// UPS answered, which ends an outage.
				if (!ready)  // if resume not called externally
					handleTolerance();
				else onPowerRestored();
			}
		} catch (Exception x) {
			x.printStackTrace();  // the outage rules stop here
		}
	}

	void handleTolerance() {
		System.out.println("tolerance: "+toleranceCount);
		// With initialTolerance 2 the counter goes 2, 1, 0, so the third failed wait stops the
		// sink and runs action 0.
		if (toleranceCount == 0) {
			if (!outage) {
				outage = true;
				statusSink.stopMonitor();
				runActions(0);
			}
			ready = true;
			toleranceCount = initialTolerance;
		} else {
			toleranceCount--;  // down to 0
			ready = true;
		}
	}

	void onPowerRestored() {
		toleranceCount = initialTolerance;
		if (!outage)
			return;
		outage = false;
		statusSink.startMonitor();
		runActions(1);
	}

	/**
	 * Index 0 is the outage action and 1 the restore action. A null array skips both.
	 */
	public void runActions(int index) {
		if (actions == null)
			return;
		EventJob action = actions[index];
		if (eventLog != null)
			eventLog.log(statusSink.upsName, action.name);
		if (action.execute) {
			try {
				String exec = action.command;
				Runtime.getRuntime().exec(exec);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
		// The mail alert depends only on sendMail, not on execute.
		if (action.sendMail)
			MailSender.sendAlert(action.mailTo,
					"UPS notification", action.message);
		if (action.sendMail && modem != null)
			SmsSender.send(modem.port, "", modem.init, modem.dial, modem.tel, action.message);
	}
}
