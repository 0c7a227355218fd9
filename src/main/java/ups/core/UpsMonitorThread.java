package ups.core;

import Venus.MonitorFrame;

import app.ups.monitor.PollerBase;

/**
 * UPS 轮询线程：循环驱动轮询器，连接断开后等待 3 秒再重试。
 */
public class UpsMonitorThread implements Runnable {

    /**
     * Status values on this object are exposed through public fields. The poller gets this object
     * as its status sink.
     */
    public boolean connected;
    public boolean enabled;
    public int inputVoltage;
    public int errorCount;
    public boolean logging;
    public float loadLevel;
    public boolean testing;
    public boolean sending;
    public boolean dirty;
    public int frequency;
    public int transferCount;
    public int outputVoltage;
    public int apparentPower;
    public float batteryVoltage;
    public float batteryLevel;
    public int chargerState;
    public int statusCode;
    public char delimiter;
    public String lastResponse;
    public boolean commandPending;
    public float temperature;
    public int reconnectVoltage;
    public int batteryLevelAdj;
    public int batteryVoltageAdj;
    public boolean alarmActive;
    public int serverMode;
    public int balanceMode;
    public int pollCount;
    public boolean verbose;
    public String statusMessage;
    public boolean onBattery;
    public String upsName;
    public int port;
    public int retryCount;
    public int loadPercent;
    public int timeout;
    public int baudRate;
    public int cyclePeriod;
    public int dataBits;
    public int shutdownDelay;
    public float powerFactor;
    public boolean running;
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

            // 连接中的情况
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

            // 没有连接，等待 3 秒后重试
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
    public void setTimeout(int timeout) {
        protocol.sendCommand(timeout * 60, true);
    }
}
