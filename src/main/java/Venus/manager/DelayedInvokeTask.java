package Venus.manager;

import app.gui.UpsMainFrame;

/**
 * A simple wrapper around {@link SnmpSecurityManager#applySecureSnmp()}
 * that first waits for the configured delay.
 */
class DelayedInvokeTask implements Runnable {
	private final SnmpSecurityManager owner;

	DelayedInvokeTask(SnmpSecurityManager owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			// Delay is in seconds; e.g. 5 gives 5000 ms.
			Thread.sleep(1000 * UpsMainFrame.secureSnmpDelay);
		} catch (InterruptedException e) {}

		owner.applySecureSnmp();
	}
}
