/*
 * Implements ProtocolListener and Gate with methods that do nothing. isOpen always returns false,
 * so any code that checks this gate sees it closed and every protocol event passed to it is
 * dropped.
 */
package app.events;

import app.snmp.Gate;
import app.snmp.ProtocolListener;
import app.snmp.SnmpMessage;
import app.snmp.SnmpTarget;

import java.net.InetAddress;

public class NoOpListener implements ProtocolListener, Gate {
    static int instanceCount = 0;

    @Override
    public void onFinished() {
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    @Override
    public void onTimeout(SnmpMessage message, InetAddress address) {
    }

    @Override
    public void onError(int errorStatus, int errorIndex, InetAddress address) {
    }

    @Override
    public void onResponse(SnmpMessage message, SnmpTarget target) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setLevel(int level) {
    }

}
