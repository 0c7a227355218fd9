/*
 * Works as a response watchdog for a SerialioModemPort. run adds one tick per 100 ms while the
 * port's threadActive flag stays set, reset sets the count to zero, and isExpired checks the count
 * against the limit.
 */
package app.serial;

/**
 * Counts 100 ms ticks while the port thread is active; the timeout expires
 * when the count passes the limit (a limit of 9999 never expires).
 */
class SerialioTimeoutThread extends Thread {

	private final SerialioModemPort port;
    private int elapsed;
    private int limit;
    

    public SerialioTimeoutThread(final SerialioModemPort port, final int interval) {
        this.port = port;
        this.elapsed = 0;
        this.limit = interval;
    }


    
        public void reset() {
            this.updateElapsed(true);
        }

        /**
         * The count must be strictly greater than the limit: a limit of 20 expires on the 21st
         * tick after a reset.
         */
        public boolean isExpired() {
            if (this.limit == 9999)
                return false;
            else if (this.limit < this.elapsed)
                return true;
                else
                    return false;
        }

        private synchronized void updateElapsed(final boolean reset) {
            if (reset)
                this.elapsed = 0;
            else this.elapsed++;
        }

        public void run() {

            try {
                // close on the port clears threadActive, which ends this loop within one tick.
                while (this.port.threadActive) {
                    sleep(100);
                    this.updateElapsed(false);
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
            }

        }

  
}
