/*
 * Drives the UPS viewer frame through a user's actions against a UPS adapter served on loopback,
 * and reads the results back from the Swing components and from what the adapter recorded. open()
 * saves and clears the files the viewer reads and writes, starts the adapter on port 33000, builds
 * the frame on the event thread and starts monitoring, noting which thread started so close() can
 * wait for it. close() closes the window, stops the adapters and puts the saved files back. The
 * helpers run code on the event thread, poll conditions, and click menus and buttons through
 * invokeLater so that modal dialogs do not block the test thread. Most tests first wait for a full
 * poll with waitForStatus().
 */
package Venus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.schedule.EventLogDialog;
import app.schedule.UpsLogDialog;

import com.ups.util.EventLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.UpsAdapterStandIn;

/**
 * Every job of the UPS viewer, opened as the monitor's launch label opens it, against a UPS
 * adapter on 127.0.0.1:33000. The viewer polls this machine's address; the tests point its
 * client at loopback, where the adapter listens. Broadcasts go to the address of the
 * ups.broadcast setting, which the tests set to a loopback address.
 */
@Timeout(60)
class ViewerJobsTest
{
	/**
	 * Files the viewer reads or writes in the working folder; open() keeps a copy of any that
	 * exist and close() restores it, so a test run leaves the folder as it found it.
	 */
	static final String[] FILES = { "upsmon.ini", "jupsmon.ini", "event.log", "data0.log" };
	/**
	 * Bytes of each file in FILES that existed before the test, keyed by name; a name absent here
	 * means close() leaves that file deleted.
	 */
	final Map<String, byte[]> saved = new HashMap<>();
	/**
	 * The adapter every test polls on port 33000, and a second one that some tests start on
	 * another port or address; close() stops the second only when a test set it.
	 */
	UpsAdapterStandIn ups, other;
	UpsViewerFrame viewer;
	/**
	 * The thread that startMonitoring() started; close() and the window-closing test join it to
	 * see the client stop.
	 */
	Thread poller;

	@BeforeEach
	void open() throws Exception
	{
		for (String f : FILES) {
			// Saved before deleting so each test starts from only the two ini files written below,
			// with no event or data log left from earlier runs.
			if (new File(f).exists()) saved.put(f, Files.readAllBytes(Path.of(f)));
			new File(f).delete();
		}
		Files.writeString(Path.of("upsmon.ini"), "[Network]\nCheckRate=1\n");
		Files.writeString(Path.of("jupsmon.ini"), "[Java common]\n");
		// The third argument matches the device number the Change UPS dialog is given for this
		// adapter ("1" here, "2" for the second one).
		ups = new UpsAdapterStandIn("127.0.0.1", 33000, 1);
		// Up to 51 tries 100 ms apart, about 5 s, before the BindException is let through.
		for (int i = 0; ; i++)
			try {
				ups.start();
				break;
			} catch (BindException e) {  // the last test's adapter lets the port go a moment after stop
				if (i == 50) throw e;
				Thread.sleep(100);
			}
		viewer = onEdt(() -> {
			UpsViewerFrame v = new UpsViewerFrame();
			// The host is set before startMonitoring() below, so the client's first poll already
			// goes to loopback.
			v.upsClient.host = "127.0.0.1";
			return v;
		});
		// The threads alive before and after startMonitoring() are compared, and the new one with
		// the default "Thread-" name prefix is taken as the poller; orElseThrow fails setup if
		// none started.
		Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
		onEdt(() -> { viewer.startMonitoring(); return null; });
		Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
		started.removeAll(before);
		poller = started.stream().filter(t -> t.getName().startsWith("Thread-")).findFirst().orElseThrow();
	}

	@AfterEach
	void close() throws Exception
	{
		// Cleared first, so a test that set the broadcast address cannot pass it on to the next
		// test even if the rest of teardown fails.
		System.clearProperty("ups.broadcast");
		try {
			if (viewer != null) onEdt(() -> {
				// WINDOW_CLOSING runs the frame's own closing handlers, which the last test shows
				// stop the poller; dispose() alone fires windowClosed, not windowClosing.
				viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
				viewer.dispose();
				return null;
			});
			// Waits at most 5 s for the poller to end before the adapter stops and frees port
			// 33000 for the next test.
			if (poller != null) poller.join(5000);
			ups.stop();
			if (other != null) other.stop();
		} finally {
			// In finally so the folder is restored even when closing the viewer or stopping an
			// adapter throws.
			for (String f : FILES) {
				new File(f).delete();
				if (saved.containsKey(f)) Files.write(Path.of(f), saved.get(f));
			}
		}
	}

	/**
	 * Runs the call on the event thread and waits for its value; a checked exception is wrapped in
	 * RuntimeException, which invokeAndWait reports as an InvocationTargetException. It must not
	 * be called from the event thread, where invokeAndWait throws an Error.
	 */
	static <T> T onEdt(Callable<T> c) throws Exception
	{
		AtomicReference<T> r = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try { r.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
		});
		return r.get();
	}

	/**
	 * Checks up to 200 times 50 ms apart, about 10 s, then asserts the condition once more so a
	 * timeout fails with the given text.
	 */
	static void waitFor(BooleanSupplier ok, String what) throws InterruptedException
	{
		for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) Thread.sleep(50);
		assertTrue(ok.getAsBoolean(), what);
	}

	/** Picks a menu item the way a user does; a modal dialog it opens is found with window(). */
	void menu(String text)
	{
		// invokeLater rather than invokeAndWait, because a menu item that opens a modal dialog
		// would otherwise hold the test thread until the dialog closed. Every direct item of every
		// menu whose text matches is clicked, not just the first.
		SwingUtilities.invokeLater(() -> {
			for (int m = 0; m < viewer.getJMenuBar().getMenuCount(); m++) {
				JMenu menu = viewer.getJMenuBar().getMenu(m);
				for (Component c : menu.getMenuComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) ((JMenuItem) c).doClick();
			}
		});
	}

	/** The showing window of the type, or the dialog that holds a component of the type. */
	static <T> T window(Class<T> type) throws InterruptedException
	{
		// Of the matches, the last showing one in Window.getWindows() order wins; a window that is
		// itself of the type is taken before searching inside it, because find() checks only
		// children.
		AtomicReference<Object> found = new AtomicReference<>();
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing()) {
					Object c = type.isInstance(w) ? w : find(w, type);
					if (c != null) found.set(c);
				}
			return found.get() != null;
		}, type.getSimpleName() + " shown");
		return type.cast(found.get());
	}

	/**
	 * Depth-first over the children, returning the first match in component order; the root itself
	 * is never tested, and null means there is no match.
	 */
	static <T> T find(Container root, Class<T> type)
	{
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) return type.cast(c);
			if (c instanceof Container) {
				T t = find((Container) c, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	static void click(Container root, String text) throws Exception
	{
		// Collects every button under the root and clicks the first whose text matches exactly;
		// nothing is waited for, so the button must already be in the tree or the AssertionError
		// is thrown.
		List<AbstractButton> buttons = new ArrayList<>();
		collect(root, AbstractButton.class, buttons);
		for (AbstractButton b : buttons)
			if (text.equals(b.getText())) {
				// Clicked later on the event thread so that a modal dialog the button opens does
				// not block this method.
				SwingUtilities.invokeLater(b::doClick);
				return;
			}
		throw new AssertionError("no button " + text);
	}

	static <T> void collect(Container root, Class<T> type, List<T> into)
	{
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) into.add(type.cast(c));
			if (c instanceof Container) collect((Container) c, type, into);
		}
	}

	/** Answers the question box now showing: types the text (if any), then presses the button. */
	static void answer(String text, String button) throws Exception
	{
		JOptionPane pane = window(JOptionPane.class);
		// The text goes into the first text field of the pane, as in an input question; with null,
		// the pane is answered by its button alone.
		if (text != null) onEdt(() -> { find(pane, JTextField.class).setText(text); return null; });
		click(pane, button);
		waitFor(() -> !pane.isShowing(), "question answered");
		onEdt(() -> null);  // the action that asked has run on
	}

	static List<String> texts(Container root)
	{
		// Label texts in depth-first component order; callers check only whether a text is
		// present, not where.
		List<JLabel> labels = new ArrayList<>();
		collect(root, JLabel.class, labels);
		List<String> t = new ArrayList<>();
		for (JLabel l : labels) t.add(l.getText());
		return t;
	}

	static JLabel label(Container root, String text)
	{
		List<JLabel> labels = new ArrayList<>();
		collect(root, JLabel.class, labels);
		// The first label whose text is exactly the given one; throws NoSuchElementException when
		// no such label is in the tree yet.
		return labels.stream().filter(l -> text.equals(l.getText())).findFirst().orElseThrow();
	}

	/** The seven-line readout of the Scheme tab, title first. */
	List<String> readout()
	{
		// The readout is the first JPanel found depth-first under schemePanel; the drawing is a
		// non-panel child, which the region test picks.
		return texts(find(viewer.schemePanel, JPanel.class));
	}

	void waitForStatus() throws InterruptedException
	{
		// The standard tab must show "230 V" and the Scheme tab the identity line, so the test
		// starts only after a poll has reached both tabs.
		waitFor(() -> texts(viewer.standardPanel).contains("230 V") && readout().contains("Id: StandIn UPS 1000"), "first values");
	}

	@Test
	void standardAndSchemeTabsShowLiveValues() throws Exception
	{
		waitForStatus();
		List<String> shown = texts(viewer.standardPanel);
		// The adapter's values as the standard tab formats them, each with its unit.
		for (String v : new String[] { "35 %", "100 %", "27.6 V", "10 min", "50.0 Hz" })
			assertTrue(shown.contains(v), v + " in " + shown);
		waitFor(() -> label(viewer.standardPanel, "On line").getBackground().equals(Color.green), "on line shown");
		assertTrue(readout().containsAll(List.of("General", "Serial: SI0000001", "Protocol: HTSER1")), readout().toString());
		// Setting the load on the adapter changes only what the next poll reads, so the check
		// waits for "80 %".
		ups.load = 80;
		waitFor(() -> texts(viewer.standardPanel).contains("80 %"), "new load shown");
		ups.battery();
		// The "On battery" label turns red, and the scheme panel's onBattery flag is set from the
		// same poll.
		waitFor(() -> label(viewer.standardPanel, "On battery").getBackground().equals(Color.red), "on battery shown");
		assertTrue(viewer.schemePanel.onBattery);
	}

	@Test
	void clickingASchemeRegionPicksTheReadout() throws Exception
	{
		waitForStatus();
		// The drawing is the first child of schemePanel that is not a JPanel; the panel child is
		// the readout.
		Component schema = onEdt(() -> {
			for (Component c : viewer.schemePanel.getComponents()) if (!(c instanceof JPanel)) return c;
			return null;
		});
		// Each row holds the x and y of a click in the drawing, the title the readout must then
		// show first, and one line it must contain; for example, a click at (150, 200) must give
		// "Battery" with "Voltage 27.6 V".
		String[][] regions = { { "50", "200", "Input", "Voltage 230 V" }, { "150", "200", "Battery", "Voltage 27.6 V" },
				{ "300", "200", "Output", "Load 35 %" }, { "200", "100", "Bypass", "Frequency 50.0 Hz" },
				{ "200", "20", "General", "Id: StandIn UPS 1000" } };
		for (String[] r : regions) {
			// Press and release are dispatched synchronously on the event thread, so the readout
			// read right after already reflects the click.
			onEdt(() -> {
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
					schema.dispatchEvent(new MouseEvent(schema, id, System.currentTimeMillis(), 0,
							Integer.parseInt(r[0]), Integer.parseInt(r[1]), 1, false));
				return null;
			});
			List<String> lines = readout();
			assertEquals(r[2], lines.get(0));
			assertTrue(lines.contains(r[3]), r[3] + " in " + lines);
		}
	}

	@Test
	void changeUpsConnectsOnOkAndOnEnter() throws Exception
	{
		// Port 0 lets the system pick a free port, read back with getPort(); device 2 and the
		// "Second UPS" model make its readout distinguishable from the first adapter's.
		other = new UpsAdapterStandIn("127.0.0.1", 0, 2);
		other.model = "Second UPS";
		other.start();
		waitForStatus();
		menu("Change UPS");
		ChooseUpsDialog d = window(ChooseUpsDialog.class);
		assertEquals("127.0.0.1", d.ipField.getText());
		// Only port and device change; the address stays the prefilled loopback address checked
		// above.
		onEdt(() -> { d.portField.setText("" + other.getPort()); d.deviceField.setText("2"); return null; });
		click(d, "OK");
		waitFor(() -> readout().contains("Id: Second UPS"), "second UPS shown");
		assertFalse(d.isShowing());

		menu("Change UPS");
		ChooseUpsDialog e = window(ChooseUpsDialog.class);
		onEdt(() -> {
			e.portField.setText("33000");
			e.deviceField.setText("1");
			// The key listeners get a typed newline directly, as pressing Enter in the address
			// field does, without a real keyboard event.
			for (KeyListener l : e.ipField.getKeyListeners())
				l.keyTyped(new KeyEvent(e.ipField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '\n'));
			return null;
		});
		waitFor(() -> readout().contains("Id: StandIn UPS 1000"), "first UPS shown again");
		assertFalse(e.isShowing());
	}

	@Test
	void browseFindsTheUnitByDiscovery() throws Exception
	{
		// The found unit listens where the client's polls do not go, so only the discovery reaches it.
		other = new UpsAdapterStandIn("127.0.0.2", 0, 2);
		// A load of 77 differs from the first adapter's 35 %, so "77 %" on the standard tab shows
		// the viewer switched to the unit that discovery found.
		other.load = 77;
		other.start();
		System.setProperty("ups.broadcast", "127.0.0.2");
		waitForStatus();
		menu("Change UPS");
		ChooseUpsDialog d = window(ChooseUpsDialog.class);
		onEdt(() -> { d.portField.setText("" + other.getPort()); d.deviceField.setText("2"); return null; });
		click(d, "Browse");
		waitFor(() -> texts(viewer.standardPanel).contains("77 %"), "found unit's load shown");
	}

	/** Exports the log dialog's rows to a file chosen in its file chooser; returns the lines written. */
	static List<String> export(Container d) throws Exception
	{
		// Absolute path so the chooser gets this exact file; it is deleted first so the length
		// check below sees only this export.
		File out = new File("viewer-export.txt").getAbsoluteFile();
		out.delete();
		click(d, "Export");
		JFileChooser chooser = window(JFileChooser.class);
		onEdt(() -> { chooser.setSelectedFile(out); chooser.approveSelection(); return null; });
		// Waits for any content; the file is read once it is non-empty and then removed.
		waitFor(() -> out.length() > 0, "export written");
		List<String> lines = Files.readAllLines(out.toPath());
		out.delete();
		return lines;
	}

	@Test
	void eventLogShowsExportsAndClears() throws Exception
	{
		// The two entries written through EventLog become the dialog's two rows, with column 1
		// holding the source and column 2 the message.
		EventLog log = new EventLog();
		log.log("UPS_01", "Power failure");
		log.log("UPS_01", "Power restored");
		menu("Event log");
		EventLogDialog d = window(EventLogDialog.class);
		JTable table = find(d, JTable.class);
		assertEquals(2, table.getRowCount());
		assertEquals("UPS_01", table.getValueAt(0, 1));
		assertEquals("Power restored", table.getValueAt(1, 2));

		List<String> lines = export(d);
		// Export writes one tab-separated line per row, ending with the source and the message.
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).endsWith("\tUPS_01\tPower failure"), lines.get(0));

		click(d, "Clear");
		// Clear asks for confirmation; after OK, both the table and event.log are empty.
		answer(null, "OK");
		waitFor(() -> table.getRowCount() == 0, "table emptied");
		assertEquals(0, new File("event.log").length());
		// An entry logged after clearing becomes the first line readLog() returns.
		log.log("UPS_01", "Power failure");
		assertTrue(EventLogDialog.readLog().get(0).toString().endsWith("\tUPS_01\tPower failure"));
		assertFalse(EventLogDialog.readLog().get(0).toString().startsWith("\u00ff"));

		click(d, "OK");
		waitFor(() -> !d.isDisplayable(), "dialog closed");
	}

	@Test
	void dataLogShowsExportsClearsAndClosesOnOk() throws Exception
	{
		// Eleven tab-separated fields; column 5 holds "27.6" and column 10, the last, holds "34".
		String row = "01/02/2024 10:00\tUPS_01\t230\t231\t229\t27.6\t100\t10\t35\t36\t34";
		Files.writeString(Path.of("data0.log"), row + "\n");
		menu("Data Log");
		UpsLogDialog d = window(UpsLogDialog.class);
		JTable table = find(d, JTable.class);
		assertEquals(1, table.getRowCount());
		assertEquals("27.6", table.getValueAt(0, 5));
		assertEquals("34", table.getValueAt(0, 10));

		// Export writes the row back exactly as it was read from data0.log.
		assertEquals(List.of(row), export(d));

		click(d, "Help");
		// Help gives no state to wait on, so a short pause lets any closing happen before the
		// check.
		Thread.sleep(300);
		assertTrue(d.isShowing(), "Help leaves the log open");

		click(d, "Clear");
		// Closing the question's window instead of pressing a button must count as a refusal, so
		// the row stays.
		JOptionPane question = window(JOptionPane.class);
		onEdt(() -> {
			Window w = SwingUtilities.getWindowAncestor(question);
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		waitFor(() -> !question.isShowing(), "question closed");
		// The empty call drains the event queue, so the Clear action has finished before the row
		// count is read.
		onEdt(() -> null);
		assertEquals(1, table.getRowCount(), "closing the question keeps the log");
		click(d, "Clear");
		answer(null, "OK");
		waitFor(() -> table.getRowCount() == 0, "table emptied");
		assertEquals(0, new File("data0.log").length());

		click(d, "OK");
		waitFor(() -> !d.isDisplayable(), "OK closes the log");
	}

	@Test
	void shutdownSendsTheDelay() throws Exception
	{
		waitForStatus();
		menu("Shutdown");
		// The only question takes the delay in seconds.
		answer("120", "OK");
		// The adapter counts down from the delay it received, so the check allows up to 20 s
		// between sending 120 and reading; the restart minutes stay 0 for a plain shutdown.
		waitFor(() -> ups.secondsToShutdown() > 100, "shutdown timed");
		assertTrue(ups.secondsToShutdown() <= 120);
		assertEquals(0, ups.getRestartMinutes());
	}

	@Test
	void shutdownAndRestartSendsSecondsAndMinutes() throws Exception
	{
		waitForStatus();
		menu("Shutdown & restart");
		// Two questions in turn: the shutdown delay in seconds, then the restart time in minutes.
		answer("90", "OK");
		answer("5", "OK");
		waitFor(() -> ups.getRestartMinutes() == 5, "restart minutes received");
		// 90 s were sent, so requiring more than 80 allows up to 10 s of countdown before the
		// check.
		assertTrue(ups.secondsToShutdown() > 80 && ups.secondsToShutdown() <= 90);
	}

	@Test
	void batteryTestRunsOnlyAfterConfirmation() throws Exception
	{
		waitForStatus();
		menu("Battery test");
		// Cancel comes first; the count of 1 below shows that only the confirmed request reached
		// the adapter.
		answer(null, "Cancel");
		menu("Battery test");
		answer(null, "OK");
		waitFor(ups::isTestRunning, "test started");
		assertEquals(1, ups.getTestCount());
	}

	@Test
	void changeIpSendsTheNetworkSettings() throws Exception
	{
		// The settings go out by broadcast, here to the loopback address where the adapter
		// listens.
		System.setProperty("ups.broadcast", "127.0.0.1");
		waitForStatus();
		menu("Change IP");
		RemoteIpConfigDialog d = window(RemoteIpConfigDialog.class);
		// Four address octets, the last three MAC bytes as hex text, then four netmask octets.
		String[] typed = { "127", "0", "0", "1", "0A", "1B", "2C", "255", "0", "0", "0" };
		onEdt(() -> {
			for (int i = 0; i < 4; i++) d.ipFields[i].setText(typed[i]);
			// Only MAC fields 3 to 5 are typed; the first, as asserted below, cannot be edited.
			for (int i = 0; i < 3; i++) d.macFields[3 + i].setText(typed[4 + i]);
			for (int i = 0; i < 4; i++) d.netmaskFields[i].setText(typed[7 + i]);
			return null;
		});
		assertFalse(d.macFields[0].isEnabled());
		click(d, "Configure");
		waitFor(() -> ups.getNetworkSettings() != null, "settings received");
		assertArrayEquals(new byte[] { 127, 0, 0, 1, 0, 0x60, 0x35, 0x0A, 0x1B, 0x2C, (byte) 255, 0, 0, 0 },
				ups.getNetworkSettings());
	}

	@Test
	void closingTheWindowStopsTheClient() throws Exception
	{
		waitForStatus();
		assertTrue(poller.isAlive());
		// Only the window event is sent, without dispose(), so this shows that the closing
		// handlers alone end the poller.
		onEdt(() -> { viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING)); return null; });
		poller.join(5000);
		assertFalse(poller.isAlive());
	}
}
