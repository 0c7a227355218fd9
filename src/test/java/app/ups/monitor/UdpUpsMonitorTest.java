/*
 * Tests UdpUpsMonitor without a real UPS. A reply array is parsed straight into a
 * UpsMonitorThread, commands are received on a local socket, and the tolerance and restore methods
 * are called directly while event-log lines are counted. Each test gets a fresh temporary event
 * log, the first two default actions renamed lost and back, and the sink as the poller's status
 * target.
 */
package app.ups.monitor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.schedule.EventJob;
import app.schedule.UpsConfigPanel;
import ups.core.UpsMonitorThread;

import com.ups.util.EventLog;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The UDP packets of the UPS client and the outage and restore rules of PollerBase. */
@Timeout(30)
class UdpUpsMonitorTest
{
	/**
	 * Port 9 on loopback is the discard port, so requests sent there get no reply.
	 */
	UdpUpsMonitor poller = new UdpUpsMonitor("127.0.0.1", 9, 1, null, 0);
	UpsMonitorThread sink = new UpsMonitorThread(poller, null);
	File log;

	@BeforeEach
	void actions() throws Exception
	{
		log = File.createTempFile("events", ".log");
		// The default actions of a new UpsConfigPanel; the renamed ones give the log lines that
		// count looks for.
		EventJob[] actions = new UpsConfigPanel(null).items;
		actions[0].name = "lost";
		actions[1].name = "back";
		poller.actions = actions;
		poller.eventLog = new EventLog(log.getPath());
		poller.statusSink = sink;
		sink.upsName = "UPS";
	}

	@AfterEach
	void remove()
	{
		poller.stop();
		log.delete();
	}

	/**
	 * Counts log lines ending in a tab, the unit name UPS, a tab and the event, so each logged
	 * outage or restore counts once.
	 */
	int count(String event) throws Exception
	{
		return (int) Files.readAllLines(log.toPath()).stream().filter(l -> l.endsWith("\tUPS\t" + event)).count();
	}

	/**
	 * Stores v as two bytes, low byte first; 276, for example, becomes 0x14 then 0x01.
	 */
	static void word(byte[] r, int at, int v)
	{
		r[at] = (byte) v;
		r[at + 1] = (byte) (v >> 8);
	}

	@Test
	void ratingReplyFillsTheThreadLowByteFirst()
	{
		byte[] r = new byte[1024];
		// Reply type 4 carries the values that fill the sink.
		r[0] = 4;
		r[17] = 0x04 | 0x02;  // on battery, battery low
		word(r, 266, 230);
		word(r, 278, 500);
		word(r, 292, 135);
		word(r, 306, 12);
		word(r, 308, 87);
		word(r, 310, 276);
		System.arraycopy("UPS_07".getBytes(), 0, r, 504, 6);
		poller.statusSink2 = sink;
		poller.response = r;
		poller.parseResponse();
		assertEquals("UPS_07", sink.upsName);
		assertEquals(230, sink.inputVoltage1);     // input voltage
		assertEquals(50.0f, sink.inputFrequency);  // input frequency, tenths
		assertEquals(135, sink.outputLoad1);     // load
		assertEquals(12, sink.batteryRuntime);      // runtime
		assertEquals(87, sink.batteryCapacity);       // capacity
		assertEquals(27.6f, sink.batteryVolts);    // battery voltage, tenths
		assertTrue(sink.onBatteryAlarm);
		assertTrue(sink.batteryLow);
		assertFalse(sink.onBypass);
		r[0] = 3;  // a status reply leaves the values alone
		r[17] = 0;
		poller.parseResponse();
		assertTrue(sink.onBatteryAlarm);
	}

	@Test
	void commandsReachTheAdapterHighByteFirstBeforeAnyPoll() throws Exception
	{
		try (DatagramSocket adapter = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			UdpUpsMonitor client = new UdpUpsMonitor("127.0.0.1", adapter.getLocalPort(), 7, null, 0);
			// Both commands go out from a client for unit 7 before any poll has run, and the
			// adapter socket takes them in sending order.
			client.sendSetting(300, 5, true);
			client.sendRequest(5);
			byte[][] got = new byte[2][];
			for (int i = 0; i < 2; i++) {
				DatagramPacket p = new DatagramPacket(new byte[64], 64);
				adapter.receive(p);
				got[i] = Arrays.copyOf(p.getData(), p.getLength());
			}
			assertArrayEquals(new byte[] { 0x0e, 0, 7, 0, 0, 0, 1, 0, 0x10, 0, 0, 0, 0, 0, 0, 0, 1, 44, 0, 5 }, got[0]);
			assertArrayEquals(new byte[] { 0x0f, 0, 7, 0, 0, 0, 1, 0, 0x10, 0, 0, 0, 0, 0, 0, 0, 0, 5, 0, 0 }, got[1]);
		}
	}

	@Test
	void aCycleWithNoReplyClosesItsSocket() throws Exception
	{
		// Binding and closing a socket leaves a port where nothing listens, so no reply ever
		// arrives.
		int silent;
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			silent = s.getLocalPort();
		}
		UdpUpsMonitor client = new UdpUpsMonitor("127.0.0.1", silent, 1, null, 0);
		// Each cycle waits for a reply in vain; after the second cycle, the socket of the first
		// must be closed.
		client.communicate();
		DatagramSocket first = client.socket;
		client.communicate();
		assertTrue(first.isClosed());
	}

	@Test
	void outageRunsOnceAfterTheToleranceAndRestoreOnlyAfterIt() throws Exception
	{
		// Two failures are tolerated before the outage action runs.
		poller.initialTolerance = poller.toleranceCount = 2;
		poller.handleTolerance();
		poller.handleTolerance();
		poller.onPowerRestored();  // a reply: the next failures count from the start
		poller.handleTolerance();
		poller.handleTolerance();
		assertEquals(0, count("lost") + count("back"));
		assertTrue(sink.monitoring);
		// Four more failures log the outage once and stop monitoring, however many failures
		// follow.
		for (int i = 0; i < 4; i++)
			poller.handleTolerance();
		assertEquals(1, count("lost"));
		assertFalse(sink.monitoring);
		// Two replies in a row log back only once and resume monitoring.
		poller.onPowerRestored();
		poller.onPowerRestored();
		assertEquals(1, count("back"));
		assertTrue(sink.monitoring);
	}

	@Test
	void everyRequestGetsItsOwnWaitForTheReply() throws Exception
	{
		poller.setStatusSink(sink);
		Thread.sleep(200);
		poller.resumeWorker();  // no reply: the wait fails after 4 s, with no tolerance
		for (int i = 0; i < 60 && count("lost") == 0; i++)
			Thread.sleep(100);
		assertEquals(1, count("lost"));
		for (int i = 0; i < 3; i++) {  // later requests wait again, and their replies restore
			poller.resumeWorker();
			Thread.sleep(300);
			// Marks a reply as arrived while a request waits. The first such reply logs back, and
			// the later ones log nothing more.
			poller.ready = true;
			Thread.sleep(300);
		}
		assertEquals(1, count("back"));
		assertEquals(1, count("lost"));
	}
}
