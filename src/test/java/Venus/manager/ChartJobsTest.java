/*
 * Checks the chart panel of the manager while it polls a UPS over SNMP, and later also an IRMS
 * unit. A single manager and a single PolledUps node serve every test; the tests open the chart
 * windows through the panel's buttons and compare the datasets with the node's time series. The
 * tests also cover recording to measures.log, stopping, clearing and playing back. They check how
 * the buttons switch series when the selected node changes type, and how the tree popup starts a
 * new walk.
 */
package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static Venus.manager.ManagerStartTest.mouse;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Venus.SnmpActionHandler;

import app.ups.monitor.PolledUps;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;
import org.jfree.data.time.TimeSeriesCollection;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.IrmsSnmpStandIn;

/**
 * The measurement charts of a UPS polled by the manager: the UPS monitor's SNMP agent over a
 * UpsMonitorThread that polls a UPS adapter on this machine.
 */
@Timeout(120)
class ChartJobsTest
{
	/**
	 * Shared by all tests; the node keeps being polled from start until stop.
	 */
	static PolledUps ups;
	static SnmpTreeNode node;

	@BeforeAll
	static void start() throws Exception
	{
		manager();
		ups = new PolledUps();
		// The last argument is 10 here and 11 for the IRMS unit in the other tests; it is passed
		// through to poll unchanged.
		node = poll("Room UPS", agent(ups), 10);
	}

	@AfterAll
	static void stop() throws Exception
	{
		closeManager();
		ups.stop();
		// Removes the file written by recordStopAndPlayBack, even if that test failed halfway.
		new File("measures.log").delete();
	}

	@Test
	void eightChartWindowsShowThePolledValues() throws Exception
	{
		MeasurementChartPanel charts = frame.chartPanel;
		// The charts are opened only after the first poll results have reached both series, so
		// none of them is empty.
		waitFor(() -> node.ld1.getItemCount() > 0 && node.bav.getItemCount() > 0);
		ResourceBundle b = ResourceBundle.getBundle("i18n/ManagerBundle");
		String[] keys = { "involt", "infreq", "outvolt", "outfreq", "bypvolt", "bypfreq", "Load", "batvolt" };
		// Each click runs on the event thread. The windows are then read from the panel fields in
		// the same order as keys, so shown[i] goes with keys[i].
		for (String key : keys)
			edt(() -> button(charts, b.getString(key)).doClick());
		ChartFrame[] shown = { charts.inputVoltFrame, charts.inputFreqFrame, charts.outputVoltFrame, charts.outputFreqFrame,
				charts.bypassVoltFrame, charts.bypassFreqFrame, charts.loadFrame, charts.batteryFrame };
		for (int i = 0; i < keys.length; i++) {
			assertTrue(shown[i].isShowing());
			JFreeChart chart = shown[i].getChartPanel().getChart();
			assertEquals(b.getString(keys[i]), chart.getTitle().getText());
			assertTrue(chart.getXYPlot().getDataset().getItemCount(0) > 0, keys[i]);
		}
		// 230 and 35 are the input voltage and load that the polled UPS reports; the same values
		// are checked in ManagerStartTest.
		assertEquals(230, charts.inputVoltCollection.getY(0, 0).intValue());
		assertEquals(35, charts.loadPhasesCollection.getY(0, 0).intValue());
		for (ChartFrame f : shown)
			edt(f::dispose);
	}

	@Test
	void recordStopAndPlayBack() throws Exception
	{
		MeasurementChartPanel charts = frame.chartPanel;
		// Record asks for confirmation first, and answer clicks OK in that dialog.
		press(charts.recordButton);
		answer(null, "OK");
		int from = node.bav.getItemCount();
		// Waiting for two more battery values makes sure that at least two polls were written
		// while recording.
		waitFor(() -> node.bav.getItemCount() >= from + 2);
		press(charts.stopButton);
		answer(null, "OK");
		// An empty task on the event thread returns only after the tasks queued before it have
		// run, so the stop has finished before the file is read.
		edt(() -> {});
		List<String> lines = Files.readAllLines(Path.of("measures.log"));
		// The first line holds 10 and each later line holds fields split by ';'. Field 0 is a time
		// in milliseconds and field 1 is the input voltage, 230.0.
		assertEquals("10", lines.get(0));
		assertTrue(lines.size() >= 3);
		assertEquals("230.0", lines.get(1).split(";")[1]);
		// stopped: the polls go on without the file
		waitFor(() -> node.bav.getItemCount() >= from + 4);
		// After the stop, two more polls arrive but the file stays as it was.
		assertEquals(lines, Files.readAllLines(Path.of("measures.log")));
		edt(() -> button(charts, ResourceBundle.getBundle("i18n/ManagerBundle").getString("clear")).doClick());
		edt(() -> charts.playButton.doClick());
		// Clear empties the series and Play refills them from the file. Dividing both times by
		// 1000 compares them to the second.
		assertEquals(Long.parseLong(lines.get(1).split(";")[0]) / 1000, node.t1.getTimePeriod(0).getFirstMillisecond() / 1000);
		assertEquals(230, node.t1.getValue(0).intValue());
	}

	/** Clicks the chart button of the key; the first series of the chart window it shows, closed again. */
	static Object shown(String key) throws Exception
	{
		// The button's label comes from the bundle, so the lookup works in any locale the bundle
		// covers.
		edt(() -> button(frame.chartPanel, ResourceBundle.getBundle("i18n/ManagerBundle").getString(key)).doClick());
		ChartFrame f = (ChartFrame)window(ChartFrame.class::isInstance);
		// The window is closed before its dataset is read; the series object that is returned does
		// not depend on the window being open.
		edt(f::dispose);
		return ((TimeSeriesCollection)f.getChartPanel().getChart().getXYPlot().getDataset()).getSeries(0);
	}

	@Test
	void afterANodeOfTheOtherTypeTheButtonsShowTheSelectedNodesOwnCharts() throws Exception
	{
		MeasurementChartPanel charts = frame.chartPanel;
		// Port 0 lets the unit take any free port, which getPort then gives to poll.
		IrmsSnmpStandIn unit = new IrmsSnmpStandIn("127.0.0.1", 0);
		unit.start();
		try {
			// UPS -> IRMS: the unit's own charts, and nothing for the six charts only a UPS has
			SnmpTreeNode rack = poll("Rack", unit.getPort(), 11);
			// Polling the rack makes it the current node, and the single-phase chart then takes
			// its series. The wait ends only when the series is the rack's own object.
			waitFor(() -> charts.singlePhaseInputCollection.getSeries(0) == rack.ti1);
			assertSame(rack.ti1, shown("involt"));
			assertSame(rack.ldi[0], shown("Load"));
			// and the charts only a UPS has drop the UPS's series
			assertEquals(0, charts.inputVoltCollection.getSeriesCount() + charts.batteryCollection.getSeriesCount());
			for (String key : new String[] { "infreq", "outvolt", "outfreq", "bypvolt", "bypfreq", "batvolt" })
				edt(() -> button(charts, ResourceBundle.getBundle("i18n/ManagerBundle").getString(key)).doClick());
			// None of the six UPS-only buttons opens a window while an IRMS node is selected.
			assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof ChartFrame && w.isShowing()));
			// IRMS -> UPS: the charts of the UPS again
			click(node);
			// The selection is made from the tree, so the test waits until the poller's target is
			// the UPS node again.
			waitFor(() -> SnmpActionHandler.snmpData.currentTarget.node == node);
			assertSame(node.t1, shown("involt"));
			assertSame(node.ld1, shown("Load"));
			// Going back to the UPS empties the IRMS charts, just as going to the IRMS emptied the
			// UPS-only ones.
			assertEquals(0, charts.singlePhaseInputCollection.getSeriesCount() + charts.singlePhaseLoadCollection.getSeriesCount());
		} finally {
			// Stopped even if an assertion failed, so the port is freed for the tests that follow.
			unit.stop();
		}
	}

	@Test
	void theTreePopupsRefreshWalksTheNodeChosenInTheTree() throws Exception
	{
		// once the node has been read, choosing it again does not walk it
		waitFor(() -> node.visited);
		Rectangle r = frame.tree.getPathBounds(node.getTreePath());
		// true makes this a popup press on button 3, which selects the node and opens the tree's
		// popup menu.
		mouse(frame.tree, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 5, true);
		Date walked = node.timestamp;
		edt(() -> {
			((JMenuItem)frame.popupMenu.getComponent(1)).doClick();
			frame.popupMenu.setVisible(false);
		});
		// The timestamp of a walk moves only if item 1 of the popup walked the node again, even
		// though it had already been visited.
		waitFor(() -> node.timestamp.after(walked));
	}
}
