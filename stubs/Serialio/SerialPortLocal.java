// Stand-in for the commercial Serialio serial port library; the javax.comm stand-in does the port work.
package Serialio;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.comm.CommPortIdentifier;

/**
 * A serial port of this machine, opened with the settings of a SerialConfig.
 */
public class SerialPortLocal implements SerialPort {

	final javax.comm.SerialPort port;

	public SerialPortLocal(SerialConfig config) throws IOException {
		port = CommPortIdentifier.getPortIdentifier(config.port).open("Serialio", 0);
		port.setSerialPortParams(config.bitRate, config.dataBits, config.stopBits, config.parity);
	}

	public void setRTS(boolean on) {
		port.setRTS(on);
	}

	public void setDTR(boolean on) {
		port.setDTR(on);
	}

	public void putString(String s) throws IOException {
		port.getOutputStream().write(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	public void close() {
		port.close();
	}
}
