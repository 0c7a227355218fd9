// Stand-in for the commercial Serialio serial port library; jSerialComm does the port work.
package Serialio;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A serial port of this machine, opened with the settings of a SerialConfig.
 */
public class SerialPortLocal implements SerialPort {

	final com.fazecast.jSerialComm.SerialPort port;

	public SerialPortLocal(SerialConfig config) throws IOException {
		port = com.fazecast.jSerialComm.SerialPort.getCommPort(config.port);
		if (!port.openPort())
			throw new IOException("Port " + config.port + " cannot be opened");
		port.setComPortParameters(config.bitRate, config.dataBits, config.stopBits, config.parity);
		// reads block until at least one byte has arrived
		port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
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

	public void putString(String s) throws IOException {
		byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
		if (port.writeBytes(bytes, bytes.length) < 0)
			throw new IOException("Write failed");
	}

	public void close() throws IOException {
		if (!port.closePort())
			throw new IOException("Close failed");
	}
}
