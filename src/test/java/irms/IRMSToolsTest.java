/*
 * Checks IRMSTools from a first run without ConfigIRMS.xml: the title, the menus, the eight unit
 * frames and the splash, then About, then Setup cancelling and saving SNMP settings against a
 * local IrmsSnmpStandIn unit. The ordered tests share one window. Exit runs in a child JVM through
 * this class's main, because it ends the whole process.
 */
package irms;

import static irms.Fixture.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import standin.IrmsSnmpStandIn;
import ups.ui.SplashWindow;

/** The start (first run, no ConfigIRMS.xml), Setup, About and Exit. */
@Timeout(90)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IRMSToolsTest {

	static IRMSTools t;

	@BeforeAll
	static void start() {
		// Deleting the settings first makes launch take the first-run path.
		new File("ConfigIRMS.xml").delete();
		t = launch();
	}

	@AfterAll
	static void stop() {
		close(t);
	}

	@Test
	@Order(1)
	void startsWithItsWindowAndEightUnitFrames() {
		assertNotNull(t);
		assertEquals("IRMSTools 1.5.1", t.getTitle());
		// launch clears showCommandsMenu, so only File and Help are expected.
		assertEquals(List.of("File", "Help"), List.of(t.getJMenuBar().getMenu(0).getText(), t.getJMenuBar().getMenu(1).getText()));
		long shown = Arrays.stream(t.getContentPane().getComponents()).filter(c -> c instanceof JInternalFrame && c.isVisible()).count();
		assertEquals(8, shown);
		assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof SplashWindow && w.isShowing()));
	}

	@Test
	@Order(2)
	void aboutShowsTheSplash() {
		// Waits for the start splash to close first; otherwise About would pass on the splash
		// already showing.
		waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof SplashWindow && w.isShowing()));
		click(t.getJMenuBar().getMenu(1).getItem(0));
		waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof SplashWindow && w.isShowing()));
	}

	@Test
	@Order(3)
	void setupCancelsOrSavesAndRestartsMonitoring() throws Exception {
		// Port 0 lets the unit take a free port, which is read back through getPort.
		IrmsSnmpStandIn unit = new IrmsSnmpStandIn("127.0.0.1", 0);
		unit.start();
		try {
			AbstractButton setup = t.getJMenuBar().getMenu(0).getItem(0);
			click(setup);
			press(dialog(ConnectionDialog.class, "IRMS Connection"), "Cancel");
			assertFalse(new File("ConfigIRMS.xml").exists());

			click(setup);
			ConnectionDialog d = dialog(ConnectionDialog.class, "IRMS Connection");
			// The fields are reached by their place in the content pane, so any change to the
			// dialog's layout order breaks these indexes.
			Component[] c = d.getContentPane().getComponents();
			SwingUtilities.invokeAndWait(() -> {
				((AbstractButton) c[1]).doClick();  // Remote (SNMP)
				((JTextField) c[5]).setText("" + unit.getPort());
				((JTextField) c[7]).setText("1");
				((AbstractButton) c[14]).doClick();  // device 0
				((JTextField) c[22]).setText("127.0.0.1");
				((JTextField) c[31]).setText("Rack A");
			});
			assertFalse(c[3].isEnabled());  // no serial port in SNMP mode
			assertTrue(c[22].isEnabled() && !c[23].isEnabled());
			press(d, "OK");

			// Values are read in the order writeConfig writes them: the local flag, the serial
			// port (skipped), the SNMP port, "1", the two community strings, then host 0.
			XMLDecoder in = new XMLDecoder(new FileInputStream("ConfigIRMS.xml"));
			assertEquals(false, in.readObject());
			in.readObject();
			assertEquals(List.of("" + unit.getPort(), "1", "public", "private", "127.0.0.1"),
					List.of(in.readObject(), in.readObject(), in.readObject(), in.readObject(), in.readObject()));
			in.close();
			// OK also restarts polling; the label read from the unit shows that the saved settings
			// are in use.
			waitFor(() -> t.outlets[0].online && "Server 1".equals(t.outlets[0].outlets[0].label));
			assertEquals("Rack A - 127.0.0.1", ((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, t.outlets[0])).getTitle());
		} finally {
			// close(null) only deletes the settings file; polling is stopped here because the
			// window stays open until stop.
			close(null);
			t.stopPolling();
			unit.stop();
		}
	}

	@Test
	void exitEndsTheProgram() throws Exception {
		// A temporary working directory keeps the child's ConfigIRMS.xml apart from this JVM's.
		File dir = Files.createTempDirectory("irms").toFile();
		String cp = System.getProperty("java.class.path");
		// Adds the code sources of the test, the program, jSerialComm and JUnit, so the child
		// loads them even if java.class.path lacks them.
		for (Class<?> c : new Class<?>[] {IRMSToolsTest.class, IRMSTools.class, com.fazecast.jSerialComm.SerialPort.class, Test.class})
			cp += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, "irms.IRMSToolsTest")
				.directory(dir).inheritIO().start();
		// Exit value 0 within 60 seconds means File > Exit ended the child; main otherwise exits
		// with 3 after 30 seconds.
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
	}

	/** Started by exitEndsTheProgram: the program, then File > Exit. */
	public static void main(String[] args) throws Exception {
		IRMSTools tools = launch();
		Thread.sleep(1000);
		click(tools.getJMenuBar().getMenu(0).getItem(2));
		Thread.sleep(30000);
		System.exit(3);
	}
}
