/*
 * Window that shows one UPS read through a UdpUpsMonitor at this machine's address on port 33000,
 * with a detail tab and a scheme tab. Both constructors load the two ini files, build the menus
 * and panels, which also shows the window, and then create the poller. Only startMonitoring runs
 * the poller, on a thread of its own. The menu items pass user input to the poller as commands,
 * and the ChooseUpsDialog listeners change its host, port and unit id.
 */
package Venus;

import ups.ui.ScreenUtils;
import app.schedule.UpsDetailPanel;
import app.schedule.SchemePanel;
import app.gui.UpsMainFrame;
import app.ups.monitor.UdpUpsMonitor;
import app.config2.IniFile;

import java.net.InetAddress;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class UpsViewerFrame extends UpsMainFrame
{
	/**
	 * unitId picks the device at the local address; the no-argument form uses 1.
	 */
	UpsViewerFrame(int unitId)
	{
		super("Ups Viewer with Java(TM) technology!");
			try
			{
				// A failed load is only printed, and the window is still built.
				this.loadSettings(new IniFile("jupsmon.ini"));
				this.loadSystemInfo(new IniFile("upsmon.ini"));
			}
			catch(Exception e) { e.printStackTrace(); }
			// buildMenus must come first, because it creates standardPanel, which is passed to the
			// poller.
			buildMenus();
			String host = "127.0.0.1";
			try { host = InetAddress.getLocalHost().getHostAddress(); }
			catch(Exception e) { e.printStackTrace(); }
			// The poller is only created here; it runs once startMonitoring starts its thread.
			upsClient = new UdpUpsMonitor(host, 33000, unitId, standardPanel, checkRate);
	}
	
	UpsViewerFrame()
	{
		super("Ups Viewer with Java(TM) technology!");
			try
			{
				this.loadSettings(new IniFile("jupsmon.ini"));
				this.loadSystemInfo(new IniFile("upsmon.ini"));
			}
			catch(Exception e) { e.printStackTrace(); }
			buildMenus();
			String host = "127.0.0.1";
			try { host = InetAddress.getLocalHost().getHostAddress(); }
			catch (Exception e) { e.printStackTrace(); }
			upsClient = new UdpUpsMonitor(host, 33000, 1, standardPanel, checkRate);
	}
	
	/**
	 * Builds the View and Commands menus and the two tabs, centres the window at 600 by 460 and
	 * makes it visible, so both constructors show the frame.
	 */
	private void buildMenus()
	{
		JMenuBar menuBar;
		JMenu viewMenu;
			(menuBar = new JMenuBar()).add(viewMenu = new JMenu("View"));
			{
				JMenuItem changeUpsItem;
				viewMenu.add(changeUpsItem = new JMenuItem("Change UPS"));
				changeUpsItem.addActionListener(new ChangeUpsListener(this));
				viewMenu.addSeparator();
				JMenuItem eventLogItem;
				viewMenu.add(eventLogItem = new JMenuItem("Event log"));
				eventLogItem.addActionListener(new EventLogListener(this));
				JMenuItem dataLogItem;
				viewMenu.add(dataLogItem = new JMenuItem("Data Log"));
				dataLogItem.addActionListener(new DataLogListener(this));
			}
		JMenu commandsMenu;
			menuBar.add(commandsMenu = new JMenu("Commands"));
			{
				JMenuItem shutdownItem;
				commandsMenu.add(shutdownItem = new JMenuItem("Shutdown"));
				shutdownItem.addActionListener(new ShutdownDelayListener(this));
				JMenuItem shutdownAndRestartItem;
				commandsMenu.add(shutdownAndRestartItem = new JMenuItem("Shutdown & restart"));
				shutdownAndRestartItem.addActionListener(new ShutdownRestartListener(this));
				JMenuItem batteryTestItem;
				commandsMenu.add(batteryTestItem = new JMenuItem("Battery test"));
				batteryTestItem.addActionListener(new BatteryTestListener(this));
				JMenuItem changeIpItem;
				commandsMenu.add(changeIpItem = new JMenuItem("Change IP"));
				changeIpItem.addActionListener(new ChangeIpListener(this));
			}
		setJMenuBar(menuBar);
		// schemePanel is passed to the detail panel and is also shown as a tab of its own.
		standardPanel = new UpsDetailPanel(1, upsType, schemePanel = new SchemePanel(), this);
		JTabbedPane tabs;
		getContentPane().add(tabs = new JTabbedPane(JTabbedPane.TOP));
		tabs.addTab("Standard", standardPanel);
		tabs.addTab("Scheme", schemePanel);
		ScreenUtils.centerWindow(this, 600, 460);
		addWindowListener(new WindowCloseAdapter(this));
		setVisible(true);
	}
	
	void shutdownAfterDelay()
	{
		// Cancel returns null, so parseInt throws and nothing is sent.
		String seconds = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("howmanysec"), "UPSViewer", JOptionPane.QUESTION_MESSAGE);
		upsClient.sendCommand(Integer.parseInt(seconds), true);
	}
	
	void shutdownAndRestart()
	{
		// Both prompts appear before either answer is parsed, so cancelling either one throws at
		// the send and nothing goes out.
		String seconds = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("howmanysec"), "UPSViewer", JOptionPane.QUESTION_MESSAGE);
		String minutes = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("i18n/ups").getString("howmanymin"), "UPSViewer", JOptionPane.QUESTION_MESSAGE);
		upsClient.sendSetting(Integer.parseInt(seconds), Integer.parseInt(minutes), true);
	}
	
	void runBatteryTest()
	{
		// Only OK sends the request.
		if(JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("i18n/ups").getString("test"), "UPSViewer", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
			upsClient.sendRequest(5);
	}
	
	/**
	 * Each call starts another thread over the same poller.
	 */
	void startMonitoring() { new Thread(upsClient).start(); }
	
	/**
	 * This frame is both the viewer whose poller the dialog edits and the dialog's owner.
	 */
	void showChangeUpsDialog() { new ChooseUpsDialog(this, this).setVisible(true); }
	
	/**
	 * Its host, port and unitId are written directly by the ChooseUpsDialog listeners.
	 */
	UdpUpsMonitor upsClient;
	UpsDetailPanel standardPanel;
	SchemePanel schemePanel;
}
