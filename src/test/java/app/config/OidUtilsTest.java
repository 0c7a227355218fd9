package app.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.snmp.ObjectId;

import org.junit.jupiter.api.Test;

class OidUtilsTest
{
	static final String UPS = "1.3.6.1.2.1.33.1.";

	@Test
	void namesTurnIntoNumbersAndBack()
	{
		assertEquals(UPS + "6.1.0", OidUtils.toNumericOid("upsAlarmsPresent.0"));
		assertEquals(UPS + "3.3.1.3.2", OidUtils.toNumericOid(".1.3.6.1.2.1.33.1.3.3.1.3.2"));
		assertEquals("upsInputVoltage.2", OidUtils.describe(UPS + "3.3.1.3.2"));
		assertEquals("1.3.6.1.4.1.5491.1", OidUtils.describe("1.3.6.1.4.1.5491.1"));
	}

	@Test
	void nextOidWalksInTableOrderToTheEnd()
	{
		// last row of a column, then the first row of the next column; last of a group, then the next group
		assertEquals(UPS + "3.3.1.3.1", OidUtils.nextOid(UPS + "3.3.1.2.3"));
		assertEquals(UPS + "4.1.0", OidUtils.nextOid(UPS + "3.3.1.5.3"));
		// an identifier that is not walked gives the first walked one after it
		assertEquals(UPS + "1.1.0", OidUtils.nextOid("1.3.6.1.2.1.33"));
		assertEquals(UPS + "7.1.0", OidUtils.nextOid(UPS + "6.2.1.2.1"));
		assertEquals(OidUtils.lastOid(), OidUtils.nextOid("1.3.6.1.4.1"));

		// a full walk rises strictly and ends; the alarm walk of the poller reaches its end
		int n = 0;
		String prev = "0.0";
		for (String oid = OidUtils.firstOid(); !oid.equals(OidUtils.lastOid()); oid = OidUtils.nextOid(oid), n++) {
			assertTrue(compare(prev, oid) < 0, prev + " before " + oid);
			assertTrue(OidUtils.isWalked(oid));
			prev = oid;
		}
		assertTrue(n > 50 && n < 200, "walked " + n);
		String end = OidUtils.toNumericOid("upsShutdownType.0");
		String oid = OidUtils.toNumericOid("upsAlarmsPresent.0");
		for (n = 0; !oid.equals(end); n++)
			oid = OidUtils.nextOid(oid);
		assertEquals(7, n);
	}

	static int compare(String a, String b)
	{
		int[] x = new ObjectId(a).getIds(), y = new ObjectId(b).getIds();
		for (int i = 0; i < x.length && i < y.length; i++)
			if (x[i] != y[i])
				return x[i] - y[i];
		return x.length - y.length;
	}
}
