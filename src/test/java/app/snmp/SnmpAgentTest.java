package app.snmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.config.OidUtils;
import app.ups.monitor.PolledUps;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The agent over a UpsMonitorThread that polls a UPS adapter on loopback, asked through SnmpSession. */
class SnmpAgentTest
{
	/**
	 * Expected OIDs are built by appending an instance suffix to this UPS-MIB prefix.
	 */
	static final String UPS = "1.3.6.1.2.1.33.1.";
	static PolledUps ups;
	static SnmpSession session;
	static int port;

	@BeforeAll
	static void start() throws Exception
	{
		ups = new PolledUps();
		Vector devices = new Vector();
		devices.add(ups.unit);
		// Binding and closing a socket on port 0 yields a free port number for the agent.
		try (DatagramSocket s = new DatagramSocket(0)) {
			port = s.getLocalPort();
		}
		new SnmpAgent(port, devices).start();
		SnmpTarget target = new SnmpTarget(InetAddress.getByName("127.0.0.1"), port);
		target.retryTimeouts = new int[] { 3000, 3000 };
		session = new SnmpSession("public", target, null);
	}

	@AfterAll
	static void stop()
	{
		ups.stop();
	}

	/**
	 * Builds one request. Each String is a MIB name turned into an ObjectId, and anything else,
	 * such as a pair from set, is added as it is. type is the SNMP PDU tag: 160 get, 161 get-next,
	 * 163 set. The community stays in the shared target for later calls.
	 */
	static VarBind[] ask(int type, String community, Object... binds) throws Exception
	{
		Vector list = new Vector();
		for (Object b : binds)
			list.add(b instanceof String ? new ObjectId(OidUtils.toNumericOid((String) b)) : b);
		session.target.community = community;
		return session.getValues(type, list);
	}

	/**
	 * A binding for a set request: the named OID followed by the value to write.
	 */
	static Asn1Value[] set(String name, Asn1Value value)
	{
		return new Asn1Value[] { new Asn1Value(new ObjectId(OidUtils.toNumericOid(name))), value };
	}

	@Test
	void getAnswersFromTheMonitorData() throws Exception
	{
		// a datagram that is no SNMP message is dropped, and the agent goes on
		try (DatagramSocket s = new DatagramSocket()) {
			s.send(new DatagramPacket(new byte[] { 1, 2, 3 }, 3, InetAddress.getByName("127.0.0.1"), port));
		}
		VarBind[] b = ask(160, "public", "upsIdentName.0", "upsInputVoltage.1", "upsOutputPercentLoad.1",
			"upsOutputFrequency.0", "upsOutputSource.0", "upsEstimatedChargeRemaining.0", "upsAlarmsPresent.0");
		assertEquals("UPS_01", b[0].value.stringValue());
		assertEquals(UPS + "3.3.1.3.1", b[1].name.oidValue().toString());
		long[] expected = { 230, 35, 500, 3, 100, 0 };
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], b[i + 1].value.longValue(), b[i + 1].toString());
		// Tag 66 is the SNMP Gauge32 application type.
		assertEquals(66, b[6].value.tag);

		// the whole walk in one request, as the manager polls a UPS node
		Vector all = new Vector();
		// Collects every OID from firstOid up to, but not including, lastOid. The reply must hold
		// one binding per OID asked.
		for (String oid = OidUtils.firstOid(); !oid.equals(OidUtils.lastOid()); oid = OidUtils.nextOid(oid))
			all.add(oid);
		assertEquals(all.size(), ask(160, "public", all.toArray()).length);

		ups.adapter.battery();
		for (int i = 0; i < 50 && !ups.unit.onBatteryAlarm; i++)
			Thread.sleep(100);
		b = ask(160, "private", "upsOutputSource.0", "upsAlarmsPresent.0", "upsAlarmDescr.1");
		assertEquals(5, b[0].value.longValue());
		assertEquals(1, b[1].value.longValue());
		assertEquals(UPS + "6.3.2", b[2].value.oidValue().toString());
		ups.adapter.line();

		// Instance 0 of upsInputVoltage does not exist, so the whole request fails with status 2
		// and index 1, which names the first binding.
		ResponseException e = assertThrows(ResponseException.class,
			() -> ask(160, "public", "upsInputVoltage.0", "upsInputVoltage.1"));
		assertEquals(2, e.errorStatus);
		assertEquals(1, e.errorIndex);
		// An unknown community gets status 16, the SNMPv2 authorizationError.
		assertEquals(16, assertThrows(ResponseException.class, () -> ask(160, "nobody", "upsIdentName.0")).errorStatus);
	}

	@Test
	void getNextWalksInOidOrder() throws Exception
	{
		// Each answer names the instance that follows the one asked, so the reply's names differ
		// from the request's.
		VarBind[] b = ask(161, "public", "1.3.6.1.2.1.33", "upsInputVoltage.1", "upsOutputFrequency.0");
		assertEquals(UPS + "1.1.0", b[0].name.oidValue().toString());
		assertEquals("", b[0].value.stringValue());
		assertEquals(UPS + "3.3.1.3.2", b[1].name.oidValue().toString());
		assertEquals(UPS + "4.3.0", b[2].name.oidValue().toString());
		assertEquals(1, b[2].value.longValue());

		// past the last walked instance there is no next one
		ResponseException e = assertThrows(ResponseException.class, () -> ask(161, "public", "upsIdentName.0", "upsConfigHighVoltageTransferPoint.0"));
		assertEquals(2, e.errorStatus);
		assertEquals(2, e.errorIndex);
	}

	@Test
	void setPassesDelaysAndTheTestToTheUps() throws Exception
	{
		// The read community may not set, and the request is refused with status 16.
		assertEquals(16, assertThrows(ResponseException.class,
			() -> ask(163, "public", (Object) set("upsShutdownAfterDelay.0", new Asn1Value(300)))).errorStatus);
		// The second binding is read-only, so the set fails as a whole. The valid first binding is
		// not applied either, and the adapter's shutdown countdown stays 0.
		ResponseException e = assertThrows(ResponseException.class, () -> ask(163, "private",
			set("upsShutdownAfterDelay.0", new Asn1Value(300)), set("upsInputVoltage.1", new Asn1Value(1))));
		assertEquals(2, e.errorStatus);
		assertEquals(2, e.errorIndex);
		assertEquals(0, ups.adapter.secondsToShutdown());

		int tests = ups.adapter.getTestCount();
		// Sends the shutdown delay and the test id in one request, and the startup delay in a
		// second.
		ask(163, "private", set("upsShutdownAfterDelay.0", new Asn1Value(300)),
			set("upsTestId.0", new Asn1Value(new ObjectId(UPS + "7.7.3"))));
		ask(163, "private", (Object) set("upsStartupAfterDelay.0", new Asn1Value(450)));
		for (int i = 0; i < 50 && ups.adapter.getRestartMinutes() == 0; i++)
			Thread.sleep(100);
		assertTrue(ups.adapter.secondsToShutdown() > 290, ups.adapter.toString());
		assertEquals(3, ups.adapter.getRestartMinutes());
		assertEquals(tests + 1, ups.adapter.getTestCount());

		VarBind[] b = ask(160, "public", "upsShutdownAfterDelay.0", "upsStartupAfterDelay.0", "upsRebootWithDuration.0", "upsTestId.0");
		// Delays read back as counting down: the shutdown delay sits between 290 and 300 and the
		// startup delay above 440, while the reboot value reads -1.
		assertTrue(b[0].value.longValue() > 290 && b[0].value.longValue() <= 300, b[0].toString());
		assertTrue(b[1].value.longValue() > 440, b[1].toString());
		assertEquals(-1, b[2].value.longValue());
		assertEquals(UPS + "7.7.3", b[3].value.oidValue().toString());
	}
}
