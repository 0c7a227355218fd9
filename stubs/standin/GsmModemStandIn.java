// Stand-in for a GSM modem on a serial line (a device no machine here has): it answers the AT commands app.serial.ModemController sends, on one end of a pseudo-terminal pair.
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads commands ended by CR and answers in verbose form (CR LF OK CR LF), echoing what it reads
 * while echo is on (ATE1, the default). Keeps the service centre (AT+CSCA) and the message format
 * (AT+CMGF, 0 = PDU, 1 = text). In text mode AT+CMGS="number" prompts with "> ", takes the text up
 * to Ctrl-Z (ESC cancels), records the message and, after the network's delay, reports +CMGS.
 */
public class GsmModemStandIn extends PtyStandIn {

	/** One message sent through the modem. */
	public record Sms(String number, String text, String serviceCentre) {}

	/** The messages sent, oldest first. */
	public final List<Sms> messages = Collections.synchronizedList(new ArrayList<>());
	public volatile String serviceCentre = "";
	public volatile int textMode = 0;
	public volatile boolean echo = true;

	private final StringBuilder line = new StringBuilder();
	private StringBuilder text;  // the message being typed, null in command mode
	private String number;

	public GsmModemStandIn(String path) {
		super(path);
	}

	public void run() {
		try {
			while (running) {
				int c = next();
				if (text != null) type(c);
				else {
					if (echo) out.write(c);
					if (c == '\r') {
						String reply = command(line.toString());
						line.setLength(0);
						if (reply != null) out.write(reply.getBytes());
					} else if (c != '\n') line.append((char) c);
				}
				out.flush();
			}
		} catch (Exception x) {
			if (running) x.printStackTrace();
		}
	}

	/** A character of the message text. */
	private void type(int c) throws Exception {
		if (echo) out.write(c);
		if (c == 27) {
			text = null;
			out.write("\r\nOK\r\n".getBytes());
		} else if (c == 26) {
			Sms sms = new Sms(number, text.toString(), serviceCentre);
			messages.add(sms);
			text = null;
			System.out.println("SMS to " + sms.number() + " via " + sms.serviceCentre() + ": " + sms.text());
			out.flush();
			Thread.sleep(1000);  // the network takes its time
			out.write(("\r\n+CMGS: " + messages.size() + "\r\n\r\nOK\r\n").getBytes());
		} else text.append((char) c);
	}

	/** Runs one command line; returns the reply, or null for a line holding no AT command. */
	String command(String cmd) {
		int at = cmd.toUpperCase().indexOf("AT");
		if (at < 0) return null;
		cmd = cmd.substring(at + 2).trim();
		String u = cmd.toUpperCase();
		if (u.startsWith("+CSCA=")) serviceCentre = unquote(cmd.substring(6));
		else if (u.equals("+CSCA?")) return "\r\n+CSCA: \"" + serviceCentre + "\",145\r\n\r\nOK\r\n";
		else if (u.equals("+CMGF=0") || u.equals("+CMGF=1")) textMode = u.charAt(6) - '0';
		else if (u.equals("+CMGF?")) return "\r\n+CMGF: " + textMode + "\r\n\r\nOK\r\n";
		else if (u.startsWith("+CMGS=") && textMode == 1 && u.length() > 6) {
			number = unquote(cmd.substring(6));
			text = new StringBuilder();
			return "\r\n> ";
		} else if (!basic(u)) return "\r\nERROR\r\n";
		return "\r\nOK\r\n";
	}

	// basic commands: E0/E1 (echo), Z and &F (reset), H (hang up); false for any other
	private boolean basic(String u) {
		for (int i = 0; i < u.length(); ) {
			char c = u.charAt(i++);
			if (c == '&' && i < u.length() && u.charAt(i) == 'F') i++;
			else if (c != 'E' && c != 'Z' && c != 'H') return false;
			int d = i;
			while (i < u.length() && Character.isDigit(u.charAt(i))) i++;
			if (c == 'E') echo = i > d && Integer.parseInt(u.substring(d, i)) != 0;
			else if (c != 'H') {
				echo = true;
				textMode = 0;
			}
		}
		return true;
	}

	private static String unquote(String s) {
		s = s.trim();
		int end = s.indexOf('"', 1);
		return s.startsWith("\"") ? s.substring(1, end < 0 ? s.length() : end) : s.split(",")[0];
	}

	/** Argument: the device path, one end of a pseudo-terminal pair (socat). */
	public static void main(String[] args) throws Exception {
		GsmModemStandIn modem = new GsmModemStandIn(args[0]);
		modem.start();
		System.out.println("GSM modem stand-in on " + args[0]);
		Thread.currentThread().join();
	}
}
