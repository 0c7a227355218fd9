package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Venus.SnmpActionHandler;

import app.config2.IniFile;
import app.schedule.AboutFrame;
import app.ui.AbstractConfigPanel;
import app.ui.AlarmConfig;
import app.ui.ConfigDialog;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ResourceBundle;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The manager's Preferences: behind the licence check, and the panels of its dialog. */
@Timeout(60)
class PreferencesJobsTest
{
	static final String[] FILES = { "jupsmon.ini", "upsmon.ini", "configalarm.ser", "ConfigEmail.xml", "ConfigSMS.xml",
			"ConfigScript.xml", "ConfigLog.xml" };
	static AlarmConfig started;

	@BeforeAll
	static void start() throws Exception
	{
		manager();
		for (String f : FILES)
			new File(f).delete();
		started = SnmpActionHandler.trapSender;
		SnmpActionHandler.trapSender = new AlarmConfig("PowerNETGuard", SnmpActionHandler.treeManager.config.trapAddress);
	}

	@AfterAll
	static void stop() throws Exception
	{
		closeManager();
		SnmpActionHandler.trapSender = started;
		for (String f : FILES)
			new File(f).delete();
	}

	@Test
	void preferencesEndAtTheLicenceRefusal() throws Exception
	{
		press((JMenuItem) frame.getJMenuBar().getMenu(2).getMenuComponent(0));
		Window about = window(w -> w instanceof AboutFrame);
		for (Window w : Window.getWindows())
			assertFalse(w instanceof ConfigDialog && w.isShowing());
		press(button(about, ResourceBundle.getBundle("i18n/ManagerBundle").getString("insertcode")));
		answer("1234-5678-9ABC", "OK");
		assertEquals(ResourceBundle.getBundle("i18n/ManagerBundle").getString("wronglic"), answer(null, "OK"));
		assertEquals("", new IniFile("upsmon.ini").getString("System", "LicenceNumber2"));
		edt(about::dispose);
	}

	/** The dialog as the Preferences command builds it. */
	static ConfigDialog dialog(AbstractConfigPanel... panels)
	{
		ConfigDialog dialog = new ConfigDialog(frame, "Preferences");
		dialog.buildLayout(panels);
		dialog.applyAll();
		return dialog;
	}

	@Test
	void panelsSaveOnOkAndLoadOnOpening() throws Exception
	{
		AlarmConfig cfg = SnmpActionHandler.trapSender;
		LanguagePanel language = new LanguagePanel();
		ServerEnabledPanel service = new ServerEnabledPanel();
		SecureSnmpPanel secure = new SecureSnmpPanel();
		WapSettingsPanel wap = new WapSettingsPanel();
		WebConfigPanel web = new WebConfigPanel();
		AutoWalkPanel walk = new AutoWalkPanel();
		LookAndFeelPanel look = new LookAndFeelPanel();
		IconSetPanel icons = new IconSetPanel();
		AlarmConfigPanel alarm = new AlarmConfigPanel(cfg);
		EmailSettingsPanel email = new EmailSettingsPanel(cfg);
		SmsConfigPanel sms = new SmsConfigPanel(cfg);
		ScriptPanel script = new ScriptPanel(cfg);
		LogConfigPanel log = new LogConfigPanel(cfg);
		ConfigDialog first = dialog(language, service, secure, wap, web, walk, look, icons, alarm, email, sms, script, log);
		// a first run: the defaults
		assertTrue(walk.disableButton.isSelected());
		edt(() -> {
			language.italianButton.setSelected(true);
			service.serverBox.setSelected(true);
			secure.secureCheck.setSelected(true);
			secure.delaySpinner.setValue(90);
			wap.enableWapCheckBox.setSelected(true);
			web.enableWebCheckBox.setSelected(true);
			walk.dailyButton.doClick();
			walk.dailySpinner.setValue(2);
			look.metalButton.setSelected(true);
			icons.xpButton.setSelected(true);
			find(alarm, JTable.class, t -> true).setValueAt(AlarmConfig.alarmLevelNames[2], 28, 1);
			email.alarmLevelCombo.setSelectedIndex(1);
			email.levelEmails[1].add("boss@mail.example");
			email.smtpServerField.setText("mail.example");
			sms.levelCombo.setSelectedIndex(2);
			sms.messageLists[2].add("+39555");
			sms.portCombo.setSelectedItem("/dev/ttyS9");
			find(script, JComboBox.class, c -> true).setSelectedIndex(3);
			script.enableCheck.doClick();
			script.scriptField.setText("touch due.flag");
			find(log, JComboBox.class, c -> true).setSelectedIndex(5);
			log.logCheckBox.doClick();
		});
		press(button(first, "OK"));
		answer(null, "OK");  // the new settings need a restart
		edt(() -> {});

		IniFile java = new IniFile("jupsmon.ini");
		assertEquals("it,IT", java.getString("Java common", "Locale"));
		assertEquals("javax.swing.plaf.metal.MetalLookAndFeel", java.getString("Java common", "Look&Feel"));
		assertEquals("XP", java.getString("Java common", "Icontheme"));
		assertEquals("1", java.getString("Service", "mode"));
		assertEquals("1", java.getString("Network", "SecureSNMP"));
		assertEquals("90", java.getString("Network", "SecureSNMPDelay"));
		assertEquals("1", java.getString("Network", "WAP"));
		assertEquals("1", java.getString("Network", "HTTP"));
		assertEquals("172800000", new IniFile("upsmon.ini").getString("System", "autowalk"));
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("configalarm.ser"))) {
			int[] levels = new int[AlarmConfig.eventDescriptions.length];
			levels[28] = 2;
			assertArrayEquals(levels, (int[]) in.readObject());
		}
		assertEquals(2, cfg.alarmIndexes[28]);
		assertEquals(List.of("boss@mail.example"), cfg.emailRecipients[1]);
		assertEquals("+39555", cfg.smsRecipients[2].firstElement());
		assertTrue(cfg.commandEnabled[3] && !cfg.commandEnabled[0]);
		assertEquals("touch due.flag", cfg.commands[3]);
		assertArrayEquals(new boolean[] { true, true, true, true, true, false }, cfg.logEnabled);

		// opened again: the panels show what was saved; Cancel saves nothing
		LanguagePanel language2 = new LanguagePanel();
		AutoWalkPanel walk2 = new AutoWalkPanel();
		EmailSettingsPanel email2 = new EmailSettingsPanel(cfg);
		SmsConfigPanel sms2 = new SmsConfigPanel(cfg);
		ScriptPanel script2 = new ScriptPanel(cfg);
		AlarmConfigPanel alarm2 = new AlarmConfigPanel(cfg);
		ConfigDialog second = dialog(language2, walk2, email2, sms2, script2, alarm2);
		assertTrue(language2.italianButton.isSelected());
		assertTrue(walk2.dailyButton.isSelected());
		assertEquals(2, walk2.dailySpinner.getValue());
		assertEquals("boss@mail.example", email2.levelEmails[1].firstElement());
		assertEquals("/dev/ttyS9", sms2.portCombo.getSelectedItem());
		edt(() -> find(script2, JComboBox.class, c -> true).setSelectedIndex(3));
		assertTrue(script2.enableCheck.isSelected());
		assertEquals("touch due.flag", script2.scriptField.getText());
		assertEquals(AlarmConfig.alarmLevelNames[2], find(alarm2, JTable.class, t -> true).getValueAt(28, 1));
		edt(() -> {
			language2.germanButton.setSelected(true);
			button(second, ResourceBundle.getBundle("i18n/ManagerBundle").getString("cancel")).doClick();
		});
		assertEquals("it,IT", new IniFile("jupsmon.ini").getString("Java common", "Locale"));
	}
}
