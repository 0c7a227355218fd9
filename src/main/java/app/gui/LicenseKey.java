package app.gui;

/**
 * Licence check for the serial, licence and period keys. No key is accepted: every check
 * refuses, so the options it guards stay closed.
 */
public class LicenseKey {

    /** Whether the licence belongs to the serial number; always false. */
    public static boolean matches(String serialNumber, String licenceNumber) {
        return false;
    }

    /** Whether the period licence is valid; always false. */
    public static boolean isValidLicense(String licenceNumber) {
        return false;
    }

    /** The year a period licence was issued for; no year is read, so 0. */
    public static int getYearFromCode(String licenceNumber) {
        return 0;
    }
}
