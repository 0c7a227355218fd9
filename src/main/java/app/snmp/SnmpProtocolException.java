package app.snmp;

/**
 * A checked exception that carries only a message text.
 */
public class SnmpProtocolException extends Exception {

	public SnmpProtocolException(String e) {
        super(e);
    }

}
