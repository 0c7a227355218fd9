package app.gui;

/**
 * Shuts the operating system down with the platform's own command.
 */
public class Shutdown {

    public static void shutdownSystem() {
        try {
            if (OsDetector.isWindows()) {
                Runtime.getRuntime().exec("shutdown -s");
            } else {
                Runtime.getRuntime().exec("shutdown -h now");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
