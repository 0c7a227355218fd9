package irms;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Starts IRMS tools and its serial line the way a user does, and works its dialogs. */
public class Fixture {

	/** A socat pseudo-terminal pair: dir/device for the device, dir/app for the program. */
	public static Process socat(Path dir) throws Exception {
		Process p = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + dir.resolve("device"), "pty,raw,echo=0,link=" + dir.resolve("app"))
				.redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
		waitFor(() -> Files.exists(dir.resolve("device")) && Files.exists(dir.resolve("app")), 5000);
		return p;
	}

	/** ConfigIRMS.xml as the Setup dialog writes it; the given hosts are enabled. */
	public static void writeConfig(boolean local, String port, int snmpPort, String... hosts) throws Exception {
		XMLEncoder e = new XMLEncoder(new FileOutputStream("ConfigIRMS.xml"));
		e.writeObject(local);
		e.writeObject(port);
		e.writeObject("" + snmpPort);
		e.writeObject("1");
		e.writeObject("public");
		e.writeObject("private");
		for (int i = 0; i < 8; i++) e.writeObject(i < hosts.length ? hosts[i] : "");
		for (int i = 0; i < 8; i++) e.writeObject("Unit " + i);
		for (int i = 0; i < 8; i++) e.writeObject(i < hosts.length);
		e.writeObject(new int[] {4, 4, 4, 4, 4, 4, 4, 4});
		e.close();
	}

	/** Runs IRMSTools.main as from a fresh start and returns its window. */
	public static IRMSTools launch(String... args) {
		IRMSTools.showCommandsMenu = false;
		IRMSTools.main(args);
		IRMSTools t = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof IRMSTools && f.isShowing()) t = (IRMSTools) f;
		return t;
	}

	/** Stops the monitoring (as Setup does, with no settings left to restart from) and closes. */
	public static void close(IRMSTools t) {
		new File("ConfigIRMS.xml").delete();
		if (t != null) {
			t.stopPolling();
			t.dispose();
		}
	}

	/** The states of the unit's sockets: 0 off, 1 line A, 2 line B. */
	public static int[] states(IrmsOutletPanel p) {
		return java.util.Arrays.stream(p.outlets).mapToInt(s -> s.state).toArray();
	}

	/** The current shown for socket i, in amperes. */
	public static float current(IrmsOutletPanel p, int i) {
		return p.outlets[i].current;
	}

	public static void waitFor(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				fail(e);
			}
		}
	}

	public static void waitFor(BooleanSupplier done) {
		waitFor(done, 15000);
	}

	/** The first component of the type in the container's tree, or null. */
	public static <T> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** The showing dialog of this type and title, once it is there. */
	public static <T extends JDialog> T dialog(Class<T> type, String title) {
		Object[] found = new Object[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle()))) found[0] = w;
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Presses the dialog's button and waits until the dialog has gone. */
	public static void press(JDialog d, String button) {
		AbstractButton b = find(d, AbstractButton.class, button);
		SwingUtilities.invokeLater(b::doClick);
		waitFor(() -> !d.isShowing());
	}

	/** Answers the input dialog with this title. */
	public static void answer(String title, String text) throws Exception {
		JDialog d = dialog(JDialog.class, title);
		JTextField f = find(d, JTextField.class, null);
		SwingUtilities.invokeAndWait(() -> f.setText(text));
		press(d, "OK");
	}

	/** Answers Yes to the confirmation that follows. */
	public static void confirm() {
		press(dialog(JDialog.class, "IRMSTools"), "Yes");
	}

	/** A mouse event on the component, sent on the event thread without waiting. */
	public static void mouse(Component c, int id, int x, int y) {
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, 1, false)));
	}

	/** Clicks a menu item (or any button) on the event thread without waiting. */
	public static void click(AbstractButton b) {
		SwingUtilities.invokeLater(b::doClick);
	}
}
