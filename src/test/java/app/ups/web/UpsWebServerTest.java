/*
 * Starts one UpsWebServer on a free TCP port over a PolledUps unit and talks to it with raw
 * HTTP/1.0 requests on loopback. Each request opens a socket, sends a head that includes one
 * malformed header line, and reads until the server closes. The tests check page contents and the
 * access log, the status JPEG against its Content-Length, Basic authentication on the battery
 * test, error statuses, and HttpHeaders parsing.
 */
package app.ups.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ups.monitor.PolledUps;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The status server over a UpsMonitorThread that polls a UPS adapter on loopback. */
class UpsWebServerTest
{
	/**
	 * Shared by all tests; log collects every access-log line the server reports.
	 */
	static PolledUps ups;
	static int port;
	static final StringBuffer log = new StringBuffer();
	/** The user shipped with the program, while the working folder has no users.ser. */
	static final String ADMIN = login("admin:admin");

	@BeforeAll
	static void start() throws Exception
	{
		ups = new PolledUps();
		Vector units = new Vector();
		units.add(ups.unit);
		// Binding and closing a server socket on port 0 yields a free port number.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The server runs on its own thread, and its callback appends each log line to log.
		new Thread(new UpsWebServer(port, units, line -> log.append(line))).start();
		// the server listens once its thread has run
		for (int i = 0; i < 100; i++)
			try { request("GET /menu.html HTTP/1.0"); break; } catch (ConnectException e) { Thread.sleep(100); }
	}

	@AfterAll
	static void stop()
	{
		ups.stop();
	}

	/** Sends one request and returns the whole reply. */
	static byte[] request(String head) throws Exception
	{
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.setSoTimeout(10000);  // a server that stopped serving does not answer
			// The line without a colon is sent with every request, and the empty line ends the
			// head.
			s.getOutputStream().write((head + "\r\nHost: 127.0.0.1\r\nUser-Agent:test\r\nbroken line\r\n\r\n").getBytes());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads until the server closes the connection, so the whole reply is returned.
			s.getInputStream().transferTo(out);
			return out.toByteArray();
		}
	}

	static String login(String user)
	{
		// Gives a header line, with its leading CRLF, that carries user and password as Basic
		// credentials; it is appended to a request line.
		return "\r\nAuthorization: Basic " + Base64.getEncoder().encodeToString(user.getBytes());
	}

	static String get(String path) throws Exception
	{
		// ISO-8859-1 maps each byte to one char, so string indices equal byte offsets in the
		// reply.
		return new String(request("GET " + path + " HTTP/1.0"), "ISO-8859-1");
	}

	@Test
	void pagesShowTheUnit() throws Exception
	{
		assertTrue(get("/").contains("<frame src=\"list.html\""));
		assertTrue(get("/menu.html").contains("UPSMON"));
		assertTrue(get("/list.html").contains("<a href=\"ups01/1024.html\" target=\"ups\">UPS_01</a>"));
		assertTrue(get("/command.html").contains("<OPTION VALUE=\"1\"> UPS_01"));
		assertTrue(get("/ups01/1024.html").contains("<frame src=\"ups.html\">"));
		String status = get("/ups01/status.html");
		assertTrue(status.startsWith("HTTP/1.0 200 OK"));
		assertTrue(status.contains("bgColor=#00ff00 width=20%><FONT face=Arial size=2>UPS&nbsp;On"));
		String bars = get("/ups01/ups.html");
		assertTrue(bars.contains("INPUT [F=50.0Hz]"));
		assertTrue(bars.contains("L1=&nbsp;</STRONG><EM><STRONG>230V"));
		assertTrue(bars.contains("L1=&nbsp;</STRONG><EM><STRONG>35%"));
		assertTrue(log.indexOf("\"GET /list.html HTTP/1.0\" 200") >= 0);
		// The change request answers with a plain text body, compared after the head.
		assertEquals("Visualizza in 1024 l'UPS 2", body(get("/change?ups=2&res=1024")));
		assertTrue(body(get("/shutdown?reboot=yes")).contains("lo shutdown ?</p>E magari"));  // no time given
	}

	@Test
	void statusImageIsAJpegOfItsLength() throws Exception
	{
		byte[] reply = request("GET /ups01/status.jpg HTTP/1.0");
		String text = new String(reply, "ISO-8859-1");
		// The body starts after the first blank line; thanks to the one-byte charset, start is
		// also its byte offset.
		int start = text.indexOf("\r\n\r\n") + 4;
		assertTrue(text.contains("Content-Type: image/jpeg"));
		assertTrue(text.contains("Content-Length: " + (reply.length - start) + "\r\n"));
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(reply, start, reply.length - start));
		assertEquals(400, image.getWidth());
		assertEquals(125, image.getHeight());
		// The low byte of getRGB is the blue channel; a value above 0xc0 at the centre means the
		// light picture is there.
		assertTrue((image.getRGB(200, 60) & 0xff) > 0xc0, "the light schema is drawn");
	}

	@Test
	void testBatteryStartsATestOnThatUnit() throws Exception
	{
		int before = ups.adapter.getTestCount();
		String refused = get("/testbattery?ups=1");
		// Without credentials the reply is 401 with a Basic challenge, and a wrong password is
		// refused the same way.
		assertTrue(refused.startsWith("HTTP/1.0 401 Unauthorized") && refused.toLowerCase().contains("www-authenticate: basic"));
		assertTrue(new String(request("GET /testbattery?ups=1 HTTP/1.0" + login("admin:wrong"))).startsWith("HTTP/1.0 401"));
		assertTrue(new String(request("GET /testbattery?ups=1 HTTP/1.0" + ADMIN)).contains("<SELECT NAME=\"ups\">"));
		// The test reaches the adapter through the monitor, so the count is polled for up to five
		// seconds.
		for (int i = 0; i < 50 && ups.adapter.getTestCount() == before; i++)
			Thread.sleep(100);
		assertEquals(before + 1, ups.adapter.getTestCount());
		assertTrue(ups.adapter.isTestRunning());
	}

	@Test
	void testBatteryLinkStartsATestOnItsUnit() throws Exception
	{
		int before = ups.adapter.getTestCount();
		String page = body(get("/command.html"));
		// Takes the href of the Test Batteria link from the command page, so the test follows that
		// link as a browser would.
		String link = page.substring(page.indexOf("<a href=\"") + 9, page.indexOf("\"> Test Batteria"));
		assertTrue(get(link).startsWith("HTTP/1.0 401 Unauthorized"));
		assertTrue(new String(request("GET " + link + " HTTP/1.0" + ADMIN)).contains("<SELECT NAME=\"ups\">"));
		for (int i = 0; i < 50 && ups.adapter.getTestCount() == before; i++)
			Thread.sleep(100);
		assertEquals(before + 1, ups.adapter.getTestCount());
	}

	@Test
	void badRequestsGetAnErrorAndTheServerGoesOn() throws Exception
	{
		// A page outside a unit folder, an unknown unit, a unit number past the list and a POST
		// each get their error status.
		assertTrue(get("/ups.html").startsWith("HTTP/1.0 404 Not Found"));
		assertTrue(get("/ups02/ups.html").startsWith("HTTP/1.0 404 Not Found"));
		assertTrue(new String(request("GET /testbattery?ups=3 HTTP/1.0" + ADMIN)).startsWith("HTTP/1.0 404 Not Found"));
		assertTrue(new String(request("POST /list.html HTTP/1.0")).startsWith("HTTP/1.0 405 Method Not Allowed"));
		assertTrue(get("/menu.html").startsWith("HTTP/1.0 200 OK"));
		// A head cut short and a reset connection must not stop the server, as the next GET shows.
		try (Socket s = new Socket("127.0.0.1", port)) {
			s.getOutputStream().write("GET / HTTP/1.0\r\n".getBytes());
			s.setSoLinger(true, 0);  // the close resets the connection
		}
		assertTrue(get("/menu.html").startsWith("HTTP/1.0 200 OK"));

		// Names match ignoring case, leading spaces of values are dropped, and an empty value is
		// kept. The line without a colon is skipped, leaving three headers.
		HttpHeaders headers = new HttpHeaders("Host: 127.0.0.1\r\nconTent-type:text/html\r\nbroken line\r\nX-Empty:\r\n");
		assertEquals("127.0.0.1", headers.getHeader("host"));
		assertEquals("text/html", headers.getHeader("Content-Type"));
		assertEquals("", headers.getHeader("x-empty"));
		assertEquals(3, headers.size());
	}

	/**
	 * Drops the head: returns everything after the first blank line.
	 */
	static String body(String reply)
	{
		return reply.substring(reply.indexOf("\r\n\r\n") + 4);
	}
}
