/*
 * Monitor window that watches each configured UPS through a UdpUpsMonitor and reacts to its
 * status. main reads the ini files and builds the window. It then starts one UpsMonitorThread per
 * UPS_0n section, the optional SNMP agents and web server, the refresh thread and the schedule,
 * and shows the window on the Swing thread. devices and configs are parallel vectors filled in the
 * same order, and states keeps each UPS's last handled status bits at the same index. refreshData,
 * on its own thread, compares every device with states once a second, firing jobs.ini events,
 * starting or cancelling the single shutdown countdown and appending the data log.
 */
package Venus;

import app.config2.IniFile;
import app.gui.AlarmEvent;
import app.gui.MonthlyRepeatTask;
import app.gui.Shutdown;
import app.gui.ShutdownTask;
import app.gui.UpsMainFrame;
import app.schedule.EventJob;
import app.schedule.UpsConfigPanel;
import app.snmp.SnmpAgent;
import app.ups.monitor.PollerBase;
import app.ups.monitor.UdpUpsMonitor;
import app.ups.web.UpsWebServer;
import ups.core.UpsConfig;
import ups.core.UpsMonitorThread;
import ups.ui.MessageDialog;
import ups.ui.ScreenUtils;

import com.ups.comm.ModemData;
import com.ups.graph.ShutdownCounter;
import com.ups.util.EventLog;
import com.ups.util.ScheduleTimer;

import java.awt.GridLayout;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class MonitorFrame extends UpsMainFrame
{
	/**
	 * Starts the monitor in the working folder: upsmon.ini, jupsmon.ini and jobs.ini, one poller
	 * per UPS_0n, the services of [Network], the Schedule_0n tasks, then the window.
	 */
	public static void main(String[] args) throws Exception
	{
		MonitorFrame monitor = new MonitorFrame();
		IniFile upsmon = new IniFile("upsmon.ini");
		IniFile jobs = new IniFile("jobs.ini");
		monitor.loadSettings(new IniFile("jupsmon.ini"));
		monitor.loadSystemInfo(upsmon);
		// bundle is assigned only in buildUi, so buildUi has to run before the loop below reads
		// monitor.bundle.
		monitor.buildUi();
		// Entry i takes its name from AlarmEvent.eventKeys[i] and the rest from section Job_0i, so
		// i = 3 reads Job_03; every poller shares this one array.
		EventJob[] actions = new UpsConfigPanel(null).items;
		for (int i = 0; i < AlarmEvent.eventKeys.length; i++) {
			String key = "Job_0" + i;
			actions[i].name = monitor.bundle.getString(AlarmEvent.eventKeys[i]);
			actions[i].command = jobs.getString(key, "File");
			// Only the exact text "1" turns a flag on; any other value leaves it false.
			actions[i].execute = jobs.getString(key, "Execute").equals("1");
			actions[i].sendMail = jobs.getString(key, "Email").equals("1");
			actions[i].mailTo = jobs.getString(key, "Dest");
			actions[i].message = jobs.getString(key, "Msg");
		}
		ModemData modem = new ModemData();
		modem.loadModemData();
		// Without EventLog=1 every poller gets a null event log.
		EventLog eventLog = upsmon.getString("System", "EventLog").equals("1") ? new EventLog() : null;
		monitor.dataLog = upsmon.getString("System", "DataLog").equals("1");
		// A zero, negative or non-numeric rate becomes 1 second, so both "0" and "x" give 1.
		monitor.dataLogRate = Math.max(1, intOf(upsmon, "System", "DataLogRate"));
		boolean snmp = upsmon.getString("Network", "SNMP").equals("1");
		// Sections are read as UPS_00, UPS_01 and so on, and reading stops at the first number
		// that is missing.
		for (int i = 0; upsmon.hasSection("UPS_0" + i); i++) {
			UpsConfig cfg = readUps(upsmon, "UPS_0" + i);
			// An empty IPAddress falls back to this machine's own address.
			String host = cfg.ipAddress.length() > 0 ? cfg.ipAddress : InetAddress.getLocalHost().getHostAddress();
			// Each poller uses UDP port 33000 and, unlike the viewer's poller, is given no detail
			// panel.
			UdpUpsMonitor poller = new UdpUpsMonitor(host, 33000, cfg.deviceNumber, null, monitor.checkRate) {
				/** With Window=1 the event's Msg, or its name, shows too, on a thread of its own. */
				public void runActions(int index)
				{
					super.runActions(index);
					// cfg is captured per loop pass, so each poller follows its own Window key
					// while sharing the actions.
					if (cfg.notify) {
						String msg = actions[index].message.length() > 0 ? actions[index].message : actions[index].name;
						new Thread(() -> MessageDialog.showMessage(msg)).start();
					}
				}
			};
			poller.actions = actions;
			poller.eventLog = eventLog;
			// A modem is passed only when loadModemData left a non-empty port.
			poller.modem = modem.port.length() > 0 ? modem : null;
			// Adding to devices and configs in the same pass keeps index i of both on the same
			// UPS, which refreshData relies on.
			UpsMonitorThread device = new UpsMonitorThread(poller, monitor);
			device.upsName = cfg.name;
			monitor.devices.add(device);
			monitor.configs.add(cfg);
			new Thread(device).start();
			// An agent is started only when [Network] SNMP=1 and the section has a non-zero
			// Snmpport, and each agent is given just this one device.
			if (snmp && cfg.snmpPort != 0) {
				Vector agentDevices = new Vector();
				agentDevices.add(device);
				new SnmpAgent(cfg.snmpPort, agentDevices).start();
			}
		}
		// states is sized once every device exists and starts at zero, so the first check fires
		// events only for bits already set; a UPS found on battery raises event 2.
		monitor.states = new int[monitor.devices.size()];
		if (upsmon.getString("Network", "HTTP").equals("1"))
			new Thread(new UpsWebServer(80, monitor.devices, System.out::println)).start();
		// The refresh thread starts only after states exists, because checkDevice indexes it.
		MonitorRefreshThread refresh = new MonitorRefreshThread();
		refresh.monitor = monitor;
		refresh.start();
		new Thread(new PeriodChecker()).start();
		ScheduleTimer timer = new ScheduleTimer();
		// Schedules are read only when at least one UPS is configured, and every task acts through
		// the first device's protocol.
		for (int i = 0; upsmon.hasSection("Schedule_0" + i) && monitor.devices.size() > 0; i++)
			schedule(timer, upsmon.getString("Schedule_0" + i, "Data"),
					((UpsMonitorThread) monitor.devices.elementAt(0)).getProtocol());
		// Showing the window and wiring its labels are left to the Swing event thread.
		StartupRunnable startup = new StartupRunnable();
		startup.monitor = monitor;
		SwingUtilities.invokeLater(startup);
	}

	/** One UPS_0n section, with the key pairing of the setup program. */
	static UpsConfig readUps(IniFile ini, String key)
	{
		UpsConfig cfg = new UpsConfig();
		cfg.name = ini.getString(key, "Name");
		cfg.connection = intOf(ini, key, "Connection");
		cfg.ipAddress = ini.getString(key, "IPAddress");
		cfg.deviceNumber = intOf(ini, key, "Device");
		cfg.systemShutdown = ini.getString(key, "SystemShutdown").equals("1");
		cfg.systemShutdownDelayAllowed = ini.getString(key, "SystemShutdownDelayAllow").equals("1");
		// The delay is in minutes; checkDevice turns it into seconds.
		cfg.systemShutdownDelay = intOf(ini, key, "SystemShutdownDelay");
		cfg.upsShutdown = ini.getString(key, "UPSShutdown").equals("1");
		cfg.upsShutdownDelay = intOf(ini, key, "UPSShutdownDelay");
		cfg.snmpPort = intOf(ini, key, "Snmpport");
		cfg.notify = ini.getString(key, "Window").equals("1");
		return cfg;
	}

	/**
	 * Text that is not a decimal integer reads as 0 instead of throwing.
	 */
	static int intOf(IniFile ini, String section, String key)
	{
		try {
			return Integer.parseInt(ini.getString(section, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * One Schedule_0n row in ScheduleTableModel's format: hex seconds of the first date, the action
	 * at 13 and the repeat at 15 (1 once, 2 daily, 3 weekly, else monthly). Past dates move on to
	 * the next repeat; a past single date is dropped.
	 */
	static void schedule(ScheduleTimer timer, String row, PollerBase service)
	{
		long now = System.currentTimeMillis(), day = 86400000L;
		// The first 8 characters are hexadecimal seconds since 1970, turned into milliseconds; for
		// example "00000E10" is 3600 s, one hour after the epoch.
		Date date = new Date(1000L * Long.parseLong(row.substring(0, 8), 16));
		// The digit at index 13 becomes the action number, so '2' gives 2.
		int action = row.charAt(13) - '0';
		switch (row.charAt(15)) {
		case '1':
			if (date.getTime() > now)
				timer.schedule(new ShutdownTask(action, service), date);
			break;
		case '2':
		case '3':
			// Daily rows repeat every 86,400,000 ms, and weekly rows every seven times that.
			long period = row.charAt(15) == '2' ? day : 7 * day;
			// Whole periods are added until the date lies in the future: a daily start at 08:00
			// yesterday, with the time now 12:00 today, becomes 08:00 tomorrow.
			while (date.getTime() <= now)
				date = new Date(date.getTime() + period);
			timer.schedule(new ShutdownTask(action, service), date, period);
			break;
		default:
			// Monthly steps go through the calendar so that month lengths count: a January 31
			// start moves to the last day of February, and later steps keep that day.
			GregorianCalendar first = new GregorianCalendar();
			first.setTime(date);
			while (first.getTimeInMillis() <= now)
				first.add(Calendar.MONTH, 1);
			// The timer gets no period here; the first shutdown and a MonthlyRepeatTask are both
			// scheduled for the same first date.
			timer.schedule(new ShutdownTask(action, service), first.getTime());
			timer.schedule(new MonthlyRepeatTask(timer, null, first.getTime(), action, service), first.getTime());
		}
	}

	void buildUi()
	{
		bundle = ResourceBundle.getBundle("i18n/ups");
		// frame is this window, and refreshData keeps looping only while it is displayable.
		frame = this;
		MessageDialog.setParentFrame(this);
		setTitle(bundle.getString("Monitor"));
		launchLabel = new JLabel(bundle.getString("Monitor"), getUpsIcon(upsType), JLabel.LEFT);
		statusLabel = new JLabel(" ");
		infoLabel = new JLabel(bundle.getString("Configure"));
		exitLabel = new JLabel(bundle.getString("Exit"));
		popupMenu = new JPopupMenu();
		// The popup, refilled by redraw, opens from the status label.
		statusLabel.setComponentPopupMenu(popupMenu);
		counter = new ShutdownCounter();
		// The countdown widget stays hidden until checkDevice starts a shutdown countdown.
		counter.setVisible(false);
		// A single column, with as many rows as there are components.
		getContentPane().setLayout(new GridLayout(0, 1));
		getContentPane().add(launchLabel);
		getContentPane().add(statusLabel);
		getContentPane().add(counter);
		getContentPane().add(infoLabel);
		getContentPane().add(exitLabel);
		pack();
		ScreenUtils.centerWindow(this, 300, 160);
	}

	/**
	 * Called by the countdown thread when it reaches the end; settings is the config of the UPS
	 * that started the countdown.
	 */
	public void finishShutdown()
	{
		if (settings.systemShutdown)
			Shutdown.shutdownSystem();
	}

	/**
	 * Config of the UPS whose low battery started the current countdown; it stays null until the
	 * first countdown starts.
	 */
	UpsConfig settings;
	Vector devices = new Vector();
	JLabel launchLabel;
	JLabel statusLabel;
	JLabel exitLabel;
	JLabel infoLabel;
	JPopupMenu popupMenu;
	JFrame frame;
	Vector configs = new Vector();
	/** Per device, bit 0 on battery, bit 1 battery low, bit 2 overload and bit 3 bypass, as last handled. */
	int[] states;
	ShutdownCounter counter;
	/**
	 * At most one countdown runs at a time, for whichever UPS first reached low battery with a
	 * shutdown configured.
	 */
	ShutdownCountdownThread countdown;
	boolean dataLog;
	/**
	 * Seconds between data log lines, never below 1.
	 */
	int dataLogRate;
	ResourceBundle bundle;

	/**
	 * Runs the events of jobs.ini that the UPS values show, the low-battery countdown and the data
	 * log, and redraws, once a second while the window exists.
	 */
	public void refreshData()
	{
		// Starting at 0 makes the first pass write a log line at once.
		long nextData = 0;
		while (frame.isDisplayable()) {
			// The decision is made once per pass, so every device is logged in the same pass.
			boolean logNow = dataLog && System.currentTimeMillis() >= nextData;
			if (logNow)
				nextData = System.currentTimeMillis() + dataLogRate * 1000L;
			for (int i = 0; i < devices.size(); i++) {
				UpsMonitorThread device = (UpsMonitorThread) devices.elementAt(i);
				// Devices that are not monitoring are skipped and keep their last states.
				if (device.monitoring)
					checkDevice(i, device, (UpsConfig) configs.elementAt(i), logNow);
			}
			// Swing components change only on the event thread, so this loop just queues the
			// redraw.
			SwingUtilities.invokeLater(this::redraw);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the loop.
				return;
			}
		}
	}

	/**
	 * Called once a second for each monitoring device, where i indexes devices, configs and states
	 * alike.
	 */
	void checkDevice(int i, UpsMonitorThread device, UpsConfig cfg, boolean logNow)
	{
		// the on-battery, battery-low, overload and bypass bits of the UPS status
		int state = (device.onBatteryAlarm ? 1 : 0) | (device.batteryLow ? 2 : 0) | (device.overload ? 4 : 0)
				| (device.onBypass ? 8 : 0);
		// If states[i] = 1 and state = 3, only bit 1 differs and it is now set, so event 2 + 2 + 0
		// = 4 runs; going from 1 to 0 clears bit 0 and runs event 3.
		for (int bit = 0; bit < 4; bit++)
			// events 2/3 on battery/on line, 4/5 low/normal, 6/7 overload/load normal, 8/9 bypass/inverter
			if (((state ^ states[i]) >> bit & 1) != 0)
				device.getProtocol().runActions(2 + 2 * bit + ((state >> bit & 1) ^ 1));
		states[i] = state;
		// A countdown starts only if none is running and this UPS's config asks for a system or
		// UPS shutdown; a 2-minute delay gives 120 seconds, and a delay that is not allowed gives
		// 0, so the shutdown follows at once.
		if (device.batteryLow && countdown == null && (cfg.systemShutdown || cfg.upsShutdown)) {
			settings = cfg;
			countdown = new ShutdownCountdownThread();
			countdown.counter = counter;
			countdown.controller = device;
			countdown.monitor = this;
			countdown.seconds = cfg.systemShutdownDelayAllowed ? cfg.systemShutdownDelay * 60 : 0;
			counter.setVisible(true);
			countdown.start();
		} else if (!device.onBatteryAlarm && countdown != null && settings == cfg) {
			countdown.interrupt();  // mains back: the countdown ends without a shutdown
			countdown = null;
			counter.setVisible(false);
		}
		if (logNow)
			try {
				// The file is opened in append mode and closed each time; a failure is printed and
				// the loop goes on.
				PrintStream out = new PrintStream(new FileOutputStream("data0.log", true));
				// Each entry is one tab-separated line holding the date, the UPS name, three input
				// voltages, battery volts, capacity, runtime and three output loads.
				out.print(DateFormat.getDateTimeInstance().format(new Date()) + "\t" + device.upsName + "\t"
						+ device.inputVoltage1 + "\t" + device.inputVoltage2 + "\t" + device.inputVoltage3 + "\t"
						+ device.batteryVolts + "\t" + device.batteryCapacity + "\t" + device.batteryRuntime + "\t"
						+ device.outputLoad1 + "\t" + device.outputLoad2 + "\t" + device.outputLoad3 + "\n");
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void setPopupVisible(boolean visible)
	{
		statusLabel.setEnabled(visible);
	}

	/** The status label and the popup show one line per UPS. */
	public void redraw()
	{
		String text = "";
		// The popup is rebuilt on every call, so it never holds stale lines.
		popupMenu.removeAll();
		for (int i = 0; i < devices.size(); i++) {
			UpsMonitorThread device = (UpsMonitorThread) devices.elementAt(i);
			// Not monitoring takes precedence over battery low, which takes precedence over on
			// battery; any other UPS counts as online.
			String line = device.upsName + ": " + bundle.getString(!device.monitoring ? "compersa"
					: device.batteryLow ? "batdep" : device.onBatteryAlarm ? "upsbat" : "online");
			text += (i > 0 ? ", " : "") + line;
			popupMenu.add(new JMenuItem(line));
		}
		statusLabel.setText(text);
	}

}
