package app.snmp;

class PowerStateThread extends Thread {

    private SnmpAgent agent;

    PowerStateThread(SnmpAgent agent) {
        this.agent = agent;
    }

    public void run() {
        
		try {
			while (true) {
				// A value above -1 means a countdown is running; -1 is the idle floor that all
				// three counters are clamped to.
				if (agent.rebootCountdown > -1)
			    	System.out.println("Shutdown ignored!");

			    // wait
			    Thread.sleep(1000);


			    // decrement counters
                agent.shutdownCountdown--;
                agent.startupCountdown--;
                agent.rebootCountdown--;


			    // restrict values
	            if (agent.shutdownCountdown < -1)
	                agent.shutdownCountdown = -1;
	            if (agent.startupCountdown < -1)
	                agent.startupCountdown = -1;
	            if (agent.rebootCountdown < -1)
	                agent.rebootCountdown = -1;


			    // handle events
				if (agent.shutdownCountdown == 0)
					System.out.println("Shutdown ignored!");
				if (agent.startupCountdown == 0)
					System.out.println("Startup ignored!");
				// Each counter sits at 0 for one tick and then drops to -1 on the next decrement;
				// rebootCountdown is set back to -1 at once.
				if (agent.rebootCountdown == 0) {
					System.out.println("Reboot ignored!");
					agent.rebootCountdown = -1;
				}
			}
		} catch (Exception ex) { }

    }
}
