package app.snmp;

import java.net.InetAddress;

/**
 * A class for storing node specific parameters to send SNMP requests.
 */
public class SnmpTarget {

	public int[] timeouts = new int[] { 4000, 4000, 4000 };

	public int maxMessageSize = 65536;

	public InetAddress address = null;

	public int port = 161;

	/**
	 * This shares the timeouts array object, so changing an element through either field changes
	 * both.
	 */
	public int[] retryTimeouts = timeouts;

	/**
	 * Copies the value 65536 once; later changes to maxMessageSize do not reach it.
	 */
	public int maxSize = maxMessageSize;
	
	public String community = Communities.publicCommunity;


	/**
	 * Creates an SnmpTarget.
	 * @param address the node address
	 * @param port the PORT
	 */
	public SnmpTarget(InetAddress address, int port) {
		this.address = address;
		this.port = port;
	}


	/**
	 * Creates an SnmpTarget.
	 * @param community not used; the community stays the public one.
	 * @param address the node address
	 * @param port the PORT
	 */
	public SnmpTarget(String community, InetAddress address, int port) {
		this.address = address;
		this.port = port;
	}

} // SnmpTarget
