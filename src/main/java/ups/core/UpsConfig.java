package ups.core;

/**
 * Holds all configuration settings for a UPS monitoring instance.
 */
public class UpsConfig {
    /**
     * Plain holder of settings. Only name has a non-default start value, "UPS 01". The other
     * fields start at 0, false or null.
     */
    public int upsId;
    public String name = "UPS 01";
    public String host;
    public String model;
    public int port;
    public int timeoutSeconds;
    public String community;
    public int pollInterval;
    public boolean autoStart;
    public int retries;
    public int maxLoad;
    public boolean snmpEnabled;
    public boolean emailEnabled;
    public boolean logEnabled;
    public boolean beepEnabled;
    public int lowBatteryLevel;
    public int shutdownTime;
    public boolean shutdownOnLow;
    public int runtimeLimit;
    public boolean alarmOnPower;
    public int batteryTestDays;
    public int sleepTime;
    public int warnLevel;
    public boolean notify;

    public UpsConfig() {
    }

    /**
     * Copies field by field. Every field is a primitive or a String, so the copy shares no mutable
     * state. A new field must be added here, or copies silently keep its default. other must not
     * be null.
     */
    public UpsConfig(UpsConfig other) {
        this.upsId = other.upsId;
        this.name = other.name;
        this.host = other.host;
        this.model = other.model;
        this.port = other.port;
        this.timeoutSeconds = other.timeoutSeconds;
        this.community = other.community;
        this.pollInterval = other.pollInterval;
        this.autoStart = other.autoStart;
        this.retries = other.retries;
        this.maxLoad = other.maxLoad;
        this.snmpEnabled = other.snmpEnabled;
        this.emailEnabled = other.emailEnabled;
        this.logEnabled = other.logEnabled;
        this.beepEnabled = other.beepEnabled;
        this.lowBatteryLevel = other.lowBatteryLevel;
        this.shutdownTime = other.shutdownTime;
        this.shutdownOnLow = other.shutdownOnLow;
        this.runtimeLimit = other.runtimeLimit;
        this.alarmOnPower = other.alarmOnPower;
        this.batteryTestDays = other.batteryTestDays;
        this.sleepTime = other.sleepTime;
        this.warnLevel = other.warnLevel;
        this.notify = other.notify;
    }
}
