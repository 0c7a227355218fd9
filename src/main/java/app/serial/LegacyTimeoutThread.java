/*
 * Acts as a watchdog for a SerialModemTransport. run adds one tick every 100 ms while the port's
 * threadActive flag is set, reset sets the count to zero, and isExpired compares the count with
 * the limit.
 */
package app.serial;

/**
 * Counts 100 ms ticks while the port thread is active; the timeout expires
 * when the count passes the limit (a limit of 9999 never expires).
 */
class LegacyTimeoutThread extends Thread {

	private final SerialModemTransport port;
    private int elapsed;
    private int limit;
    

    public LegacyTimeoutThread(final SerialModemTransport port, final int interval) {
        this.port = port;
        this.elapsed = 0;
        this.limit = interval;
    }


    
        public void reset() {
            this.updateElapsed(true);
        }

        /**
         * Expiry needs the count to be strictly above the limit: with a limit of 50, the 51st tick
         * after a reset makes this true.
         */
        public boolean isExpired() {
            if (this.limit == 9999)
                return false;
            else if (this.limit < this.elapsed)
                return true;
                else
                    return false;
        }

        /**
         * Both the tick loop and reset callers change the count here, so an increment and a
         * zeroing cannot interleave.
         */
        private synchronized void updateElapsed(final boolean reset) {
            if (reset)
                this.elapsed = 0;
            else this.elapsed++;
        }

        public void run() {

            try {
                while (this.port.threadActive) {
                    sleep(100);
                    this.updateElapsed(false);
                }
            } catch (final Exception ex) {
                ex.printStackTrace();
            }

        }

  
}
