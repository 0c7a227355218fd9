/*
 * Starts the monitor program once for the whole class and checks its jobs end to end: polling,
 * data and event logs, scheduled tests, mail, SMS, shutdown and message windows. The static fields
 * filled in start are shared by every test, and the @Order values make the tests one sequence over
 * a single running monitor. Tests that cut the power end by calling ups.line(), test 5 replaces
 * ups with a new adapter on the same port, and test 7 undoes the 5 s poll interval that test 6
 * leaves behind. The helpers below poll or poke the running program from the test thread.
 */
package Venus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.schedule.UpsLogDialog;
import app.ups.monitor.UdpUpsMonitor;
import irms.Fixture;
import ups.core.UpsMonitorThread;
import ups.ui.MessageDialog;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import standin.GsmModemStandIn;
import standin.UpsAdapterStandIn;

/**
 * The monitor as its main starts it in the working folder, polling a UPS adapter on
 * 127.0.0.1:33000, with mail to a local SMTP listener at mail.example, a GSM modem on a
 * pseudo-terminal and the shutdown command of stubs/bin first on PATH.
 */
@Timeout(90)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MonitorJobsTest
{
	/**
	 * Every file the monitor reads or writes in the working folder; start saves and deletes them,
	 * and stop puts the saved contents back.
	 */
	static final String[] FILES = { "upsmon.ini", "jupsmon.ini", "jobs.ini", "event.log", "data0.log",
			"shutdown.log", "onbattery.flag", "online.flag" };
	/**
	 * Holds only files that existed before the run, so stop deletes the others and leaves no trace
	 * of them.
	 */
	static final Map<String, byte[]> saved = new HashMap<>();
	static UpsAdapterStandIn ups;
	static GreenMail mail;
	static GsmModemStandIn gsm;
	static Process socat;
	/**
	 * Found among the open frames, because MonitorFrame.main returns no handle to the frame it
	 * shows.
	 */
	static MonitorFrame monitor;

	@BeforeAll
	static void start() throws Exception
	{
		// Read before deleting, so the monitor starts with only the config written below while the
		// user's files survive the run.
		for (String f : FILES) {
			if (new File(f).exists()) saved.put(f, Files.readAllBytes(Path.of(f)));
			new File(f).delete();
		}
		// socat joins two pseudo-terminals in this folder: the "device" end is opened by gsm, and
		// the "app" end is written as the modem Port, so the monitor's SMS reach gsm.
		Path tty = Files.createTempDirectory("tty");
		socat = Fixture.socat(tty);
		gsm = new GsmModemStandIn(tty.resolve("device").toString());
		gsm.start();
		mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		ups = new UpsAdapterStandIn("127.0.0.1", 33000, 1);
		ups.start();
		// Unix seconds six seconds ahead, written as eight hex digits at the head of the
		// Schedule_00 Data; for example 255 s would give "000000FF". The test therefore falls due
		// just after start, which test 2 waits for.
		long test = System.currentTimeMillis() / 1000 + 6;
		// CheckRate and DataLogRate of 1 make the log fill within seconds for test 1;
		// UPSShutdownDelay=2 is the 2 minutes test 4 checks, and Tel1 is the number the SMS of
		// test 3 goes to.
		Files.writeString(Path.of("upsmon.ini"), "[System]\nEventLog=1\nDataLog=1\nDataLogRate=1\n"
				+ "[Network]\nCheckRate=1\n"
				+ "[UPS_00]\nName=\"Room UPS\"\nConnection=3\nIPAddress=\"127.0.0.1\"\nDevice=1\n"
				+ "SystemShutdown=1\nSystemShutdownDelayAllow=0\nUPSShutdown=1\nUPSShutdownDelay=2\nWindow=1\n"
				+ "[Modem]\nPort=\"" + tty.resolve("app") + "\"\nInit=AT\nDial=AT+CMGS\nTel1=\"+391234\"\n"
				+ "[Schedule_00]\nData=\"" + String.format("%08X", test) + "00000401" + "00\"\n");
		Files.writeString(Path.of("jupsmon.ini"), "[Java common]\n");
		// Job_02 runs on battery (touching onbattery.flag and mailing Msg), Job_03 on line; tests
		// 3 and 8 read these effects.
		Files.writeString(Path.of("jobs.ini"), "[Job_02]\nExecute=1\nFile=\"touch onbattery.flag\"\nEmail=1\n"
				+ "Dest=\"ops@mail.example\"\nMsg=\"Mains failed\"\n[Job_03]\nExecute=1\nFile=\"touch online.flag\"\n");
		MonitorFrame.main(new String[0]);
		waitFor(() -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof MonitorFrame && f.isShowing()) monitor = (MonitorFrame) f;
			return monitor != null;
		});
	}

	@AfterAll
	static void stop() throws Exception
	{
		// Each device's protocol is stopped before the frame goes; the cast to UdpUpsMonitor
		// throws ClassCastException for any other protocol.
		for (Object d : monitor.devices)
			((UdpUpsMonitor) ((UpsMonitorThread) d).getProtocol()).stop();
		SwingUtilities.invokeAndWait(() -> monitor.dispose());
		ups.stop();
		mail.stop();
		gsm.stop();
		socat.destroy();
		for (String f : FILES) {
			new File(f).delete();
			if (saved.containsKey(f)) Files.write(Path.of(f), saved.get(f));
		}
	}

	/**
	 * Polls up to 300 times at 100 ms, about 30 s, then asserts once more, so a condition that
	 * turns true on the last pass still succeeds.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The first device, the only one since upsmon.ini holds a single UPS section.
	 */
	static UpsMonitorThread device()
	{
		return (UpsMonitorThread) monitor.devices.elementAt(0);
	}

	/**
	 * Empty until the monitor creates event.log, so contains checks fail instead of throwing.
	 */
	static String events() throws Exception
	{
		return new File("event.log").exists() ? Files.readString(Path.of("event.log")) : "";
	}

	/** The message windows showing the message. */
	static int windows(String message)
	{
		// Counts showing MessageDialogs whose first component is a Label with exactly this text; a
		// dialog laid out otherwise throws ClassCastException.
		int n = 0;
		for (Window w : Window.getWindows())
			if (w instanceof MessageDialog && w.isShowing() && ((Label) ((MessageDialog) w).getComponent(0)).getText().equals(message))
				n++;
		return n;
	}

	/**
	 * Calls each mouse listener directly on the EDT with a one-click event at (1,1); invokeAndWait
	 * makes the handlers run before the method returns.
	 */
	static void click(JLabel label) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			MouseEvent e = new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false);
			for (MouseListener l : label.getMouseListeners())
				l.mouseClicked(e);
		});
	}

	@Test
	@Order(1)
	void startPollsTheUpsAndWritesTheDataLog() throws Exception
	{
		// Both the reported name and a 230 V input must arrive, so one full poll has been read.
		waitFor(() -> "UPS_01".equals(device().upsName) && device().inputVoltage1 == 230);
		assertEquals(35, device().outputLoad1);  // the load
		waitFor(() -> monitor.statusLabel.getText().equals("UPS_01: UPS on line"));
		// At least two rows, so the last one is a complete row; it must split into 11 tab fields,
		// of which the first is skipped and the next two are the name and input voltage.
		waitFor(() -> UpsLogDialog.loadLog().size() >= 2);
		Vector rows = UpsLogDialog.loadLog();
		StringTokenizer row = new StringTokenizer((String) rows.lastElement(), "\t\n");
		assertEquals(11, row.countTokens());
		row.nextToken();
		assertEquals("UPS_01", row.nextToken());
		assertEquals("230", row.nextToken());
	}

	@Test
	@Order(2)
	void scheduledBatteryTestReachesTheUps() throws Exception
	{
		// Passes once the adapter has seen exactly one battery test, from the schedule written six
		// seconds after start.
		waitFor(() -> ups.getTestCount() == 1);
	}

	@Test
	@Order(3)
	void powerFailAndRestoreRunTheActions() throws Exception
	{
		// Going on battery must run every part of Job_02: the flag file, one mail carrying Msg,
		// one SMS to Tel1 with the same text, and the event log line.
		ups.battery();
		waitFor(() -> new File("onbattery.flag").exists());
		assertTrue(mail.waitForIncomingEmail(20000, 1));
		assertTrue(GreenMailUtil.getBody(mail.getReceivedMessages()[0]).contains("Mains failed"));
		assertNotNull(mail.getUserManager().getUserByEmail("ops@mail.example"));  // the recipient
		waitFor(() -> gsm.messages.size() == 1);
		assertEquals(new GsmModemStandIn.Sms("+391234", "Mains failed", ""), gsm.messages.get(0));
		assertTrue(events().contains("UPS_01\tUPS on battery"));
		// Back on line runs Job_03, shown by online.flag, and logs the event.
		ups.line();
		waitFor(() -> new File("online.flag").exists());
		assertTrue(events().contains("UPS_01\tUPS on line"));
	}

	@Test
	@Order(4)
	void lowBatteryCountsDownToTheSystemShutdown() throws Exception
	{
		// The shutdown command on PATH writes its arguments to shutdown.log; the UPS shutdown
		// delay of 2 minutes, 120 s, must be above 60 s when checked.
		ups.lowBattery();
		waitFor(() -> new File("shutdown.log").exists());
		assertEquals("-h now\n", Files.readString(Path.of("shutdown.log")));
		assertTrue(ups.secondsToShutdown() > 60);  // UPSShutdownDelay, 2 minutes
		assertTrue(events().contains("UPS_01\tBattery low"));
		// Restoring the line must cancel the running countdown, leaving countdown null.
		ups.line();
		waitFor(() -> monitor.countdown == null);
	}

	@Test
	@Order(5)
	void communicationLostAndRestored() throws Exception
	{
		// Stopping the adapter makes polls go unanswered; a new adapter on the same port must
		// bring monitoring back and log the restore.
		ups.stop();
		waitFor(() -> monitor.statusLabel.getText().equals("UPS_01: Communication lost"));
		assertTrue(events().contains("UPS_01\tCommunication lost"));
		ups = new UpsAdapterStandIn("127.0.0.1", 33000, 1);
		ups.start();
		waitFor(() -> device().monitoring);
		assertTrue(events().contains("UPS_01\tCommunication restored"));
	}

	@Test
	@Order(6)
	void labelsPollSetUpAndView() throws Exception
	{
		// A click on the status label sets the poll interval to 5 s; the info and launch labels
		// must together open a SetupFrame and a UpsViewerFrame.
		click(monitor.statusLabel);
		assertEquals(5, device().getProtocol().interval);
		click(monitor.infoLabel);
		click(monitor.launchLabel);
		waitFor(() -> {
			int open = 0;
			for (Frame f : Frame.getFrames())
				if ((f instanceof SetupFrame || f instanceof UpsViewerFrame) && f.isShowing()) open++;
			return open == 2;
		});
		for (Frame f : Frame.getFrames()) {
			// The viewer's client is stopped before its frame is disposed, and both frames are
			// closed so later tests see no extra windows.
			if (f instanceof UpsViewerFrame) ((UpsViewerFrame) f).upsClient.stop();
			if (f instanceof SetupFrame || f instanceof UpsViewerFrame) SwingUtilities.invokeAndWait(f::dispose);
		}
	}

	@Test
	@Order(7)
	void overloadAndBypassRunTheirEvents() throws Exception
	{
		// Back to 1 s so the load and bypass changes are seen within the wait.
		device().setPollInterval(1);  // from the 5 s of the label click
		ups.load = 120;
		ups.bypass = true;
		// Overload and bypass together must put state 12 in slot 0, and clearing both must bring
		// it back to 0.
		waitFor(() -> monitor.states[0] == 12);
		ups.load = 35;
		ups.bypass = false;
		waitFor(() -> monitor.states[0] == 0);
		for (String event : new String[] { "UPS overload", "Load normal", "UPS on bypass", "UPS on inverter" })
			assertTrue(events().contains("UPS_01\t" + event), event);
	}

	@Test
	@Order(8)
	void eventsShowTheirMessageWindow() throws Exception
	{
		// Counts taken first, since windows from earlier tests may still show; each wait then
		// needs one more window than before.
		int failed = windows("Mains failed"), line = windows("UPS on line");
		ups.battery();
		waitFor(() -> windows("Mains failed") > failed);  // the Msg of event 2
		ups.line();
		waitFor(() -> windows("UPS on line") > line);  // event 3 has no Msg: its name
		// Every showing message window must lay out its OK button, component 1, with width and
		// fully inside the window height.
		for (Window w : Window.getWindows())
			if (w instanceof MessageDialog && w.isShowing()) {
				Component ok = ((MessageDialog) w).getComponent(1);
				assertTrue(ok.getWidth() > 0 && ok.getY() + ok.getHeight() <= w.getHeight(), "the OK button shows");
			}
	}

	@Test
	void periodCheckEndsAtTheLicenceRefusal()
	{
		// no key gives a year, so every date lies past the last period
		assertEquals(11, PeriodChecker.periodOf("2025-ANY-KEY"));
	}
}
