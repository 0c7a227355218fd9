package app.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.gui.UpsMainFrame;
import app.ups.monitor.UdpUpsMonitor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.UpsAdapterStandIn;

/** The status decoding that feeds the viewer's panels, and the panels' own display rules. */
@Timeout(60)
class UpsDetailPanelTest
{
	SchemePanel scheme;
	UpsDetailPanel panel;

	@BeforeEach
	void build() throws Exception
	{
		// invokeAndWait returns only after both fields are set, so each test sees finished
		// components.
		SwingUtilities.invokeAndWait(() -> {
			scheme = new SchemePanel();
			panel = new UpsDetailPanel(1, 0, scheme, new UpsMainFrame());
		});
	}

	/**
	 * Walks the component tree depth first. It adds every component of the given type to into and
	 * returns that same list.
	 */
	static <T> List<T> all(Container root, Class<T> type, List<T> into)
	{
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) into.add(type.cast(c));
			if (c instanceof Container) all((Container) c, type, into);
		}
		return into;
	}

	/**
	 * Returns the first label whose text equals text exactly. orElseThrow fails the test when no
	 * label matches.
	 */
	JLabel label(String text)
	{
		return all(panel, JLabel.class, new ArrayList<>()).stream().filter(l -> text.equals(l.getText())).findFirst().orElseThrow();
	}

	/**
	 * Rechecks ok every 25 ms for up to 200 rounds, about five seconds, and then asserts it. A
	 * slow poll cycle still passes, but a state that never arrives fails with the given message.
	 */
	static void waitFor(BooleanSupplier ok, String what) throws InterruptedException
	{
		for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) Thread.sleep(25);
		assertTrue(ok.getAsBoolean(), what);
	}

	@Test
	void statusBitsOfTheRepliesLightBothPanels() throws Exception
	{
		UpsAdapterStandIn ups = new UpsAdapterStandIn("127.0.0.1", 0, 1);
		ups.start();
		UdpUpsMonitor client = new UdpUpsMonitor("127.0.0.1", ups.getPort(), 1, panel, 0);
		PrintStream out = System.out;
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));  // the client prints every reply
		try {
			new Thread(client).start();
			// The first replies must light both labels green before any state is changed.
			waitFor(() -> label("UPS on").getBackground().equals(Color.green) && label("On line").getBackground().equals(Color.green), "on line");
			assertNotEquals(Color.red, label("On battery").getBackground());
			assertFalse(scheme.onBattery || scheme.batteryLow || scheme.disabled);

			ups.load = 120;
			waitFor(() -> label("Overload").getBackground().equals(Color.red), "overload");
			assertNotEquals(Color.red, label("Alarm").getBackground());
			ups.load = 35;
			waitFor(() -> !label("Overload").getBackground().equals(Color.red), "overload over");

			ups.battery();
			waitFor(() -> label("On battery").getBackground().equals(Color.red) && scheme.onBattery, "on battery");
			assertNotEquals(Color.green, label("On line").getBackground());
			assertNotEquals(Color.red, label("Battery low").getBackground());
			ups.lowBattery();
			waitFor(() -> label("Battery low").getBackground().equals(Color.red) && scheme.batteryLow, "battery low");

			client.sendCommand(0, true);  // the UPS switches its output off now
			waitFor(() -> !label("UPS on").getBackground().equals(Color.green) && scheme.disabled, "UPS off");
		} finally {
			client.stop();
			ups.stop();
			System.setOut(out);
		}
	}

	@Test
	void protocolAndLimitsChooseCaptionsAndColours() throws Exception
	{
		List<String> seen = new ArrayList<>();
		// Every call touches Swing components, so the sequence runs on the event thread; it is
		// asserted only after invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> {
			panel.applyProtocol("HTSER2");
			seen.add(label("Boost").getText());
			panel.applyProtocol("GPSER1");
			seen.add("" + label("Line interactive").isVisible() + label("Bypass on").isVisible());
			panel.applyProtocol("HTSER1");
			seen.add("" + label("Line interactive").isVisible());
			// The assertions take the bars in tree order: the first shows input voltage, the
			// second load, and the third battery capacity.
			List<JProgressBar> bars = all(panel, JProgressBar.class, new ArrayList<>());
			// Checks each colour band on both sides of nominal: 170 and 270 are red, 190 and 260
			// yellow, and 230 green.
			for (int v : new int[] { 170, 190, 230, 260, 270 }) {
				panel.setInputVoltages(v, 0, 0);
				seen.add(v + ":" + bars.get(0).getForeground());
			}
			for (int v : new int[] { 95, 105 }) {
				panel.setLoadPercents(v, 0, 0);
				seen.add(v + ":" + bars.get(1).getForeground());
			}
			for (int v : new int[] { 5, 15 }) {
				panel.setBatteryCapacity(v);
				seen.add(v + ":" + bars.get(2).getForeground());
			}
			// The runtime label's text becomes the minutes followed by min, which is how label
			// finds it.
			for (int v : new int[] { 1, 3, 4 }) {
				panel.setBatteryRuntime(v);
				seen.add(v + ":" + label(v + " min").getBackground());
			}
		});
		String red = Color.red.toString(), yellow = Color.yellow.toString(), green = Color.green.toString();
		assertEquals(List.of("Boost", "truetrue", "false",
				"170:" + red, "190:" + yellow, "230:" + green, "260:" + yellow, "270:" + red,
				"95:" + yellow, "105:" + red, "5:" + red, "15:" + yellow,
				"1:" + red, "3:" + yellow, "4:" + green), seen);
	}
}
