/*
 * Receives text messages; ProtocolBase.logMessage passes its strings here.
 */
package app.serial;

public interface MessageSink {
    void write(String str);
}
