// Stand-in for IRMS outlet units and the rack sensor unit on a serial bus (devices no machine here has): it answers the frames app.serial.SensorProtocol sends, on one end of a pseudo-terminal pair.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request starts with the address byte (unit + 133, the rack 0xD2) and the command code. Ident
 * (51), status (63), version (86) and the rack's analog request (65) are two bytes; set pair (97),
 * set word (98), set double (114) and address change (110) carry ASCII-hex fields and a checksum:
 * the sum of the bytes before it, mod 65536, as 4 hex digits. Replies repeat address and code,
 * then ASCII-hex words and the checksum. Set commands are acted on and not answered. Only the
 * units held (and the rack, when present) answer. With shortNext set (the typed command "short"),
 * the next reply stops after its first half, as from a unit that breaks off.
 */
public class IrmsSerialStandIn extends PtyStandIn {

	/** One outlet unit: 8 sockets, each on or off and fed from line A or B. */
	public static class Unit {
		public final boolean[] off = new boolean[8], lineB = new boolean[8];
		/** Load of each socket in tenths of an ampere, drawn while it is on. */
		public final int[] load = {12, 5, 0, 21, 8, 0, 3, 15};
		public int vinA = 230, vinB = 229, freqA = 50, freqB = 50, phaseDegrees = 0;
		public boolean blackoutA, blackoutB;
		public int currentThreshold = 4, mainsThreshold = 20;
		public String version = "IRMS 8 fw 2.1";
		/** Last timed shutdown: socket mask, seconds to shutdown, restore word (bit 15 = minutes). */
		public int shutdownMask = -1, shutdownTime, restoreTime;
		long shutdownAt, restoreAt;

		/** Current drawn by socket i in tenths of an ampere. */
		public int current(int i) {
			return off[i] ? 0 : load[i];
		}
	}

	/** Units by bus address 0..7. */
	public final Map<Integer, Unit> units = new TreeMap<>();
	public volatile boolean rack;
	public volatile boolean doorOpen, smoke, fan1On = true, fan2On;
	public volatile int rackVline1 = 230, rackVline2 = 228, rackTemp1 = 24, rackTemp2 = 31, rackWet, shocks;
	public volatile String rackVersion = "IRACK fw 1.0";
	/** Frames received with a wrong checksum. */
	public volatile int badFrames;
	/** The next reply sends only its first half; cleared once sent. */
	public volatile boolean shortNext;

	public IrmsSerialStandIn(String path, int... addresses) {
		super(path);
		for (int a : addresses)
			units.put(a, new Unit());
	}

	public synchronized Unit unit(int address) {
		tick();
		return units.get(address);
	}

	public void run() {
		try {
			while (running) {
				int address = next();
				if ((address < 133 || address > 140) && address != 0xD2) continue;
				int code = next(), length;
				switch (code) {
					case 51: case 63: case 65: case 86: length = 2; break;
					case 97: length = 10; break;
					case 98: length = 12; break;
					case 110: length = 8; break;
					case 114: length = 16; break;
					default: continue;
				}
				byte[] frame = new byte[length];
				frame[0] = (byte) address;
				frame[1] = (byte) code;
				for (int i = 2; i < length; i++) frame[i] = (byte) next();
				if (length > 2 && !checksum(frame, length - 4).equals(new String(frame, length - 4, 4, "ISO-8859-1"))) {
					badFrames++;
					continue;
				}
				byte[] reply = answer(frame);
				if (reply != null) {
					if (shortNext) {
						reply = Arrays.copyOf(reply, reply.length / 2);
						shortNext = false;
					}
					out.write(reply);
					out.flush();
				}
			}
		} catch (Exception x) {
			if (running) x.printStackTrace();
		}
	}

	/** The reply to one checked frame, or null. */
	synchronized byte[] answer(byte[] f) {
		tick();
		int code = f[1];
		if ((f[0] & 0xff) == 0xD2) {
			if (!rack) return null;
			if (code == 65)
				return reply(f, round(rackVline2 / 1.41), round(rackTemp2 / 0.4), round(rackVline1 / 1.41), 0,
						rackWet, round(rackTemp1 / 0.4), 0, 0);
			if (code == 63)
				return reply(f, (doorOpen ? 1 : 0) | (smoke ? 2 : 0), (fan1On ? 1 : 0) | (fan2On ? 2 : 0), shocks, 0, 0, 0, 0, 0);
			return code == 86 ? text(f, rackVersion) : null;
		}
		int address = (f[0] & 0xff) - 133;
		Unit u = units.get(address);
		if (u == null) return null;
		switch (code) {
			case 51: {
				int[] w = new int[34];
				w[0] = (int) Math.ceil(u.vinA / 0.12) >> 8; w[1] = (int) Math.ceil(u.vinA / 0.12) & 255;
				w[2] = (int) Math.ceil(u.vinB / 0.12) >> 8; w[3] = (int) Math.ceil(u.vinB / 0.12) & 255;
				w[4] = 250000 / u.freqA >> 8; w[5] = 250000 / u.freqA & 255;
				w[6] = 250000 / u.freqB >> 8; w[7] = 250000 / u.freqB & 255;
				for (int i = 0; i < 8; i++) {
					// the unit reports the square of the sampled current
					int c = u.current(i), raw = c == 0 ? 0 : (int) Math.round(Math.pow((c + 0.5) * 200 / 31, 2));
					w[8 + 3 * i] = raw >> 16; w[9 + 3 * i] = raw >> 8 & 255; w[10 + 3 * i] = raw & 255;
				}
				w[32] = mask(u.off);
				w[33] = mask(u.lineB);
				return reply(f, w);
			}
			case 63:
				return reply(f, mask(u.off), mask(u.lineB), (u.blackoutA ? 1 : 0) | (u.blackoutB ? 2 : 0),
						~mask(u.off) & 255, u.phaseDegrees / 11, u.currentThreshold >> 8, u.currentThreshold & 255, u.mainsThreshold);
			case 86:
				return text(f, u.version);
			case 97:
				for (int i = 0; i < 8; i++) {
					u.off[i] = (hex(f, 2) >> i & 1) == 1;
					u.lineB[i] = (hex(f, 4) >> i & 1) == 1;
				}
				return null;
			case 98:
				u.currentThreshold = hex(f, 2) << 8 | hex(f, 4);
				u.mainsThreshold = hex(f, 6);
				return null;
			case 110:
				if (!units.containsKey(hex(f, 2) & 7)) units.put(hex(f, 2) & 7, units.remove(address));
				return null;
			case 114: {
				u.shutdownMask = hex(f, 2);
				u.shutdownTime = hex(f, 4) << 8 | hex(f, 6);
				u.restoreTime = hex(f, 8) << 8 | hex(f, 10);
				long now = System.currentTimeMillis();
				u.shutdownAt = now + u.shutdownTime * 1000L;
				u.restoreAt = u.shutdownAt + (u.restoreTime & 0x7fff) * ((u.restoreTime & 0x8000) != 0 ? 60000L : 1000L);
				return null;
			}
			default:
				return null;
		}
	}

	/** Carries out the timed shutdowns and restores that are due. */
	private void tick() {
		long now = System.currentTimeMillis();
		for (Unit u : units.values()) {
			if (u.shutdownAt != 0 && now >= u.shutdownAt) {
				for (int i = 0; i < 8; i++) if ((u.shutdownMask >> i & 1) == 1) u.off[i] = true;
				u.shutdownAt = 0;
			}
			if (u.shutdownAt == 0 && u.restoreAt != 0 && now >= u.restoreAt) {
				for (int i = 0; i < 8; i++) if ((u.shutdownMask >> i & 1) == 1) u.off[i] = false;
				u.restoreAt = 0;
			}
		}
	}

	private static int mask(boolean[] bits) {
		int m = 0;
		for (int i = 0; i < 8; i++) if (bits[i]) m |= 1 << i;
		return m;
	}

	private static int round(double v) {
		return (int) Math.round(v);
	}

	/** The byte value of the hex pair at index i. */
	private static int hex(byte[] f, int i) {
		return Integer.parseInt(new String(f, i, 2, java.nio.charset.StandardCharsets.ISO_8859_1), 16);
	}

	/** The text as 20 characters in hex pairs. */
	private static byte[] text(byte[] f, String s) {
		int[] w = new int[20];
		for (int i = 0; i < 20; i++) w[i] = i < s.length() ? s.charAt(i) : ' ';
		return reply(f, w);
	}

	/** Address, code, each word as two hex digits, then the checksum. */
	private static byte[] reply(byte[] f, int... words) {
		StringBuilder sb = new StringBuilder();
		for (int w : words) sb.append(String.format("%02X", w & 255));
		byte[] r = new byte[2 + sb.length() + 4];
		r[0] = f[0];
		r[1] = f[1];
		for (int i = 0; i < sb.length(); i++) r[2 + i] = (byte) sb.charAt(i);
		String c = checksum(r, r.length - 4);
		for (int i = 0; i < 4; i++) r[r.length - 4 + i] = (byte) c.charAt(i);
		return r;
	}

	private static String checksum(byte[] b, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++) sum += b[i] & 255;
		return String.format("%04X", sum & 0xffff);
	}

	/**
	 * Arguments: the device path (one end of a socat pseudo-terminal pair), then the unit addresses
	 * present (default 0), and "rack" for the rack sensor unit. Reads commands from stdin: "short"
	 * makes the next reply stop halfway.
	 */
	public static void main(String[] args) throws Exception {
		IrmsSerialStandIn bus = new IrmsSerialStandIn(args[0]);
		for (int i = 1; i < args.length; i++) {
			if (args[i].equals("rack")) bus.rack = true;
			else bus.units.put(Integer.parseInt(args[i]), new Unit());
		}
		if (bus.units.isEmpty()) bus.units.put(0, new Unit());
		bus.start();
		System.out.println("IRMS units " + bus.units.keySet() + (bus.rack ? " and rack" : "") + " on " + args[0]);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String l; (l = in.readLine()) != null; ) {
			if (l.trim().equals("short")) bus.shortNext = true;
			else System.out.println("commands: short");
		}
		Thread.currentThread().join();  // input closed: serve until stopped
	}
}
