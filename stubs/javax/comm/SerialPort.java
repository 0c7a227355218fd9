// Stand-in for javax.comm, the Java Communications API (served by no registry); jSerialComm does the port work.
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open serial port, as CommPortIdentifier.open returns it.
 */
public class SerialPort {

	private final com.fazecast.jSerialComm.SerialPort port;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		this.port = port;
	}

	public InputStream getInputStream() {
		return port.getInputStream();
	}

	public OutputStream getOutputStream() {
		return port.getOutputStream();
	}

	/**
	 * Stop bits are 1, 2, or 3 for one and a half; parity 0 is none, 1 odd, 2 even.
	 */
	public void setSerialPortParams(int baud, int dataBits, int stopBits, int parity) throws IOException {
		int stop = stopBits == 2 ? com.fazecast.jSerialComm.SerialPort.TWO_STOP_BITS
				: stopBits == 3 ? com.fazecast.jSerialComm.SerialPort.ONE_POINT_FIVE_STOP_BITS
				: com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
		if (!port.setComPortParameters(baud, dataBits, stop, parity))
			throw new IOException("Unsupported port parameters");
	}

	public void setRTS(boolean on) {
		if (on)
			port.setRTS();
		else
			port.clearRTS();
	}

	public void setDTR(boolean on) {
		if (on)
			port.setDTR();
		else
			port.clearDTR();
	}

	public void close() {
		port.closePort();
	}
}
