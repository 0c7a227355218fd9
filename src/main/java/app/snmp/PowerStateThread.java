package app.snmp;

class PowerStateThread extends Thread {

    private SnmpAgent state;

    PowerStateThread(SnmpAgent state) {
        this.state = state;
    }

    public void run() {
        
		try {
			while (true) {
				// A value above -1 means a countdown is running; -1 is the idle floor that all
				// three counters are clamped to.
				if (state.sequenceNumber > -1)
			    	System.out.println("Shutdown ignored!");

			    // wait
			    Thread.sleep(1000);


			    // decrement counters
                state.requestCount--;
                state.errorCount--;
                state.sequenceNumber--;


			    // restrict values
	            if (state.requestCount < -1)
	                state.requestCount = -1;
	            if (state.errorCount < -1)
	                state.errorCount = -1;
	            if (state.sequenceNumber < -1)
	                state.sequenceNumber = -1;


			    // handle events
				if (state.requestCount == 0)
					System.out.println("Shutdown ignored!");
				if (state.errorCount == 0)
					System.out.println("Startup ignored!");
				// Each counter sits at 0 for one tick and then drops to -1 on the next decrement;
				// sequenceNumber is set back to -1 at once.
				if (state.sequenceNumber == 0) {
					System.out.println("Reboot ignored!");
					state.sequenceNumber = -1;
				}
			}
		} catch (Exception ex) { }

    }
}
