/*
 * Base for protocols that run over a ModemPort link. Subclasses implement readFrame to parse
 * replies, and they must set link and timeoutListener before use. sendBytes, startComm and
 * stopComm delegate to the link, signalTimeout forwards to timeoutListener, and logMessage goes to
 * messageSink, a ConsoleListener by default.
 */
package app.serial;

import java.io.BufferedInputStream;

public abstract class ProtocolBase {
    MessageSink messageSink = new ConsoleListener(this);
    TimeoutListener timeoutListener;
    boolean connected = false;
    ModemPort link;

    ProtocolBase() {
    }

    abstract public int readFrame(byte[] response, BufferedInputStream stream);

    public void sendBytes(byte[] value) throws Exception {
        this.link.executeOnce(value);
    }

    public void startComm() {
        this.link.startComm();
    }

    public void signalTimeout() {
        this.timeoutListener.onTimeout();
    }

    public void stopComm() {
        this.link.close();
    }

    public void logMessage(String message) {
        messageSink.write(message);
    }
}
