package app.ups.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import standin.UpsAdapterStandIn;
import ups.core.UpsMonitorThread;

/** A UpsMonitorThread polling a UPS adapter on a free loopback port, returned once its first values are in. */
public class PolledUps
{
	public final UpsAdapterStandIn adapter = new UpsAdapterStandIn("127.0.0.1", 0, 1);
	public final UdpUpsMonitor poller;
	public final UpsMonitorThread unit;

	public PolledUps() throws Exception
	{
		adapter.start();
		poller = new UdpUpsMonitor("127.0.0.1", adapter.getPort(), 1, null, 1);
		unit = new UpsMonitorThread(poller, null);
		new Thread(unit).start();
		for (int i = 0; i < 100 && unit.upsName == null; i++)
			Thread.sleep(100);
		assertEquals("UPS_01", unit.upsName);
	}

	public void stop()
	{
		poller.stop();
		adapter.stop();
	}
}
