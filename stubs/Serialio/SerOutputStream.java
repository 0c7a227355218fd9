// Stand-in for the commercial Serialio serial port library; the javax.comm stand-in does the port work.
package Serialio;

import java.io.FilterOutputStream;
import java.io.IOException;

/**
 * Writes bytes to a SerialPortLocal.
 */
public class SerOutputStream extends FilterOutputStream {

	public SerOutputStream(SerialPort port) {
		super(((SerialPortLocal) port).port.getOutputStream());
	}

	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}
}
