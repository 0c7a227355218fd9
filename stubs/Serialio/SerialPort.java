// Stand-in for the commercial Serialio serial port library; the javax.comm stand-in does the port work.
package Serialio;

import java.io.IOException;

/**
 * An open serial port.
 */
public interface SerialPort {

	public void setRTS(boolean on) throws IOException;

	public void setDTR(boolean on) throws IOException;

	/** Sends each character of the string as one byte. */
	public void putString(String s) throws IOException;

	public void close() throws IOException;
}
