package ups.core;

import Venus.MonitorFrame;

import app.ups.monitor.PollerBase;

/**
 * UPS polling thread: drives the poller in a loop and, once the connection is lost, waits 3 seconds
 * before trying again.
 */
public class UpsMonitorThread implements Runnable {

    /**
     * Status values on this object are exposed through public fields. The poller gets this object
     * as its status sink.
     */
    public boolean overload;
    public boolean replaceBattery;
    public int bypassVoltage1;
    public int outputLoad1;
    public boolean locked;
    public float batteryVolts;
    public boolean onBypass;
    public boolean sending;
    public boolean batteryLow;
    public int bypassVoltage3;
    public int transferCount;
    public int bypassVoltage2;
    public int apparentPower;
    public float batteryVoltage;
    public float bypassFrequency;
    public int chargerState;
    public int inputVoltage1;
    public char phases;
    public String lastResponse;
    public boolean commandPending;
    public float inputFrequency;
    public int reconnectVoltage;
    public int batteryLevelAdj;
    public int batteryVoltageAdj;
    public boolean onBatteryAlarm;
    public int serverMode;
    public int balanceMode;
    public int batteryCapacity;
    public boolean upsOn;
    public String statusMessage;
    public boolean onBattery;
    public String upsName;
    public int outputVoltage1;
    public int batteryRuntime;
    public int inputVoltage2;
    public int inputVoltage3;
    public int outputVoltage2;
    public int outputLoad2;
    public int outputVoltage3;
    public int outputLoad3;
    public float outputFrequency;
    public boolean overtemperature;
    /** False while the UPS does not answer (PollerBase's outage), so its values are old. */
    public boolean monitoring = true;

    private PollerBase protocol;
    MonitorFrame observer;
    private Thread thread;

    public UpsMonitorThread(PollerBase protocol, MonitorFrame observer) {
        this.protocol = protocol;
        this.observer = observer;
    }

    public PollerBase getProtocol() {
        return protocol;
    }

    @Override
    public void run() {
        thread = Thread.currentThread();
        // The loop has no exit condition and runs for the life of the thread.
        while (true) {

            // The observer may be null, so every popup call is guarded. The popup is shown around
            // each poller call and hidden after it.
            if (observer != null) {
                observer.setPopupVisible(true);
            }
            // The sink is registered again on every outer pass, before onIdle.
            protocol.setStatusSink(this);
            protocol.onIdle();
            if (observer != null) {
                observer.setPopupVisible(false);
            }

            // while connected
            while (protocol.isConnected()) {
                if (observer != null) {
                    observer.setPopupVisible(true);
                }
                // While connected, each pass calls onStop and then onStart, in that order.
                protocol.onStop();
                protocol.onStart();
                if (observer != null) {
                    observer.setPopupVisible(false);
                }
            }

            // not connected: wait 3 seconds, then try again
            try {
                // An interrupted sleep is ignored and the loop carries on.
                Thread.sleep(3000);
            }catch (Exception e){
            }
        }
    }

    public void stopMonitor(){
        monitoring = false;
    }

    public void startMonitor(){
        monitoring = true;
    }

    /** Sets the seconds between requests and polls again at once. */
    public void setPollInterval(int interval) {
        protocol.interval = interval;
        if (thread != null)
            thread.interrupt();
    }

    /** Has the UPS shut its output down in the given minutes. */
    public void shutdownAfter(int minutes) {
        protocol.sendCommand(minutes * 60, true);
    }
}
