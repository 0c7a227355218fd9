/*
 * Checked exception that port constructors throw, with a message, when a port can't be opened.
 */
package app.serial;

public class PortOpenException extends Exception {
    PortOpenException(String s) {
        super(s);
    }
}
