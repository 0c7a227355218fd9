/*
 * Runs the manager's Advanced control dialog against the UPS monitor's SNMP agent serving a
 * PolledUps, and sends Wake-on-LAN to loopback. start() reuses AlarmJobsTest's static helpers to
 * launch the manager, add the agent as a type 10 node and open the dialog once. Both tests share
 * that dialog, and stop() disposes it and closes the manager. Each action opens boxes in turn,
 * such as a confirmation and then an input, which answer() closes.
 */
package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ups.monitor.PolledUps;

import java.awt.Window;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Advanced control from the manager's Tools menu, on a UPS reached through the UPS monitor's SNMP
 * agent, and Wake-on-LAN, pointed at this machine.
 */
@Timeout(120)
class AdvancedControlTest
{
	static PolledUps ups;
	static Window dialog;

	@BeforeAll
	static void start() throws Exception
	{
		manager();
		ups = new PolledUps();
		SnmpTreeNode node = poll("Server room", agent(ups), 10);
		// Waits for the node's bav list to fill before the menu item is used.
		waitFor(() -> node.bav.getItemCount() > 0);
		// press() clicks later on the event thread; this item of the third menu opens a box,
		// answered OK, after which the dialog shows.
		press((JMenuItem) frame.getJMenuBar().getMenu(2).getMenuComponent(1));
		answer(null, "OK");
		dialog = window(w -> w instanceof AdvancedControlDialog);
	}

	@AfterAll
	static void stop() throws Exception
	{
		edt(dialog::dispose);
		closeManager();
		ups.stop();
	}

	@Test
	void shutdownAndStartupAfterDelayReachTheUps() throws Exception
	{
		press(button(dialog, "Shutdown after delay"));
		answer(null, "OK");
		answer("30", "OK");
		// Waits until the adapter has a countdown, then allows up to 10 s of it to have passed.
		waitFor(() -> ups.adapter.secondsToShutdown() > 0);
		assertTrue(ups.adapter.secondsToShutdown() <= 30 && ups.adapter.secondsToShutdown() > 20);
		press(button(dialog, "Startup after delay"));
		answer(null, "OK");
		answer("170", "OK");
		// up 170 s from now, which is 140 to 150 s after the shutdown: 3 minutes
		waitFor(() -> ups.adapter.getRestartMinutes() == 3);
	}

	@Test
	void wakeOnLanSendsTheMagicPacket() throws Exception
	{
		System.setProperty("wakeonlan.address", "127.0.0.1");
		// Bound on loopback port 9 before the click so the packet sent there is not lost;
		// receive() fails after 10 s.
		try (DatagramSocket socket = new DatagramSocket(9, InetAddress.getByName("127.0.0.1"))) {
			socket.setSoTimeout(10000);
			press(button(dialog, "Wake on LAN"));
			answer("00-60-35-0A-fb-03", "OK");
			DatagramPacket p = new DatagramPacket(new byte[200], 200);
			socket.receive(p);
			// A magic packet is six 0xff bytes followed by the six-byte MAC 16 times, 6 + 96 = 102
			// bytes; for example, byte 10 is mac[10 % 6] = mac[4] = 0xfb.
			assertEquals(102, p.getLength());
			byte[] mac = { 0, 0x60, 0x35, 0x0a, (byte) 0xfb, 3 };
			for (int i = 0; i < 102; i++)
				assertEquals(i < 6 ? (byte) 0xff : mac[i % 6], p.getData()[i]);
			// a MAC address that is none
			press(button(dialog, "Wake on LAN"));
			// Three bytes are not a MAC address, so the box that follows must show the bundle's
			// advance3 message.
			answer("00-60-35", "OK");
			assertEquals(ResourceBundle.getBundle("i18n/ManagerBundle").getString("advance3"), answer(null, "OK"));
		} finally {
			System.clearProperty("wakeonlan.address");
		}
	}
}
