package irms;

import static irms.Fixture.*;
import static java.awt.event.MouseEvent.MOUSE_CLICKED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.util.Arrays;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import standin.IrmsSnmpStandIn;

/** IRMS tools -s polling one unit over SNMP (on 127.0.0.1). */
@Timeout(120)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SnmpJobsTest {

	static IrmsSnmpStandIn unit;
	static IRMSTools t;
	static SocketPanel sp;

	@BeforeAll
	static void start() throws Exception {
		// Port 0 takes a free port, which writeConfig passes on as the SNMP port.
		unit = new IrmsSnmpStandIn("127.0.0.1", 0);
		unit.off[2] = true;
		unit.lineB[5] = true;
		unit.blackoutA = true;
		unit.start();
		// SNMP mode with only host 0 enabled, so the frames of units 1 to 7 stay hidden.
		writeConfig(false, null, unit.getPort(), "127.0.0.1");
		t = launch("-s");
		waitFor(() -> t.outlets[0].online && "Fan".equals(t.outlets[0].outlets[7].label));
	}

	@AfterAll
	static void stop() {
		close(t);
		unit.stop();
	}

	/** Opens the detail of a socket of unit 0 and clicks at x, y in it. */
	static void detail(int socket, int x, int y) {
		mouse(t.outlets[0], MOUSE_PRESSED, 1 + 80 * socket + 20, 70);
		// Assigns sp inside the wait and also checks socketIndex, so a panel left over from an
		// earlier socket is not taken.
		waitFor(() -> (sp = find(t.getContentPane(), SocketPanel.class, null)) != null && sp.socketIndex == socket);
		mouse(sp, MOUSE_CLICKED, x, y);
	}

	@Test
	@Order(1)
	void pollingShowsTheUnit() {
		IrmsOutletPanel p = t.outlets[0];
		waitFor(() -> p.outlets[5].state == 2 && "Blackout A".equals(p.statusText));
		assertArrayEquals(new int[] {1, 1, 0, 1, 1, 2, 1, 1}, states(p));
		assertEquals("Server 1", p.outlets[0].label);
		assertEquals(1.2f, p.outlets[0].current);
		assertEquals(0f, p.outlets[2].current);
		// Blackout A makes line A read 0 volts.
		assertEquals(0, p.voltageA);  // line A out
		assertEquals(229, p.voltageB);
		assertTrue(p.blackoutA && !p.blackoutB);  // the wave of line B only
		assertEquals("Unit 0 - 127.0.0.1", ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, p)).getTitle());
		assertFalse(SwingUtilities.getAncestorOfClass(JInternalFrame.class, t.outlets[1]).isVisible());
	}

	@Test
	@Order(2)
	void socketDetailSwitchesASocket() {
		detail(4, 30, 410);  // Off
		confirm();
		waitFor(() -> unit.off[4]);
		detail(4, 120, 410);  // In B
		confirm();
		waitFor(() -> !unit.off[4] && unit.lineB[4]);
		detail(4, 75, 410);  // In A
		confirm();
		waitFor(() -> !unit.off[4] && !unit.lineB[4]);
		detail(4, 160, 410);  // Reset
		confirm();
		// The reset is counted once, and the socket comes back on line A.
		waitFor(() -> unit.resets[4] == 1);
		waitFor(() -> t.outlets[0].outlets[4].state == 1);
	}

	@Test
	@Order(3)
	void thresholdsAreSet() throws Exception {
		detail(0, 100, 290);
		answer("IRMSTools", "9");
		waitFor(() -> unit.currentThreshold == 9);
		detail(0, 100, 315);
		answer("IRMSTools", "12");
		waitFor(() -> unit.mainsThreshold == 12 && t.outlets[0].mainsThreshold == 12);
	}

	@Test
	@Order(4)
	void aRefusedThresholdTakesThePasswordTyped() throws Exception {
		// With the set community changed, the first set is refused and the password prompt
		// appears; later sets go through with the typed password and no prompt.
		unit.setCommunity = "t0ken";
		detail(0, 100, 290);
		answer("IRMSTools", "11");
		answer("Password requested", "t0ken");
		detail(0, 100, 290);
		answer("IRMSTools", "11");
		detail(0, 100, 315);
		answer("IRMSTools", "14");
		waitFor(() -> unit.currentThreshold == 11 && unit.mainsThreshold == 14);
	}

	@Test
	@Order(5)
	void aRefusedCommandAsksForThePassword() throws Exception {
		unit.setCommunity = "s3cret";
		detail(6, 30, 410);
		confirm();
		answer("Password requested", "s3cret");
		// The refused command is not resent after the password; only the repeated command switches
		// socket 6.
		assertFalse(unit.off[6]);
		detail(6, 30, 410);
		confirm();
		waitFor(() -> unit.off[6]);
	}

	@Test
	@Order(6)
	void pollingReadsTheThresholdAndTheVersion() {
		// Changed on the unit only, so polling must read it back.
		unit.currentThreshold = 13;
		waitFor(() -> t.outlets[0].currentThreshold == 13 && unit.version.equals(t.outlets[0].lastMessage));
	}

	@Test
	@Order(7)
	void pollingRedrawsTheOpenDetail() throws Exception {
		// y=230 is on the drawn currents, which take no action.
		detail(0, 100, 230);  // on the currents: no action
		Robot r = new Robot();
		Point at = sp.getLocationOnScreen();
		// The currents area, taken as 180 by 80 pixels at 10, 185 in the panel; Robot needs a real
		// display.
		Rectangle currents = new Rectangle(at.x + 10, at.y + 185, 180, 80);
		int[][] shown = {null};
		// Java evaluates the old shown[0] before the assignment, so this waits until two captures
		// in a row match.
		waitFor(() -> Arrays.equals(shown[0], shown[0] = pixels(r, currents)));  // drawn and still
		unit.load[0] = 57;
		waitFor(() -> current(t.outlets[0], 0) == 5.7f);
		// After 5.7 A is shown the captured pixels must differ, which means polling repainted the
		// open panel.
		waitFor(() -> !Arrays.equals(shown[0], pixels(r, currents)));
	}

	static int[] pixels(Robot r, Rectangle area) {
		return r.createScreenCapture(area).getRGB(0, 0, area.width, area.height, null, 0, area.width);
	}
}
