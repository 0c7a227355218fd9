package app.snmp;

class PollingThread extends Thread {

    private final SnmpPoller owner;

	public int threshold;

	public int timeouts;

		public void run() {
		
		while (true) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
			}
		    
			// Checked about every 50 ms; with the default threshold of 2, timeouts must reach 3
			// before a timeout is handled.
			if (timeouts > threshold) {

				owner.handleTimeout();
				
			    // The session is closed only while requests or walks are still outstanding.
			    if (!owner.pendingRequests.isEmpty() || !owner.pendingWalks.isEmpty())
					owner.snmpSession.close();
						    
				owner.walkDone = true;
			}
		}

    }
    
    public PollingThread(SnmpPoller owner) {
        this.owner = owner;
        threshold = 2;
		timeouts = 0;
    }
}
