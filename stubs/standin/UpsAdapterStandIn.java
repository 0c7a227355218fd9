// Stand-in for the UPS network adapter on UDP (a device no machine here has): it keeps one UPS's state and answers the packets app.ups.monitor.UdpUpsMonitor sends.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;

/**
 * One UPS behind its adapter. A request has the type in byte 0 and the unit in byte 2; only the
 * adapter's own unit is served. Query (1), status (3), rating (4) and discovery (0x10) get a reply
 * that repeats the 16-byte header, with 16-bit values low byte first. Shutdown (0x0E), request
 * (0x0F, 5 = battery test) and network settings (0x11) are acted on without a reply; their values
 * come high byte first.
 */
public class UpsAdapterStandIn implements Runnable {

	/** Battery level (%) at or below which a UPS on battery reports battery low. */
	public static final int LOW_LEVEL = 20;
	/** Length of a battery test in seconds. */
	public static final int TEST_SECONDS = 10;

	public final String host;
	public final int unit;
	public String model = "StandIn UPS 1000", serial = "SI0000001", protocol = "HTSER1", name = "UPS_01";
	/** Output load in % of the rating. */
	public volatile int load = 35;
	/** The output is fed from the mains through the bypass, past the inverter. */
	public volatile boolean bypass;

	private int port;
	private DatagramSocket socket;
	private Thread thread;
	private boolean onBattery, outputOn = true;
	private double battery = 100;
	private long last = System.currentTimeMillis(), shutdownAt, restartAt, testEnd, batteryStart;
	private int restartMinutes, acFails, testCount;
	private byte[] network;

	public UpsAdapterStandIn(String host, int port, int unit) {
		this.host = host;
		this.port = port;
		this.unit = unit;
	}

	/** Binds the socket (port 0 takes a free one, see getPort) and serves on a daemon thread. */
	public synchronized void start() throws IOException {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), port));
		port = socket.getLocalPort();
		thread = new Thread(this, "ups-adapter");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		socket.close();
	}

	public int getPort() { return port; }

	public void run() {
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(new byte[1024], 1024);
				socket.receive(p);
				byte[] reply = handle(Arrays.copyOf(p.getData(), p.getLength()));
				if (reply != null)
					socket.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
			} catch (IOException x) {
				if (!socket.isClosed()) x.printStackTrace();
			}
		}
	}

	synchronized byte[] handle(byte[] req) {
		tick();
		int type = req[0] & 0xff;
		if (type == 0x11) {  // IP (4), MAC (6), netmask (4), broadcast with no header
			network = Arrays.copyOfRange(req, 1, 15);
			System.out.println("network settings " + Arrays.toString(network));
			return null;
		}
		if (req.length < 16 || req[2] != (byte) unit) return null;
		byte[] r = new byte[680];
		System.arraycopy(req, 0, r, 0, 16);
		long now = System.currentTimeMillis();
		switch (type) {
		case 0x01:
			put(r, 16, model, 19);
			put(r, 92, serial, 13);
			put(r, 122, protocol, 12);
			return r;
		case 0x03:
			r[16] = 1;
			r[17] = (byte) statusBits();
			put(r, 18, statusText(), 21);
			put(r, 41, "Communication OK", 31);
			word(r, 79, secondsToShutdown());
			word(r, 81, shutdownAt > 0 ? 1 : outputOn ? 0 : 2);
			if (onBattery) put(r, 83, String.format("%tF %<tT", batteryStart), 24);
			word(r, 108, runtime());
			word(r, 110, getBatteryLevel());
			word(r, 112, onBattery ? (int) ((now - batteryStart) / 1000) : 0);
			word(r, 114, acFails);
			return r;
		case 0x10:  // discovery: answered with the rating data, which the client decodes alike
			System.out.println("discovery answered");
		case 0x04:
			int in = onBattery ? 0 : 230, inFreq = onBattery ? 0 : 500;
			r[17] = (byte) statusBits();
			word(r, 266, in);
			word(r, 278, inFreq);
			word(r, 280, outputOn ? 230 : 0);
			word(r, 292, outputOn ? load : 0);
			word(r, 304, outputOn ? 500 : 0);
			word(r, 306, runtime());
			word(r, 308, getBatteryLevel());
			word(r, 310, (int) (216 + battery * 0.6));
			word(r, 406, in);
			word(r, 412, inFreq);
			put(r, 504, name, 17);
			return r;
		case 0x0E:
			shutdownAt = now + value(req, 16) * 1000L;
			restartMinutes = value(req, 18);
			restartAt = 0;
			System.out.println("shutdown in " + value(req, 16) + " s, restart after " + restartMinutes + " min");
			return null;
		case 0x0F:
			System.out.println("request " + value(req, 16));
			if (value(req, 16) == 5) {
				testEnd = now + TEST_SECONDS * 1000L;
				testCount++;
			}
		}
		return null;
	}

	/** Battery charge and discharge, and the timed shutdown, restart and end of test, up to now. */
	private void tick() {
		long now = System.currentTimeMillis();
		// a full battery lasts 10 minutes and recharges in 5
		battery = Math.max(0, Math.min(100, battery + (now - last) * (onBattery ? (outputOn ? -1 / 6000.0 : 0) : 1 / 3000.0)));
		last = now;
		if (onBattery && battery == 0) outputOn = false;
		if (shutdownAt > 0 && now >= shutdownAt) {
			shutdownAt = 0;
			outputOn = false;
			if (restartMinutes > 0) restartAt = now + restartMinutes * 60000L;
		}
		if (restartAt > 0 && now >= restartAt && !onBattery) {
			restartAt = 0;
			outputOn = true;
		}
		if (testEnd > 0 && now >= testEnd) testEnd = 0;
	}

	private int statusBits() {
		return (outputOn && load > 100 ? 0x01 : 0) | (isLowBattery() ? 0x02 : 0) | (onBattery ? 0x04 : 0)
				| (outputOn && bypass ? 0x08 : 0) | (outputOn ? 0 : 0x20);
	}

	private String statusText() {
		return !outputOn ? "UPS off" : testEnd > 0 ? "Battery test" : isLowBattery() ? "Battery low" : onBattery ? "On battery" : bypass ? "On bypass" : "On line";
	}

	private int runtime() { return (int) (battery / 10); }

	private static void put(byte[] r, int at, String s, int max) {
		byte[] b = s.getBytes();
		System.arraycopy(b, 0, r, at, Math.min(b.length, max));
	}

	private static void word(byte[] r, int at, int v) {
		r[at] = (byte) v;
		r[at + 1] = (byte) (v >> 8);
	}

	private static int value(byte[] req, int at) {
		return at + 1 < req.length ? ((req[at] & 0xff) << 8) | (req[at + 1] & 0xff) : 0;
	}

	/** Mains fail: the UPS runs on its battery. */
	public synchronized void battery() {
		tick();
		if (!onBattery) {
			onBattery = true;
			acFails++;
			batteryStart = System.currentTimeMillis();
		}
	}

	/** Mains fail with the battery at the low level. */
	public synchronized void lowBattery() {
		battery();
		battery = Math.min(battery, LOW_LEVEL);
	}

	/** Mains back: the battery charges, and a UPS that went off on battery with no timed restart starts again. */
	public synchronized void line() {
		tick();
		if (onBattery && !outputOn && restartAt == 0) outputOn = true;
		onBattery = false;
	}

	public synchronized boolean isOnBattery() { return onBattery; }
	public synchronized boolean isLowBattery() { return onBattery && battery <= LOW_LEVEL; }
	public synchronized boolean isOutputOn() { tick(); return outputOn; }
	public synchronized int getBatteryLevel() { return (int) Math.round(battery); }
	public synchronized int secondsToShutdown() { return shutdownAt > 0 ? (int) ((shutdownAt - System.currentTimeMillis() + 999) / 1000) : 0; }
	public synchronized int getRestartMinutes() { return restartMinutes; }
	public synchronized boolean isTestRunning() { tick(); return testEnd > 0; }
	public synchronized int getTestCount() { return testCount; }
	/** The last network settings received: IP (4 bytes), MAC (6), netmask (4); null before any. */
	public synchronized byte[] getNetworkSettings() { return network; }

	public synchronized String toString() {
		tick();
		return statusText() + ", battery " + getBatteryLevel() + " %, load " + load + " %, shutdown in "
				+ secondsToShutdown() + " s, restart " + restartMinutes + " min, tests " + testCount;
	}

	/** Arguments: [address [port [unit]]], by default 127.0.0.1 33000 1. Reads commands from stdin. */
	public static void main(String[] args) throws Exception {
		UpsAdapterStandIn ups = new UpsAdapterStandIn(args.length > 0 ? args[0] : "127.0.0.1",
				args.length > 1 ? Integer.parseInt(args[1]) : 33000, args.length > 2 ? Integer.parseInt(args[2]) : 1);
		ups.start();
		System.out.println("UPS adapter stand-in on " + ups.host + ":" + ups.getPort() + ", unit " + ups.unit);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String l; (l = in.readLine()) != null; ) {
			l = l.trim();
			if (l.equals("quit")) {
				ups.stop();
				return;
			}
			if (l.equals("battery")) ups.battery();
			else if (l.equals("low")) ups.lowBattery();
			else if (l.equals("line")) ups.line();
			else if (l.equals("overload")) ups.load = 120;
			else if (l.equals("load")) ups.load = 35;
			else if (l.equals("bypass")) ups.bypass = true;
			else if (l.equals("inverter")) ups.bypass = false;
			else if (!l.equals("status")) {
				System.out.println("commands: battery, low, line, overload, load, bypass, inverter, status, quit");
				continue;
			}
			System.out.println(ups);
		}
		ups.thread.join();  // input closed: serve until stopped
	}
}
