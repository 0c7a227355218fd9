// Stand-in for the commercial Serialio serial port library; the javax.comm stand-in does the port work.
package Serialio;

import java.io.FilterInputStream;

/**
 * Reads the bytes a SerialPortLocal receives.
 */
public class SerInputStream extends FilterInputStream {

	public SerInputStream(SerialPort port) {
		super(((SerialPortLocal) port).port.getInputStream());
	}
}
