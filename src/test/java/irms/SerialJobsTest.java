/*
 * Runs IRMSTools -s over a socat pseudo-terminal pair to an IrmsSerialStandIn bus answering units
 * 0, 1 and 2 plus a rack. It checks the scan, socket switching, thresholds, timed shutdown, the
 * all-socket commands, an address change and recovery after a short reply. The ordered tests share
 * one window and bus, and later tests count on socket states left by earlier ones.
 */
package irms;

import static irms.Fixture.*;
import static java.awt.event.MouseEvent.MOUSE_CLICKED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import standin.IrmsSerialStandIn;
import standin.IrmsSerialStandIn.Unit;

/** IRMS tools -s on a serial line (socat pty) with units 0, 1, 2 and the rack at its far end. */
@Timeout(120)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SerialJobsTest {

	static Process socat;
	static IrmsSerialStandIn bus;
	static IRMSTools t;

	@BeforeAll
	static void start() throws Exception {
		Path dir = Files.createTempDirectory("irms");
		socat = socat(dir);
		// The bus takes the device end of the pair; the program is given the app end through the
		// settings.
		bus = new IrmsSerialStandIn(dir.resolve("device").toString(), 0, 1, 2);
		// The rack, the open door, unit 2's off socket 6, its line-B socket 5 and blackout B are
		// the values the scan test expects.
		bus.rack = true;
		bus.doorOpen = true;
		Unit u = bus.unit(2);
		u.off[6] = true;
		u.lineB[5] = true;
		u.blackoutB = true;
		bus.start();
		writeConfig(true, dir.resolve("app").toString(), 161);
		t = launch("-s");
		waitFor(() -> t.outlets[0].online && t.outlets[1].online && t.outlets[2].online && t.rackComponent.active, 30000);
	}

	@AfterAll
	static void stop() throws Exception {
		close(t);
		bus.stop();
		socat.destroy();
	}

	static boolean frameShown(java.awt.Component c) {
		return SwingUtilities.getAncestorOfClass(JInternalFrame.class, c).isVisible();
	}

	@Test
	@Order(1)
	void scanShowsTheUnitsThatAnswerAndTheRack() {
		IrmsOutletPanel p = t.outlets[2];
		waitFor(() -> "Blackout B".equals(p.statusText) && p.lastMessage.startsWith("IRMS 8 fw 2.1"));
		assertEquals(1.2f, p.outlets[0].current);
		assertEquals(2.1f, p.outlets[3].current);
		assertArrayEquals(new int[] {1, 1, 1, 1, 1, 2, 0, 1}, states(p));
		assertEquals(0f, p.outlets[6].current);
		assertEquals(230, p.voltageA);  // input line A
		assertEquals(229, p.voltageB);  // input line B
		assertEquals(20, p.mainsThreshold);
		// Addresses 3 to 7 never answer, so their panels stay offline and their frames hidden.
		for (int i = 3; i < 8; i++)
			assertFalse(t.outlets[i].online || frameShown(t.outlets[i]));
		waitFor(() -> frameShown(t.outlets[0]) && frameShown(t.rackComponent));
		assertTrue(t.rackComponent.doorOpen && t.rackComponent.fan1On && !t.rackComponent.smoke);
		assertEquals(24, t.rackComponent.temp1);
		assertTrue(t.rackComponent.version.startsWith("IRACK fw 1.0"));
	}

	@Test
	@Order(2)
	void socketDetailSwitchesASocket() {
		// Presses socket 3's column, taking columns as 80 pixels wide from x=1: x = 1 + 240 + 20 =
		// 261.
		mouse(t.outlets[2], MOUSE_PRESSED, 1 + 80 * 3 + 20, 70);
		waitFor(() -> find(t.getContentPane(), SocketPanel.class, null) != null);
		SocketPanel sp = find(t.getContentPane(), SocketPanel.class, null);
		Unit u = bus.unit(2);
		// The buttons sit on the row at y=410: Off at x=30, In A at 75, In B at 120, Reset at 160;
		// each asks for confirmation.
		mouse(sp, MOUSE_CLICKED, 120, 410);  // In B
		confirm();
		waitFor(() -> u.lineB[3] && !u.off[3]);
		mouse(sp, MOUSE_CLICKED, 30, 410);  // Off
		confirm();
		waitFor(() -> u.off[3]);
		mouse(sp, MOUSE_CLICKED, 75, 410);  // In A
		confirm();
		// Sockets 5 and 6 keep their states, so switching socket 3 left the others alone.
		waitFor(() -> !u.off[3] && !u.lineB[3] && u.lineB[5] && u.off[6]);
		mouse(sp, MOUSE_CLICKED, 160, 410);  // Reset
		confirm();
		JDialog m = dialog(JDialog.class, "IRMSTools");
		assertEquals("Reset supported only with SNMP", find(m, JLabel.class, null).getText());
		press(m, "OK");
	}

	@Test
	@Order(3)
	void thresholdsAreSet() throws Exception {
		SocketPanel sp = find(t.getContentPane(), SocketPanel.class, null);
		Unit u = bus.unit(2);
		// y=290 sets the current threshold and y=315 the mains threshold; each wait also checks
		// that the other value stayed.
		mouse(sp, MOUSE_CLICKED, 100, 290);
		answer("IRMSTools", "7");
		waitFor(() -> u.currentThreshold == 7 && u.mainsThreshold == 20);
		waitFor(() -> t.outlets[2].currentThreshold == 7);  // read back
		mouse(sp, MOUSE_CLICKED, 100, 315);
		answer("IRMSTools", "12");
		waitFor(() -> u.currentThreshold == 7 && u.mainsThreshold == 12);
	}

	@Test
	@Order(4)
	void timedShutdownAndRestoreIsSent() throws Exception {
		click(((JMenu) t.getJMenuBar().getMenu(1).getMenuComponent(0)).getItem(2));
		ShutdownDialog d = dialog(ShutdownDialog.class, "IRMSTools");
		// Selects sockets 0 and 4; socket 6 is off on unit 2 and must not join, so the mask is
		// 0x11, bits 0 and 4.
		mouse(d.outputButtons[0], MOUSE_PRESSED, 5, 5);
		mouse(d.outputButtons[4], MOUSE_PRESSED, 5, 5);
		mouse(d.outputButtons[6], MOUSE_PRESSED, 5, 5);  // off: cannot be chosen
		SwingUtilities.invokeAndWait(() -> {
			d.shutdownField.setText("600");
			d.restoreField.setText("10");
			d.unitBox.setSelectedIndex(1);
		});
		click(d.okButton);
		Unit u = bus.unit(2);
		// The 10 typed for restore sits in the low bits of 0x800A; the label then shows the mask
		// in hex.
		waitFor(() -> u.shutdownMask == 0x11 && u.shutdownTime == 600 && u.restoreTime == 0x800A);
		assertEquals("11", d.outputLabel.getText());
		press(d, "Cancel");
	}

	@Test
	@Order(5)
	void turnAllAddressesUnitZero() {
		// Each item sets all eight sockets of unit 0, and the waits compare the whole arrays.
		JMenu commands = t.getJMenuBar().getMenu(1);
		Unit u = bus.unit(0);
		click(commands.getItem(2));  // on B
		waitFor(() -> java.util.Arrays.equals(u.lineB, new boolean[] {true, true, true, true, true, true, true, true}));
		click(commands.getItem(3));  // off
		waitFor(() -> java.util.Arrays.equals(u.off, new boolean[] {true, true, true, true, true, true, true, true}));
		click(commands.getItem(1));  // on A
		waitFor(() -> java.util.Arrays.equals(u.off, new boolean[8]) && java.util.Arrays.equals(u.lineB, new boolean[8]));
	}

	@Test
	@Order(6)
	void unitAddressChanges() throws Exception {
		waitFor(() -> t.outlets[1].online);
		// x=637, y=22 is taken as the address spot of unit 1's panel; 9 is refused with a message,
		// and 5 moves the unit.
		mouse(t.outlets[1], MOUSE_PRESSED, 637, 22);
		answer("IRMSTools", "9");  // no such address
		press(dialog(JDialog.class, "IRMSTools"), "OK");
		mouse(t.outlets[1], MOUSE_PRESSED, 637, 22);
		answer("IRMSTools", "5");
		waitFor(() -> bus.unit(5) != null && bus.unit(1) == null);
		waitFor(() -> t.outlets[5].online && frameShown(t.outlets[5]) && !t.outlets[1].online, 30000);
	}

	@Test
	@Order(7)
	void aShortReplyTimesOutAndTheScanGoesOn() {
		// Waits until the bus has cleared shortNext, then checks that polling still goes on by
		// reading a fresh load.
		bus.shortNext = true;
		waitFor(() -> !bus.shortNext, 30000);
		// A load of 57 shows as 5.7 amperes, that is, tenths of an ampere.
		bus.unit(0).load[0] = 57;
		waitFor(() -> current(t.outlets[0], 0) == 5.7f, 30000);
	}
}
