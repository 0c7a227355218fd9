// Stand-in for the commercial Serialio serial port library; the javax.comm stand-in does the port work.
package Serialio;

/**
 * The port name and line settings, given as codes.
 */
public class SerialConfig {

	String port;
	int bitRate = 9600;
	int dataBits = 8;
	/** 1 or 2, as javax.comm counts them. */
	int stopBits = 1;
	int parity = 0;

	public SerialConfig(String port) {
		this.port = port;
	}

	/** The rate doubles with each code: 4 is 1200, 5 is 2400, 7 is 9600. */
	public void setBitRate(int code) {
		bitRate = code >= 4 ? 1200 << (code - 4) : 1200 >> (4 - code);
	}

	/** Codes 0 to 3 are 5 to 8 data bits. */
	public void setDataBits(int code) {
		dataBits = 5 + code;
	}

	/** Code 0 is one stop bit, any other two. */
	public void setStopBits(int code) {
		stopBits = code == 0 ? 1 : 2;
	}

	/** Code 0 is no parity, 1 odd, 2 even. */
	public void setParity(int code) {
		parity = code;
	}
}
