package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ups.monitor.PolledUps;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;

import org.jfree.chart.ChartFrame;
import org.jfree.chart.JFreeChart;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The measurement charts of a UPS polled by the manager: the UPS monitor's SNMP agent over a
 * UpsMonitorThread that polls a UPS adapter on this machine.
 */
@Timeout(120)
class ChartJobsTest
{
	static PolledUps ups;
	static SnmpTreeNode node;

	@BeforeAll
	static void start() throws Exception
	{
		manager();
		ups = new PolledUps();
		node = poll("Room UPS", agent(ups), 10);
	}

	@AfterAll
	static void stop() throws Exception
	{
		closeManager();
		ups.stop();
		new File("measures.log").delete();
	}

	@Test
	void eightChartWindowsShowThePolledValues() throws Exception
	{
		MeasurementChartPanel charts = frame.chartPanel;
		waitFor(() -> node.ld1.getItemCount() > 0 && node.bav.getItemCount() > 0);
		ResourceBundle b = ResourceBundle.getBundle("i18n/ManagerBundle");
		String[] keys = { "involt", "infreq", "outvolt", "outfreq", "bypvolt", "bypfreq", "Load", "batvolt" };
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
		assertEquals(230, charts.inputVoltCollection.getY(0, 0).intValue());
		assertEquals(35, charts.loadPhasesCollection.getY(0, 0).intValue());
		for (ChartFrame f : shown)
			edt(f::dispose);
	}

	@Test
	void recordStopAndPlayBack() throws Exception
	{
		MeasurementChartPanel charts = frame.chartPanel;
		press(charts.recordButton);
		answer(null, "OK");
		int from = node.bav.getItemCount();
		waitFor(() -> node.bav.getItemCount() >= from + 2);
		press(charts.stopButton);
		answer(null, "OK");
		edt(() -> {});
		List<String> lines = Files.readAllLines(Path.of("measures.log"));
		assertEquals("10", lines.get(0));
		assertTrue(lines.size() >= 3);
		assertEquals("230.0", lines.get(1).split(";")[1]);
		// stopped: the polls go on without the file
		waitFor(() -> node.bav.getItemCount() >= from + 4);
		assertEquals(lines, Files.readAllLines(Path.of("measures.log")));
		edt(() -> button(charts, ResourceBundle.getBundle("i18n/ManagerBundle").getString("clear")).doClick());
		edt(() -> charts.playButton.doClick());
		assertEquals(Long.parseLong(lines.get(1).split(";")[0]) / 1000, node.t1.getTimePeriod(0).getFirstMillisecond() / 1000);
		assertEquals(230, node.t1.getValue(0).intValue());
	}
}
