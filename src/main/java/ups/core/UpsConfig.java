/*
 * Plain holder for one UPS monitoring setup: identity, connection, messaging, shutdown, reboot and
 * SNMP settings. Every field is public and written directly; only name has a non-default initial
 * value.
 */
package ups.core;

/**
 * Holds all configuration settings for a UPS monitoring instance.
 */
public class UpsConfig {
    public int upsId;
    /**
     * Other fields start at zero, false or null until they are set.
     */
    public String name = "UPS 01";
    public String host;
    public String serialPort;
    public int connection;
    public int address;
    public String ipAddress;
    public int deviceNumber;
    public boolean message;
    public int messageDelay;
    public int messageRate;
    public boolean broadcast;
    public boolean emailMessage;
    public boolean systemShutdown;
    public boolean systemShutdownDelayAllowed;
    public int systemShutdownDelay;
    public int systemShutdownLead;
    public boolean upsShutdown;
    public int upsShutdownDelay;
    public boolean upsReboot;
    public int upsRebootDelay;
    public int snmpPort;
    public int snmpTrapPort;
    public boolean notify;

    public UpsConfig() {
    }

    /**
     * Field-by-field copy; it copies the references to the Strings, which are immutable, so later
     * changes to one config's fields do not affect the other.
     */
    public UpsConfig(UpsConfig other) {
        this.upsId = other.upsId;
        this.name = other.name;
        this.host = other.host;
        this.serialPort = other.serialPort;
        this.connection = other.connection;
        this.address = other.address;
        this.ipAddress = other.ipAddress;
        this.deviceNumber = other.deviceNumber;
        this.message = other.message;
        this.messageDelay = other.messageDelay;
        this.messageRate = other.messageRate;
        this.broadcast = other.broadcast;
        this.emailMessage = other.emailMessage;
        this.systemShutdown = other.systemShutdown;
        this.systemShutdownDelayAllowed = other.systemShutdownDelayAllowed;
        this.systemShutdownDelay = other.systemShutdownDelay;
        this.systemShutdownLead = other.systemShutdownLead;
        this.upsShutdown = other.upsShutdown;
        this.upsShutdownDelay = other.upsShutdownDelay;
        this.upsReboot = other.upsReboot;
        this.upsRebootDelay = other.upsRebootDelay;
        this.snmpPort = other.snmpPort;
        this.snmpTrapPort = other.snmpTrapPort;
        this.notify = other.notify;
    }
}
