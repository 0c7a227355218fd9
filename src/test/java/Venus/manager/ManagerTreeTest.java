package Venus.manager;

import static Venus.manager.AlarmJobsTest.waitFor;
import static Venus.manager.ManagerStartTest.eventLog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Venus.SnmpActionHandler;

import app.schedule.TreePanel;
import app.snmp.Asn1Value;
import app.snmp.ObjectId;
import app.snmp.Pdu;
import app.snmp.SnmpMessage;
import app.snmp.VarBind;
import app.ups.monitor.PolledUps;

import irms.IrmsOutletPanel;
import irms.SnmpResponseHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

import org.jfree.data.time.TimeSeries;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.IrmsSnmpStandIn;

/** The addresses of the device tree, and how the replies of a polled node become its data. */
class ManagerTreeTest
{
	static final String UPS = "1.3.6.1.2.1.33.1.", IRMS = "1.3.6.1.4.1.5491.5.1.";
	static SnmpActionHandler handler;
	static boolean logged;

	@BeforeAll
	static void start()
	{
		logged = new File("event.log").exists();
		handler = new SnmpActionHandler();
	}

	@AfterAll
	static void stop()
	{
		SnmpActionHandler.snmpData.stopPolling();
		if (!logged)
			new File("event.log").delete();
	}

	static SnmpTreeNode node(String name, int type, SnmpTreeNode parent)
	{
		SnmpTreeNode n = new SnmpTreeNode(name, type < 10 ? null : "127.0.0.1", 161, 162, null, null, 0, 0, 0, 0, 0, 0, "public", "private", type);
		if (parent != null)
			parent.add(n);
		return n;
	}

	@Test
	void anAddressLeadsThroughTheFoldersBackToItsNode()
	{
		SnmpTreeNode root = node("World", 1, null);
		SnmpTreeNode site = node("Site", 0, root);
		// a UPS and a folder of the same name: only the folder is a step of an address
		SnmpTreeNode upsB = node("B", 10, site);
		SnmpTreeNode folderB = node("B", 0, site);
		SnmpTreeNode rack = node("rack", 11, folderB);
		assertEquals("World:/", root.getTreeAddress());
		assertEquals("World:/Site/B/rack", rack.getTreeAddress());
		assertSame(folderB, site.moveToChildrenFolder("B"));
		assertNull(site.moveToChildrenFolder("rack"));
		assertNull(folderB.moveToChildrenFolder("rack"));
		assertEquals(Arrays.asList(upsB), site.getChildrenUPS());
		assertEquals(Arrays.asList(rack), folderB.getChildrenUPS());
		assertEquals(Arrays.asList(root, site, folderB, rack), Arrays.asList(rack.getTreePath().getPath()));

		// a folder shows red while a node below it has lost communication
		assertFalse(root.containsRed());
		rack.totalTimeout = true;
		assertTrue(root.containsRed() && folderB.containsRed());
		assertFalse(upsB.containsRed());
	}

	static SnmpMessage reply(Object... bindings)
	{
		Vector v = new Vector();
		for (int i = 0; i < bindings.length; i += 2)
			v.add(new VarBind(new Asn1Value(new ObjectId((String)bindings[i])), bindings[i + 1] instanceof Asn1Value
					? (Asn1Value)bindings[i + 1] : bindings[i + 1] instanceof String ? new Asn1Value((String)bindings[i + 1])
					: new Asn1Value(((Integer)bindings[i + 1]).longValue())));
		return new SnmpMessage("public", new Pdu(162, 1, 0, 0, v));
	}

	static double last(TimeSeries s)
	{
		return s.getValue(s.getItemCount() - 1).doubleValue();
	}

	@Test
	void upsMibRepliesBecomeTheMeasurementsAndAlarmsOfTheUps() throws Exception
	{
		SnmpTreeNode ups = node("ups", 10, null);
		handler.selectedNode = ups;
		TreeProtocolListener listener = new TreeProtocolListener(SnmpActionHandler.treeManager);
		ups.timeout = true;
		listener.onResponse(reply(UPS + "1.5.0", "UPS_07", UPS + "2.5.0", 2712, UPS + "3.3.1.2.1", 499, UPS + "3.3.1.3.2", 229,
				UPS + "4.4.1.5.3", 41, UPS + "5.3.1.2.1", 231, UPS + "6.2.1.2.1", new Asn1Value(new ObjectId(UPS + "6.3.2"))), null);
		assertEquals(271.2, last(ups.bav), 1e-9);
		assertEquals(49.9, last(ups.if1), 1e-9);
		assertEquals(229, last(ups.t2));
		assertEquals(0, ups.t1.getItemCount());
		assertEquals(41, last(ups.ld3));
		assertEquals(231, last(ups.byv1));
		assertFalse(ups.timeout);
		// the alarm present (upsAlarmOnBattery) starts its event; none present any more ends it
		assertTrue(ups.alarms[2]);
		String onBattery = ResourceBundle.getBundle("i18n/ManagerBundle").getString("onbat");
		assertTrue(new String(Files.readAllBytes(Paths.get("event.log"))).contains("ups\t" + onBattery));
		listener.onResponse(reply(UPS + "6.1.0", 0), null);
		assertFalse(ups.alarms[2]);
		String end = ResourceBundle.getBundle("i18n/ManagerBundle").getString("endevent");
		assertTrue(new String(Files.readAllBytes(Paths.get("event.log"))).contains("ups\t" + end + " " + onBattery));
	}

	@Test
	void irmsRepliesBecomeTheOutletsOfTheUnit()
	{
		SnmpTreeNode rack = node("rack", 11, null);
		handler.selectedNode = rack;
		TreeProtocolListener listener = new TreeProtocolListener(SnmpActionHandler.treeManager);
		listener.reset();
		IrmsOutletPanel panel = SnmpActionHandler.treeManager.config.outletPanel;
		// outlet 2 off, outlet 3 on line B (it was on A), the labels and the version are texts
		listener.onResponse(reply(IRMS + "1.1.3.0", "fw 3", IRMS + "2.6.6.1", "Server", IRMS + "2.6.1.4", 21, IRMS + "2.5.5.0", 2304,
				IRMS + "2.6.3.1", 0, IRMS + "2.6.3.2", 1, IRMS + "2.6.3.3", 0, IRMS + "2.6.4.3", 1, IRMS + "2.5.2.0", 1,
				IRMS + "1.6.0", 220, IRMS + "1.7.0", 50), null);
		assertEquals(2.1, last(rack.ldi[3]), 1e-6);
		assertEquals(230, panel.voltageA);
		assertEquals(230.0, last(rack.ti1));
		// the nominal values, the nominal voltage also as the second series of the input chart
		assertEquals(220, panel.currentThreshold);
		assertEquals(50, panel.mainsThreshold);
		assertEquals(220.0, last(rack.ti2));
		assertEquals(2, panel.getInputMask() & 0x03);
		assertEquals(4, panel.getOutputMask() & 0x07);
		assertEquals(SnmpResponseHandler.INPUT_BLACKOUT_B, panel.status);
		listener.onResponse(reply(IRMS + "2.5.2.0", 0), null);
		assertEquals(SnmpResponseHandler.INPUT_OK, panel.status);

		// a request without reply marks the node and takes the unit offline
		listener.onTimeout(null, null);
		assertTrue(rack.timeout);
		assertFalse(panel.online);
	}

	@Test
	void aFolderWithoutAnImageShowsTheBlankMap()
	{
		// the map as the manager sets it up, on the root folder
		SnmpTreeNode root = node("World", 1, null);
		TreePanel map = new TreePanel();
		map.showFolder(root, new DefaultTreeModel(root));
		map.setSize(400, 300);
		BufferedImage shown = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		map.paint(shown.getGraphics());
		assertEquals(Color.white.getRGB(), shown.getRGB(200, 150));
	}

	@Test
	void aNodeAddedOnTheMapGoesIntoTheTree()
	{
		// no folder shown yet: the node goes to the end of the root
		SnmpTreeNode root = node("World", 1, null);
		node("first", 10, root);
		TreePanel map = new TreePanel();
		map.treeModel = new DefaultTreeModel(root);
		SnmpTreeNode added = node("added", 10, null);
		map.addNode(added);
		assertEquals(1, root.getIndex(added));
		// the root shown, a device and not a dummy folder: the node becomes its first child
		SnmpTreeNode top = node("top", 10, null);
		map.showFolder(top, new DefaultTreeModel(top));
		SnmpTreeNode next = node("next", 11, null);
		map.addNode(next);
		assertSame(top, next.getParent());
	}

	/** The node chosen as the tree's selection does: polled each second until the end. */
	static void poll(SnmpTreeNode node, Job job) throws Exception
	{
		handler.selectAndLoad(node, 1);
		try
		{
			job.run();
		}
		finally
		{
			handler.setActive(false);
			// the requests on their way are answered or time out before the next test
			Thread.sleep(2000);
		}
	}

	interface Job
	{
		void run() throws Exception;
	}

	@Test
	void aUpsGoingOnBatteryRaisesItsAlarmFromTheMonitorsAgent() throws Exception
	{
		PolledUps ups = new PolledUps();
		try
		{
			SnmpTreeNode node = node("ups_a", 10, null);
			node.port = AlarmJobsTest.agent(ups);
			String onBattery = "ups_a\t" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("onbat");
			poll(node, () -> {
				waitFor(() -> node.bav.getItemCount() > 0);
				ups.adapter.battery();
				// the present alarm rows are read after upsAlarmsPresent, and the alarm reaches the log
				waitFor(() -> node.alarms[2]);
				assertTrue(eventLog().contains(onBattery));
			});
		}
		finally
		{
			ups.stop();
		}
	}

	@Test
	void aUnitThatAnswersAgainIsRestoredWithoutBeingSelectedAgain() throws Exception
	{
		SnmpTreeNode rack = node("rack_b", 11, null);
		rack.port = AlarmJobsTest.freePort();
		IrmsSnmpStandIn unit = new IrmsSnmpStandIn("127.0.0.1", rack.port);
		poll(rack, () -> {
			// nothing answers: the walk's requests time out (tries shortened from 3 x 4 s) and close the session
			waitFor(() -> {
				if (SnmpActionHandler.snmpData.currentTarget != null && SnmpActionHandler.snmpData.currentTarget.node == rack)
					Arrays.fill(SnmpActionHandler.snmpData.snmpSession.target.retryTimeouts, 300);
				return rack.totalTimeout;
			});
			// the node table marks the node that does not answer, and no other
			NodeTableModel table = new NodeTableModel(new Vector(Arrays.asList(rack, node("rack_c", 11, null))), null);
			assertTrue(table.getValueAt(0, 0).toString().startsWith("*-rack_b"));
			assertEquals("rack_c", table.getValueAt(1, 0));
			String lost = ResourceBundle.getBundle("i18n/ManagerBundle").getString("devicecommlost");
			waitFor(() -> eventLog().contains("rack_b\t" + lost));
			unit.start();
			try
			{
				waitFor(() -> !rack.totalTimeout);
				assertTrue(eventLog().contains("rack_b\t" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("devicecommrest")));
			}
			finally
			{
				unit.stop();
			}
		});
	}
}
