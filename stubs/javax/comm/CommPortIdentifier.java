// Stand-in for javax.comm, the Java Communications API (served by no registry); jSerialComm does the port work.
package javax.comm;

import java.io.IOException;

/**
 * Names one serial port of the system, such as "COM1", "/dev/ttyS0" or a pseudo-terminal.
 */
public class CommPortIdentifier {

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static CommPortIdentifier getPortIdentifier(String name) throws IOException {
		try {
			com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		} catch (RuntimeException e) {
			throw new IOException("No such port: " + name);
		}
		return new CommPortIdentifier(name);
	}

	/**
	 * Opens the port for reading and writing. The owner name and the wait for a busy port are not
	 * used: a port that cannot be opened at once fails.
	 */
	public SerialPort open(String owner, int timeout) throws IOException {
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		if (!port.openPort())
			throw new IOException("Port " + name + " cannot be opened");
		// reads block until at least one byte has arrived
		port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
		return new SerialPort(port);
	}
}
