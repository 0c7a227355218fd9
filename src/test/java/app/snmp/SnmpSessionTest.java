/*
 * Runs an SnmpSession against a fake agent on a loopback UDP socket. The agent's daemon thread
 * parses each request and sends back the datagrams a function builds from it. One test puts a
 * reply with the wrong request id first and expects the matching reply to be returned. The other
 * answers with an unreadable version and expects the listener's onTimeout and reset to be called.
 */
package app.snmp;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.events.NoOpListener;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/** Requests of a session to a loopback agent that answers each request as the case says. */
class SnmpSessionTest
{
	/**
	 * The single binding both tests ask for.
	 */
	static final Vector NAME = new Vector();
	static {
		NAME.add(new ObjectId("1.3.6.1.2.1.1.5.0"));
	}

	static SnmpSession session(Function<Pdu, byte[][]> replies, NoOpListener listener) throws Exception
	{
		DatagramSocket agent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			byte[] buffer = new byte[1500];
			try {
				// Serves until an exception ends the thread. The socket stays open, and the daemon
				// flag keeps the thread from holding the JVM.
				while (true) {
					DatagramPacket p = new DatagramPacket(buffer, buffer.length);
					agent.receive(p);
					Pdu request = SnmpMessage.parse(Asn1Value.read(new ByteArrayInputStream(buffer, 0, p.getLength()))).pdu;
					for (byte[] reply : replies.apply(request))
						agent.send(new DatagramPacket(reply, reply.length, p.getSocketAddress()));
				}
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
		SnmpTarget target = new SnmpTarget(InetAddress.getLoopbackAddress(), agent.getLocalPort());
		// One-second timeouts keep the unanswered case well inside the five-second waits below.
		target.retryTimeouts = new int[] { 1000, 1000 };
		SnmpSession session = new SnmpSession("", target, listener);
		session.addListener(listener);
		return session;
	}

	static byte[] reply(int version, int requestId, Pdu request)
	{
		// A response, tag 162, that echoes the request's bindings with no error, under the given
		// version and id.
		Asn1Value[] m = { new Asn1Value(version), new Asn1Value("public"), new Pdu(162, requestId, 0, 0, request.bindings).encode() };
		return new Asn1Value(m).encode();
	}

	@Test
	void aReplyToAnotherRequestIsPassedOver() throws Exception
	{
		// The first datagram carries the wrong id and must be passed over; getValues returns the
		// second.
		SnmpSession s = session(r -> new byte[][] { reply(0, r.requestId + 1, r), reply(0, r.requestId, r) }, new NoOpListener());
		assertEquals("1.3.6.1.2.1.1.5.0", s.getValues(160, NAME)[0].name.oidValue().toString());
	}

	@Test
	void anUnreadableReplyEndsTheRequestAsUnanswered() throws Exception
	{
		CountDownLatch timedOut = new CountDownLatch(1), finished = new CountDownLatch(1);
		// Version 1 does not parse, so the request ends as if no reply had come.
		SnmpSession s = session(r -> new byte[][] { reply(1, r.requestId, r) }, new NoOpListener() {
			public void onTimeout(SnmpMessage message, InetAddress address) { timedOut.countDown(); }
			public void reset() { finished.countDown(); }
		});
		s.sendAsync(NAME);
		assertTrue(timedOut.await(5, SECONDS));
		assertTrue(finished.await(5, SECONDS));
	}
}
