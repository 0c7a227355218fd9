/*
 * Counts 100 ms ticks while port.threadActive is set. reset zeroes the count, and isExpired
 * becomes true once the count passes maxTicks, except that a maxTicks of 9999 disables expiry.
 */
package app.serial;

class WatchdogTimer extends Thread {
    private int timer;
    private final ModemPort port;
    private int maxTicks;

    public WatchdogTimer(ModemPort port, int maxTicks) {
        this.port = port;
        timer = 0;
        this.maxTicks = maxTicks;
    }

    public void reset() {
        tick(true);
    }

    public boolean isExpired() {
        if (maxTicks == 9999) {
            return false;
        }
        // Expires once the count exceeds maxTicks: with 10, that is after the 11th tick, about 1.1
        // s after a reset.
        if (maxTicks >= timer) {
            return false;
        }
        return true;
    }

    /**
     * Synchronized so that a reset and an increment never interleave.
     */
    private synchronized void tick(boolean zero) {
        if (zero) {
            timer = 0;
        } else {
            timer++;
        }
    }

    public void run() {
        try {
            while (port.threadActive) {
                Thread.sleep(100);
                tick(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
