package app.gui;

import com.fazecast.jSerialComm.SerialPort;

/**
 * Tells the platform apart by the <code>os.name</code> property.
 */
public class OsDetector {

    private static String osName() {
        return System.getProperty("os.name", "");
    }

    public static boolean isWindows() {
        return osName().startsWith("Windows");
    }

    public static boolean isLinux() {
        return osName().startsWith("Linux");
    }

    public static boolean isMac() {
        return osName().startsWith("Mac");
    }

    public static boolean isSolaris() {
        return osName().startsWith("SunOS") || osName().startsWith("Solaris");
    }

    public static boolean isIrix() {
        return osName().toUpperCase().startsWith("IRIX");
    }

    /** Unix systems other than Mac OS. */
    public static boolean isUnix() {
        String name = osName();
        return isLinux() || isSolaris() || isIrix() || name.startsWith("AIX")
            || name.startsWith("HP-UX") || name.endsWith("BSD") || name.indexOf("nix") >= 0;
    }

    /** Mac OS has no serial ports of its own; the UPS hangs on a USB adapter. */
    public static boolean usesUsbPort() {
        return isMac();
    }

    /**
     * The serial driver for this platform: 0 for Windows NT and later, 2 for Windows 95, 98 and
     * Me, 1 for every other system.
     */
    public static int getWindowsVariant() {
        if (!isWindows()) {
            return 1;
        }
        String name = osName();
        if (name.endsWith("95") || name.endsWith("98") || name.endsWith("Me")) {
            return 2;
        }
        return 0;
    }

    /** The serial ports present on this machine. */
    public static String[] getSerialPortNames() {
        SerialPort[] ports = SerialPort.getCommPorts();
        String[] names = new String[ports.length];
        for (int i = 0; i < ports.length; i++) {
            names[i] = isWindows() ? ports[i].getSystemPortName() : ports[i].getSystemPortPath();
        }
        return names;
    }
}
