/*
 * Runs every job of the setup program in a working folder emptied before each test and restored
 * after it, then reads the ini files or groups.ser it wrote. Each test starts SetupFrame.main,
 * fills fields reached by reflection through f, clicks buttons with press, and closes dialogs with
 * dialog and answer. press is asynchronous, so the test thread is never held by a modal dialog;
 * dialog and answer then wait for the window the click opens. The handled set, shared across one
 * test, keeps an already claimed window from being taken again while it closes. restore resets the
 * default locale, look and feel and licence flag that tests change.
 */
package Venus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.config2.IniFile;
import app.gui.AlarmEvent;
import app.gui.ListSnapshot;
import app.gui.UpsMainFrame;
import app.modem.ModemSettingsDialog;
import app.schedule.ScheduleTableModel;
import app.sms.MailSender;
import app.sms.ProgressWindow;

import ups.core.UpsConfig;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Every job of the setup program, started by its main as a user starts it, driven through its
 * buttons and dialogs, and checked in the files it writes in the working folder.
 */
@Timeout(90)
class SetupFrameTest
{
	/**
	 * Files the setup program reads or writes; saved before each test and put back after it.
	 */
	static final String[] FILES = { "upsmon.ini", "jupsmon.ini", "jobs.ini", "groups.ser" };
	/**
	 * Integer keys writeUps sets to 0 in every UPS section it writes, next to the name.
	 */
	static final String[] INTS = { "Connection", "Address", "Device", "MessageDelay", "MessageRate",
		"SystemShutdownDelay", "SystemShutdownLead", "UPSShutdownDelay", "UPSRebootDelay", "Snmpport", "Snmptrapport" };
	final Map<String, byte[]> saved = new HashMap<>();
	/**
	 * Windows already taken by dialog or answer; a window still closing after its button was
	 * pressed is not found again.
	 */
	final Set<Window> handled = new HashSet<>();
	Locale locale;
	SetupFrame frame;

	@BeforeEach
	void clean() throws Exception
	{
		locale = Locale.getDefault();
		// Each test starts from the UK locale, so a change such as the US locale saved in
		// mainTabIsSavedAndLoadedAgain shows up as a difference.
		Locale.setDefault(Locale.UK);
		for (String f : FILES) {
			if (new File(f).exists()) saved.put(f, Files.readAllBytes(Path.of(f)));
			new File(f).delete();
		}
	}

	@AfterEach
	void restore() throws Exception
	{
		// Disposes every window and sets Metal back on the EDT, so neither frames nor a look and
		// feel chosen in one test carry into the next.
		onEdt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
			UIManager.setLookAndFeel(new MetalLookAndFeel());
			return null;
		});
		Locale.setDefault(locale);
		// A static flag, so it is reset or a licence state would leak between tests.
		UpsMainFrame.licensed = false;
		for (String f : FILES) {
			new File(f).delete();
			if (saved.containsKey(f)) Files.write(Path.of(f), saved.get(f));
		}
	}

	@Test
	void mainTabIsSavedAndLoadedAgain() throws Exception
	{
		frame = start();
		onEdt(() -> {
			text("systemNameField", "Rack 4");
			text("locationField", "Basement");
			text("contactField", "ops");
			text("checkRateField", "7");
			text("logRateField", "60");
			text("minSizeField", "2");
			text("maxSizeField", "24");
			// Each doClick toggles its box once; the saved row below shows EventLog, SNMP, HTTP
			// and WAP on and UDP off after these clicks.
			for (String box : new String[] { "eventLogBox", "udpBox", "snmpBox", "httpBox", "wapBox" })
				((AbstractButton) f(frame, box)).doClick();
			((JComboBox) f(frame, "localeCombo")).setSelectedItem(Locale.US.getDisplayName(Locale.US));
			return null;
		});
		// Tab 2 is the SNMP tab, enabled by the click on snmpBox.
		assertTrue(frame.tabs.isEnabledAt(2), "SNMP tab follows the SNMP box");
		save();
		IniFile ini = new IniFile("upsmon.ini");
		assertEquals("Rack 4|Basement|ops|1|60|2|24", get(ini, "System", "Name", "Location", "Contact", "EventLog", "DataLogRate", "DataLogMin", "DataLogMax"));
		assertEquals("7|0|1|1|1", get(ini, "Network", "CheckRate", "UDP", "SNMP", "HTTP", "WAP"));
		// The locale is stored as language and country joined by a comma, "en,US" for Locale.US.
		assertEquals("en,US", new IniFile("jupsmon.ini").getString("Java common", "Locale"));

		// A second start must read every value back, and loading the saved locale must make US the
		// default.
		SetupFrame again = start();
		assertEquals("Rack 4", ((JTextField) f(again, "systemNameField")).getText());
		assertEquals("7", ((JTextField) f(again, "checkRateField")).getText());
		assertTrue(((AbstractButton) f(again, "wapBox")).isSelected());
		assertFalse(((AbstractButton) f(again, "udpBox")).isSelected());
		assertTrue(again.tabs.isEnabledAt(2));
		assertEquals(Locale.US, Locale.getDefault());
	}

	@Test
	void upsIsAddedAndEditedThroughItsDialog() throws Exception
	{
		frame = start();
		press(f(frame, "addUpsButton"));
		// Titles are looked up in the frame's bundle so the test matches whatever language the
		// frame uses.
		JDialog d = dialog(frame.bundle.getString("upsconf"));
		onEdt(() -> {
			text(d, "nameField", "Server room");
			text(d, "keyField", "HTSER1331234");
			((AbstractButton) f(d, "remoteRadio")).doClick();
			text(d, "ipField", "127.0.0.1");
			text(d, "deviceNumField", "2");
			return null;
		});
		press(f(d, "okButton"));
		// The first key is refused with invalidprtk and the dialog stays open for a correction.
		assertEquals(frame.bundle.getString("invalidprtk"), answer("OK"));	// the key code is refused
		assertTrue(d.isShowing());
		onEdt(() -> {
			// Typed in lower case; the saved Type below is the same code in upper case,
			// "HTSER1961234".
			text(d, "keyField", "htser1961234");
			return text(d, "deviceNumField", "two");
		});
		press(f(d, "okButton"));
		assertEquals(frame.bundle.getString("invalidnum"), answer("OK"));	// so is a number field without a number,
		assertEquals("UPS 01", ((UpsConfig) f(frame, "editingUps")).name);	// before any field is written
		onEdt(() -> text(d, "deviceNumField", "2"));
		press(f(d, "okButton"));
		waitFor(() -> !d.isShowing());
		// A row must be selected before editUpsButton opens it.
		onEdt(() -> { frame.upsTable.setRowSelectionInterval(0, 0); return null; });
		press(f(frame, "editUpsButton"));
		JDialog e = dialog(frame.bundle.getString("upsconf"));
		onEdt(() -> text(e, "nameField", "Server room 2"));
		press(f(e, "okButton"));
		waitFor(() -> !e.isShowing());
		assertEquals(1, frame.upsTable.getRowCount());
		save();
		IniFile ini = new IniFile("upsmon.ini");
		// The remote radio gives Connection 3; editing kept a single row, so only UPS_00 exists.
		assertEquals("Server room 2|HTSER1961234|3|127.0.0.1|2", get(ini, "UPS_00", "Name", "Type", "Connection", "IPAddress", "Device"));
		assertFalse(ini.hasSection("UPS_01"));

		SetupFrame again = start();
		assertEquals("Server room 2", again.upsModel.getRow(0).name);
		assertEquals(3, again.upsModel.getRow(0).connection);
	}

	@Test
	void deleteAsksFirstAndClosingTheQuestionKeepsTheUps() throws Exception
	{
		// Two UPS sections, A as UPS_00 and B as UPS_01.
		writeUps("A", "B");
		frame = start();
		onEdt(() -> { frame.upsTable.setRowSelectionInterval(0, 0); return null; });
		press(f(frame, "deleteUpsButton"));
		JDialog q = dialog("UPSetup");
		// Closing the question window instead of answering must leave both rows.
		SwingUtilities.invokeLater(() -> q.dispatchEvent(new WindowEvent(q, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> !q.isShowing());
		assertEquals(2, onEdt(() -> frame.upsTable.getRowCount()));
		press(f(frame, "deleteUpsButton"));
		// OK deletes the selected row 0, so B is saved renumbered as UPS_00.
		answer("OK");
		waitFor(() -> frame.upsTable.getRowCount() == 1);
		save();
		IniFile ini = new IniFile("upsmon.ini");
		assertEquals("B", ini.getString("UPS_00", "Name"));
		assertFalse(ini.hasSection("UPS_01"));
	}

	@Test
	void groupIsBuiltWithItsUpsAndActionAndSaved() throws Exception
	{
		writeUps("A");
		frame = start();
		press(button(frame, frame.bundle.getString("funzpar")));
		JDialog groups = dialog(frame.bundle.getString("configruppi"));
		// Enabling groups is what writes EnabledGroups=1.
		onEdt(() -> { ((AbstractButton) f(groups, "enableCheck")).doClick(); return null; });
		press(f(groups, "addButton"));
		JDialog form = dialog(frame.bundle.getString("ConfiPar"));
		JList devices = f(form, "nameListBox"), actions = f(form, "actionListBox");
		onEdt(() -> text(form, "groupNameField", "Servers"));
		press(f(form, "addUpsBtn"));
		// A is the only UPS, so the group's items become [A].
		press(f(dialog(frame.bundle.getString("selectaups")), "okButton"));
		waitFor(() -> devices.getModel().getSize() == 1);
		onEdt(() -> { devices.setSelectedIndex(0); return null; });
		press(f(form, "editUpsBtn"));	// editing replaces the device in place
		JDialog pick = dialog(frame.bundle.getString("selectaups"));
		press(f(pick, "okButton"));
		waitFor(() -> !pick.isShowing());
		assertEquals(1, devices.getModel().getSize());
		press(f(form, "addActBtn"));
		JDialog act = dialog(frame.bundle.getString("ConfiAct"));
		onEdt(() -> {
			((JComboBox) f(act, "eventCombo")).setSelectedIndex(2);
			((JComboBox) f(act, "actionCombo")).setSelectedIndex(1);
			text(act, "textField", "ups_shut.sh");
			return text(act, "delayField", "5");
		});
		press(f(act, "okButton"));
		waitFor(() -> actions.getModel().getSize() == 1);
		press(f(form, "okBtn"));
		press(f(groups, "okButton"));
		waitFor(() -> !groups.isShowing());
		save();
		assertEquals("1", new IniFile("upsmon.ini").getString("System", "EnabledGroups"));
		// groups.ser holds a serialized Vector whose first element is the group just built.
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("groups.ser"))) {
			ListSnapshot g = (ListSnapshot) ((Vector) in.readObject()).get(0);
			AlarmEvent a = (AlarmEvent) g.entries.get(0);
			assertEquals("Servers [A]", g.title + " " + g.items);
			assertEquals("2 254 1 5 ups_shut.sh", a.eventIndex + " " + a.level + " " + a.actionIndex + " " + a.priority + " " + a.details);
		}
	}

	@Test
	void snmpPortsAndManagersAreSaved() throws Exception
	{
		writeUps("A");
		frame = start();
		onEdt(() -> {
			((AbstractButton) f(frame, "snmpBox")).doClick();
			((javax.swing.JTable) f(frame, "aclTable")).setValueAt(161, 0, 2);
			((javax.swing.JTable) f(frame, "aclTable")).setValueAt(162, 0, 3);
			return null;
		});
		press(button(frame, frame.bundle.getString("Acl")));
		JDialog m = dialog(frame.bundle.getString("Managers"));
		onEdt(() -> text(m, "ipField", "127.0.0.2"));
		press(f(m, "addButton"));
		press(f(m, "okButton"));
		waitFor(() -> !m.isShowing());
		save();
		assertEquals("161|162", get(new IniFile("upsmon.ini"), "UPS_00", "Snmpport", "Snmptrapport"));
		// The manager list is saved with a slash after the address.
		assertEquals("127.0.0.2/", new IniFile("jupsmon.ini").getString("Java Acl", "serverlist"));
	}

	@Test
	void eventActionsAreSavedToJobsIni() throws Exception
	{
		frame = start();
		// The actions panel object; its own fields are then reached with f.
		Object panel = f(frame, "actionsModel");
		onEdt(() -> {
			((JList) f(panel, "eventList")).setSelectedIndex(2);
			((AbstractButton) f(panel, "executeBox")).doClick();
			// type, not text, since the panel copies field text into the event only on key
			// release.
			type(panel, "commandField", "ups_shut.sh");
			((AbstractButton) f(panel, "emailBox")).doClick();
			type(panel, "mailToField", "ops@mail.example");
			type(panel, "messageArea", "On battery");
			((JList) f(panel, "eventList")).setSelectedIndex(3);
			assertEquals("", ((JTextField) f(panel, "commandField")).getText());
			((JList) f(panel, "eventList")).setSelectedIndex(2);
			return null;
		});
		assertEquals("ups_shut.sh", ((JTextField) f(panel, "commandField")).getText());
		save();
		IniFile ini = new IniFile("jobs.ini");
		assertEquals("1|ups_shut.sh|1|ops@mail.example|On battery", get(ini, "Job_02", "Execute", "File", "Email", "Dest", "Msg"));
		// An event never touched is still written, with Execute 0 and an empty File.
		assertEquals("0|", get(ini, "Job_09", "Execute", "File"));
	}

	@Test
	void modemIsSetFromTheActionsTab() throws Exception
	{
		// Tel1 seeded before start; the expected row ends with 222 and 111, the typed number as
		// Tel1 and the seeded one as Tel2.
		IniFile seed = new IniFile("upsmon.ini");
		seed.putString("Modem", "Tel1", "111");
		seed.saveToFile("upsmon.ini", "");
		frame = start();
		press(button(frame, frame.bundle.getString("modem")));
		// Found by type because the modem dialog is AWT and has no title lookup here.
		ModemSettingsDialog d = waitFor(() -> Arrays.stream(Window.getWindows())
			.filter(w -> w instanceof ModemSettingsDialog && w.isShowing()).map(w -> (ModemSettingsDialog) w).findFirst().orElse(null));
		String port = onEdt(() -> {
			Choice ports = f(d, "portChoice");
			// The last port is chosen and its name returned to check against the saved Port.
			ports.select(ports.getItemCount() - 1);
			d.initField.setText("AT");
			((TextField) f(d, "dialField")).setText("ATD");
			d.telField.setText("222");
			return ports.getSelectedItem();
		});
		Button ok = find(d, Button.class);
		// An AWT Button has no doClick, so its ActionEvent is dispatched on the EDT instead.
		SwingUtilities.invokeLater(() -> ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ok.getLabel())));
		waitFor(() -> !d.isShowing());
		save();
		assertEquals(port + "|AT|ATD|222|111", get(new IniFile("upsmon.ini"), "Modem", "Port", "Init", "Dial", "Tel1", "Tel2"));
	}

	@Test
	void testMailReachesTheMailHost() throws Exception
	{
		GreenMail mail = new GreenMail(new ServerSetup(25, "127.0.0.1", "smtp"));
		mail.start();
		try {
			frame = start();
			Object panel = f(frame, "actionsModel");
			onEdt(() -> type(panel, "mailToField", "ops@mail.example"));
			Object email = f(frame, "emailPanel");
			// Entry 0 of the choices is the address typed into the actions panel just before.
			onEdt(() -> { ((JComboBox) f(email, "mailToChoices")).setSelectedIndex(0); return null; });
			press(f(email, "sendButton"));
			assertTrue(mail.waitForIncomingEmail(15000, 1));
			assertEquals("test", mail.getReceivedMessages()[0].getSubject());
			assertEquals(1, mail.findReceivedMessages(u -> u.getEmail().equals("ops@mail.example"), m -> true).count());
		}
		finally {
			mail.stop();
		}
	}

	@Test
	void mailWhoseHostBreaksOffShowsTheErrorAndCloses() throws Exception
	{
		// A listening socket on port 25 with backlog 1; sendMessage must return before the
		// greeting is written below, or the test would wait forever.
		try (ServerSocket host = new ServerSocket(25, 1, InetAddress.getByName("127.0.0.1"))) {
			MailSender.sendMessage("127.0.0.1", "UPSMon", "ops@mail.example", "test", "text");
			try (Socket s = host.accept()) {
				// Greets, reads the HELO line, then sets linger 0 so the close resets the
				// connection.
				s.getOutputStream().write("220 ready\r\n".getBytes());
				new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();  // HELO
				s.setSoLinger(true, 0);  // the close resets the connection
			}
		}
		Supplier<ProgressWindow> window = () -> (ProgressWindow) Arrays.stream(Frame.getFrames())
				.filter(f -> f instanceof ProgressWindow && f.isShowing()).findFirst().orElse(null);
		// Waits up to 5 s for the progress window to show "Mail not sent", then up to 10 s for it
		// to close itself.
		for (int i = 0; i < 50 && (window.get() == null || !"Mail not sent".equals(window.get().progressBar.getString())); i++)
			Thread.sleep(100);
		assertEquals("Mail not sent", window.get().progressBar.getString());
		for (int i = 0; i < 100 && window.get() != null; i++)
			Thread.sleep(100);
		assertEquals(null, window.get());
	}

	@Test
	void schedulesAreAddedConfiguredDeletedAndSaved() throws Exception
	{
		frame = start();
		Calendar when = Calendar.getInstance();
		when.set(2030, Calendar.MARCH, 14, 22, 30, 0);	// a Thursday
		Container panel = f(frame, "schedulerPanel");
		// Buttons are found by their bundle text inside the scheduler panel.
		press(button(panel, frame.bundle.getString("Add")));
		JDialog d = dialog(frame.bundle.getString("parschedule"));
		onEdt(() -> {
			((JSpinner) f(d, "dateSpinner")).setValue(when.getTime());
			((JComboBox) f(d, "actionCombo")).setSelectedIndex(1);
			((AbstractButton) f(d, "weeklyButton")).doClick();
			return null;
		});
		press(button(d, "OK"));
		waitFor(() -> frame.scheduleTable.getRowCount() == 1);
		// Column 3 shows the weekly repeat as kind, weekday and time.
		assertEquals("Weekly,Thursday,22:30", frame.scheduleTable.getValueAt(0, 3));
		onEdt(() -> { frame.scheduleTable.setRowSelectionInterval(0, 0); return null; });
		press(button(panel, frame.bundle.getString("Configure")));
		JDialog c = dialog(frame.bundle.getString("parschedule"));
		// Configure must load the selected row into the dialog.
		assertTrue(((AbstractButton) f(c, "weeklyButton")).isSelected(), "the row is loaded");
		onEdt(() -> { ((AbstractButton) f(c, "monthlyButton")).doClick(); return null; });
		press(button(c, "OK"));
		// Monthly repeats on the day of the month of the chosen date, 14.
		waitFor(() -> "Monthly,14,22:30".equals(frame.scheduleTable.getValueAt(0, 3)));
		press(button(panel, frame.bundle.getString("Add")));
		// A second schedule with the dialog's defaults, so there is a row to delete.
		press(button(dialog(frame.bundle.getString("parschedule")), "OK"));
		waitFor(() -> frame.scheduleTable.getRowCount() == 2);
		// Delete with no row selected only shows the selectaction message.
		onEdt(() -> { frame.scheduleTable.clearSelection(); return null; });
		press(button(panel, frame.bundle.getString("Delete")));
		assertEquals(frame.bundle.getString("selectaction"), answer("OK"));
		// Row 1, the second schedule, is deleted, leaving the configured one.
		onEdt(() -> { frame.scheduleTable.setRowSelectionInterval(1, 1); return null; });
		press(button(panel, frame.bundle.getString("Delete")));
		waitFor(() -> frame.scheduleTable.getRowCount() == 1);
		save();
		IniFile ini = new IniFile("upsmon.ini");
		// The saved Data begins with the chosen time in Unix seconds as eight hex digits; only one
		// Schedule section remains.
		assertEquals(String.format("%08X000002040E", when.getTimeInMillis() / 1000), ini.getString("Schedule_00", "Data"));
		assertFalse(ini.hasSection("Schedule_01"));
	}

	@Test
	void closingAsksFirstAndEndsTheProgram() throws Exception
	{
		// Windows from earlier tests are left out of the final check.
		Set<Window> before = new HashSet<>(Arrays.asList(Window.getWindows()));
		frame = start();
		onEdt(() -> text("systemNameField", "never saved"));
		// OK, a window close and the Exit item are each answered No, and the frame must stay open
		// after all three.
		press(f(frame, "okButton"));
		answer("No");
		SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		answer("No");
		press(f(frame, "exitItem"));
		answer("No");
		assertTrue(frame.isDisplayable());
		// Cancel answered Yes closes the frame without saving, so the name stays empty in
		// upsmon.ini.
		press(f(frame, "cancelButton"));
		answer("Yes");
		waitFor(() -> !frame.isDisplayable());
		assertEquals("", new IniFile("upsmon.ini").getString("System", "Name"));
		// A new frame ended by Exit and Yes must leave no new displayable window.
		frame = start();
		press(f(frame, "exitItem"));
		answer("Yes");
		// With no window left, the program's JVM ends once main has returned.
		waitFor(() -> Arrays.stream(Window.getWindows()).noneMatch(w -> !before.contains(w) && w.isDisplayable()));
	}

	@Test
	void aboutRefusesTheLicence() throws Exception
	{
		frame = start();
		press(f(frame, "aboutItem"));
		// The about frame is any other showing frame.
		Frame about = waitFor(() -> Arrays.stream(Frame.getFrames()).filter(w -> w.isShowing() && w != frame).findFirst().orElse(null));
		press(button(about, java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("insertcode")));
		// The serial number and licence code are typed into two input boxes, then the refusal
		// message must follow.
		answer("OK", "SN-1");
		answer("OK", "1234-5678");
		assertEquals(java.util.ResourceBundle.getBundle("i18n/ManagerBundle").getString("wronglic"), answer("OK"));
		assertFalse(UpsMainFrame.licensed);
		assertEquals("", new IniFile("upsmon.ini").getString("System", "LicenceNumber"));
	}

	@Test
	void lookAndFeelMenuSwitchesAndIsSavedWithTheLanguage() throws Exception
	{
		Locale.setDefault(Locale.ENGLISH);	// not in the language list, which holds countries only
		frame = start();
		// Plastic switches the look and feel; Kunststoff then leaves Plastic in place.
		press(menuItem("Plastic"));
		waitFor(() -> UIManager.getLookAndFeel().getClass().getName().equals("com.jgoodies.plaf.plastic.PlasticLookAndFeel"));
		press(menuItem("Kunststoff"));	// not served: the current one stays
		waitFor(() -> frame.lookAndFeelName.equals("com.jgoodies.plaf.plastic.PlasticLookAndFeel"));
		save();
		// The locale is saved as "en," since Locale.ENGLISH has no country.
		assertEquals("com.jgoodies.plaf.plastic.PlasticLookAndFeel|en,", get(new IniFile("jupsmon.ini"), "Java common", "Look&Feel", "Locale"));
	}

	@Test
	void aLookAndFeelThatCannotLoadKeepsTheOneInUse() throws Exception
	{
		frame = start();
		String used = UIManager.getLookAndFeel().getClass().getName();
		press(menuItem("ExtWindows"));	// its Windows base class is missing here
		assertEquals(used, onEdt(() -> frame.lookAndFeelName));
		save();
		assertEquals(used, new IniFile("jupsmon.ini").getString("Java common", "Look&Feel"));
		// A restart with the saved name must still show the frame, or start fails after its wait.
		frame = start();
	}

	// ---- driving the program

	SetupFrame start() throws Exception
	{
		// Frames open before this start are left out, so only the new SetupFrame is returned.
		Set<Frame> old = new HashSet<>(Arrays.asList(Frame.getFrames()));
		SetupFrame.main(new String[0]);
		return (SetupFrame) waitFor(() -> Arrays.stream(Frame.getFrames())
			.filter(w -> w instanceof SetupFrame && !old.contains(w) && w.isShowing()).findFirst().orElse(null));
	}

	/** OK, the save question answered Yes, the restart notice closed: the frame goes away. */
	void save() throws Exception
	{
		// The save question is answered Yes and the notice after it OK, in the order they appear.
		press(f(frame, "okButton"));
		answer("Yes");
		answer("OK");
		waitFor(() -> !frame.isDisplayable());
	}

	void writeUps(String... names) throws Exception
	{
		IniFile ini = new IniFile("upsmon.ini");
		for (int i = 0; i < names.length; i++) {
			// Section names are "UPS_0" plus the index, so two names give UPS_00 and UPS_01.
			for (String k : INTS) ini.putInt("UPS_0" + i, k, 0);
			ini.putString("UPS_0" + i, "Name", names[i]);
		}
		ini.saveToFile("upsmon.ini", "");
	}

	/**
	 * Joins the values with "|", for example "7|0|1|1|1"; a missing key adds whatever getString
	 * returns.
	 */
	static String get(IniFile ini, String section, String... keys)
	{
		StringBuilder b = new StringBuilder();
		for (String k : keys) b.append(b.length() > 0 ? "|" : "").append(ini.getString(section, k));
		return b.toString();
	}

	Object text(String field, String value) throws Exception
	{
		return text(frame, field, value);
	}

	/**
	 * Returns null so a call can end an onEdt Callable.
	 */
	static Object text(Object owner, String field, String value) throws Exception
	{
		((JTextComponent) f(owner, field)).setText(value);
		return null;
	}

	/** Types into a field of the Actions tab, whose listeners copy the text on key release. */
	static Object type(Object owner, String field, String value) throws Exception
	{
		JTextComponent c = f(owner, field);
		c.setText(value);
		// Only keyReleased is called, with an arbitrary key, after the text is set directly.
		for (KeyListener l : c.getKeyListeners())
			l.keyReleased(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		return null;
	}

	/**
	 * Searches declared fields from the owner's class up to Object, so private and inherited
	 * fields are both found; the NoSuchFieldException from Object ends the search.
	 */
	@SuppressWarnings("unchecked")
	static <T> T f(Object owner, String name) throws Exception
	{
		for (Class<?> c = owner.getClass(); ; c = c.getSuperclass())
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			}
			catch (NoSuchFieldException e) {
				if (c == Object.class) throw e;
			}
	}

	/**
	 * invokeLater so a modal dialog opened by the click does not hold the test thread; the click's
	 * effects are not yet done when this returns.
	 */
	static void press(AbstractButton b)
	{
		SwingUtilities.invokeLater(b::doClick);
	}

	/**
	 * Looks only at direct items of each menu, on the EDT; items in submenus are not reached.
	 */
	JMenuItem menuItem(String text) throws Exception
	{
		return onEdt(() -> {
			for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
				for (Component c : frame.getJMenuBar().getMenu(m).getMenuComponents())
					if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			throw new AssertionError("no menu item " + text);
		});
	}

	/**
	 * Depth-first in component order; returns the first button with this text, or null.
	 */
	static AbstractButton button(Container root, String text)
	{
		for (Component c : root.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			AbstractButton b = c instanceof Container ? button((Container) c, text) : null;
			if (b != null) return b;
		}
		return null;
	}

	/**
	 * Depth-first like button; returns the first component of the type, or null.
	 */
	static <T> T find(Container root, Class<T> type)
	{
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) return type.cast(c);
			T t = c instanceof Container ? find((Container) c, type) : null;
			if (t != null) return t;
		}
		return null;
	}

	/** The next dialog with this title that shows and was not met before. */
	JDialog dialog(String title) throws Exception
	{
		// Waits for a showing JDialog with this title not yet handled, then claims it.
		JDialog d = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()) && !handled.contains(w)) return (JDialog) w;
			return null;
		});
		handled.add(d);
		return d;
	}

	/** Answers the next question box by its button, after typing the input if one is given; returns its message. */
	Object answer(String button, String... input) throws Exception
	{
		// Any showing unhandled JDialog holding a JOptionPane; the message is read before the
		// button is pressed.
		JDialog d = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !handled.contains(w) && find((JDialog) w, JOptionPane.class) != null) return (JDialog) w;
			return null;
		});
		handled.add(d);
		// The input goes into the first text field of the box.
		if (input.length > 0) onEdt(() -> { find(d, JTextField.class).setText(input[0]); return null; });
		Object message = find(d, JOptionPane.class).getMessage();
		press(button(d, button));
		waitFor(() -> !d.isShowing());
		return message;
	}

	/**
	 * Runs on the EDT and waits; a checked exception is wrapped in RuntimeException, which
	 * invokeAndWait rethrows as InvocationTargetException.
	 */
	static <T> T onEdt(Callable<T> c) throws Exception
	{
		AtomicReference<T> r = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try { r.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
		});
		return r.get();
	}

	static <T> T waitFor(Supplier<T> found) throws InterruptedException
	{
		// Tries 300 times at 50 ms, about 15 s; null and Boolean.FALSE mean not yet, and any other
		// value is returned.
		for (int i = 0; i < 300; i++) {
			T t = found.get();
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			Thread.sleep(50);
		}
		throw new AssertionError("not reached in time");
	}
}
