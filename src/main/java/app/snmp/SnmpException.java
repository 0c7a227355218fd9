/*
 * A checked exception that carries only a message.
 */
package app.snmp;

public class SnmpException extends Exception {

	public SnmpException(String message) {
        super(message);
    }

}
