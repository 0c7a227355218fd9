/*
 * Callback pair a protocol uses to report a timed-out exchange and a completed frame.
 */
package app.serial;

public interface TimeoutListener {
    void onTimeout();

    void onComplete();
}
