// Stand-in for the SNMP agent of an IRMS outlet unit (a device no machine here has): it keeps 8 sockets and answers GET and SET of the enterprise 5491 objects app.snmp.SnmpPoller and irms.SnmpResponseHandler use.
package standin;

import app.snmp.Asn1Value;
import app.snmp.Pdu;
import app.snmp.SnmpMessage;
import app.snmp.VarBind;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * SNMPv1 over UDP, built with the project's own message classes. Objects under
 * 1.3.6.1.4.1.5491.5.1: 1.3.0 version text, 1.6.0 / 1.7.0 current and mains thresholds;
 * 2.5.1.0 / 2.5.2.0 blackout on line A / B, 2.5.5.0 / 2.5.6.0 input voltages in tenths of a volt,
 * 2.5.7.0 phase shift in degrees; per socket n = 1..8: 2.6.1.n current in tenths of an ampere,
 * 2.6.3.n 1 = off, 2.6.4.n 1 = line B, 2.6.6.n label, 2.6.7.n (write 1) reset. A GET under neither
 * community gets no answer; a SET under another community than the SET one gets error status 16.
 */
public class IrmsSnmpStandIn implements Runnable {

	static final String BASE = "1.3.6.1.4.1.5491.5.1.";

	public volatile String getCommunity = "public", setCommunity = "private";
	public final boolean[] off = new boolean[8], lineB = new boolean[8];
	/** Load of each socket in tenths of an ampere, drawn while it is on. */
	public final int[] load = {12, 5, 0, 21, 8, 0, 3, 15};
	public final String[] labels = {"Server 1", "Server 2", "Switch", "Storage", "Router", "Spare", "KVM", "Fan"};
	/** Resets done per socket. */
	public final int[] resets = new int[8];
	public volatile int vinA = 2300, vinB = 2290, phase = 0, currentThreshold = 4, mainsThreshold = 20;
	public volatile boolean blackoutA, blackoutB;
	public volatile String version = "IRMS 8 SNMP fw 3.0";
	/** Every SET carried out, as "oid=value", oldest first. */
	public final List<String> sets = Collections.synchronizedList(new ArrayList<>());

	private final String host;
	private int port;
	private DatagramSocket socket;

	public IrmsSnmpStandIn(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** Binds the socket (port 0 takes a free one, see getPort) and answers on a daemon thread. */
	public void start() throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
		port = socket.getLocalPort();
		Thread t = new Thread(this, "irms-snmp");
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		socket.close();
	}

	public int getPort() {
		return port;
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(new byte[2048], 2048);
				socket.receive(p);
				byte[] reply = answer(SnmpMessage.parse(Asn1Value.read(new ByteArrayInputStream(p.getData(), 0, p.getLength()))));
				if (reply != null)
					socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			} catch (Exception x) {
				if (!socket.isClosed()) x.printStackTrace();
			}
		}
	}

	/** The encoded GetResponse to a request, or null when it gets none. */
	synchronized byte[] answer(SnmpMessage msg) {
		Pdu req = msg.pdu;
		boolean set = req.type == 163;
		if (req.type != 160 && !set) return null;
		if (!set && !msg.community.equals(getCommunity) && !msg.community.equals(setCommunity)) return null;
		int status = set && !msg.community.equals(setCommunity) ? 16 : 0, index = 0;
		Vector out = new Vector();
		for (int i = 0; i < req.bindings.size(); i++) {
			VarBind vb = (VarBind) req.bindings.elementAt(i);
			String oid = vb.name.oidValue().toString();
			Object value = null;
			if (status == 0 && set && vb.value.value instanceof Long && write(oid, ((Long) vb.value.value).intValue())) {
				sets.add(oid + "=" + vb.value.value);
				value = vb.value.value;
			} else if (status == 0 && !set)
				value = read(oid);
			if (status == 0 && value == null) {
				status = set ? 3 : 2;  // badValue, noSuchName
				index = i + 1;
			}
			out.addElement(new VarBind(vb.name, value instanceof String ? new Asn1Value((String) value)
					: value != null ? new Asn1Value(((Number) value).longValue()) : vb.value));
		}
		return new SnmpMessage(msg.community, new Pdu(162, req.requestId, status, index, out)).encode().encode();
	}

	private Object read(String oid) {
		if (!oid.startsWith(BASE)) return null;
		String o = oid.substring(BASE.length());
		switch (o) {
			case "1.3.0": return version;
			case "1.6.0": return currentThreshold;
			case "1.7.0": return mainsThreshold;
			case "2.5.1.0": return blackoutA ? 1 : 0;
			case "2.5.2.0": return blackoutB ? 1 : 0;
			case "2.5.5.0": return blackoutA ? 0 : vinA;
			case "2.5.6.0": return blackoutB ? 0 : vinB;
			case "2.5.7.0": return phase;
		}
		int n = socket(o);
		if (n < 0) return null;
		switch (o.substring(0, 6)) {
			case "2.6.1.": return off[n] ? 0 : load[n];
			case "2.6.3.": return off[n] ? 1 : 0;
			case "2.6.4.": return lineB[n] ? 1 : 0;
			case "2.6.6.": return labels[n];
			default: return null;
		}
	}

	private boolean write(String oid, int v) {
		if (!oid.startsWith(BASE)) return false;
		String o = oid.substring(BASE.length());
		if (o.equals("1.6.0") && v >= 0 && v <= 255) currentThreshold = v;
		else if (o.equals("1.7.0") && v >= 0 && v <= 32) mainsThreshold = v;
		else {
			int n = socket(o);
			if (n < 0 || (v != 0 && v != 1)) return false;
			switch (o.substring(0, 6)) {
				case "2.6.3.": off[n] = v == 1; break;
				case "2.6.4.": lineB[n] = v == 1; break;
				case "2.6.7.": if (v == 1) resets[n]++; break;
				default: return false;
			}
		}
		return true;
	}

	/** Socket index 0..7 of a "2.6.t.n" suffix, or -1. */
	private static int socket(String o) {
		if (!o.matches("2\\.6\\.[0-9]\\.[1-8]")) return -1;
		return o.charAt(6) - '1';
	}

	/** Arguments: address (default 127.0.0.1), port (default 161), GET and SET communities. */
	public static void main(String[] args) throws Exception {
		IrmsSnmpStandIn unit = new IrmsSnmpStandIn(args.length > 0 ? args[0] : "127.0.0.1",
				args.length > 1 ? Integer.parseInt(args[1]) : 161);
		if (args.length > 2) unit.getCommunity = args[2];
		if (args.length > 3) unit.setCommunity = args[3];
		unit.start();
		System.out.println("IRMS SNMP unit on " + unit.host + ":" + unit.getPort());
		Thread.currentThread().join();
	}
}
