/*
 * Runs the manager once for both tests and deletes the two ini files before and after, so each run
 * starts without saved settings. One test opens the Preferences item and checks that it stops at
 * an about window asking for a licence code, where a wrong code is refused and no licence is
 * stored. The other saves a daily auto-walk setting through one AutoWalkPanel and reads it back
 * through a fresh one.
 */
package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.config2.IniFile;
import app.schedule.AboutFrame;
import app.ui.ConfigDialog;

import java.awt.Window;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The manager's Preferences, behind the licence check. */
@Timeout(60)
class PreferencesJobsTest
{
	static final String[] FILES = { "jupsmon.ini", "upsmon.ini" };

	@BeforeAll
	static void start() throws Exception
	{
		manager();
		for (String f : FILES)
			new File(f).delete();
	}

	@AfterAll
	static void stop() throws Exception
	{
		closeManager();
		for (String f : FILES)
			new File(f).delete();
	}

	@Test
	void preferencesEndAtTheLicenceRefusal() throws Exception
	{
		// Menu 2, item 0 opens the AboutFrame; the loop then checks that no ConfigDialog is
		// showing, so the preferences cannot be reached without a licence.
		press((JMenuItem) frame.getJMenuBar().getMenu(2).getMenuComponent(0));
		Window about = window(w -> w instanceof AboutFrame);
		for (Window w : Window.getWindows())
			assertFalse(w instanceof ConfigDialog && w.isShowing());
		press(button(about, ResourceBundle.getBundle("i18n/ManagerBundle").getString("insertcode")));
		answer("1234-5678-9ABC", "OK");
		// The dialog after the code carries the refusal text, and the check below shows the
		// refused code is not written to upsmon.ini.
		assertEquals(ResourceBundle.getBundle("i18n/ManagerBundle").getString("wronglic"), answer(null, "OK"));
		assertEquals("", new IniFile("upsmon.ini").getString("System", "LicenceNumber2"));
		edt(about::dispose);
	}

	@Test
	void aDailyAutoWalkOfManyDaysIsSavedAndReadBack() throws Exception
	{
		AutoWalkPanel saved = new AutoWalkPanel();
		saved.dailyButton.setSelected(true);
		saved.dailySpinner.setValue(25);
		// The next line reads the value from upsmon.ini, so reset() is the call that writes the
		// setting here.
		saved.reset();
		// 25 days is 25 × 86,400,000 = 2,160,000,000 ms, which is above the int maximum of
		// 2,147,483,647, so the 25L keeps the product in long.
		assertEquals(25L * 24 * 3600 * 1000, Long.parseLong(new IniFile("upsmon.ini").getString("System", "autowalk")));
		AutoWalkPanel read = new AutoWalkPanel();
		// apply() on a new panel loads from the file and sets the buttons and spinner.
		read.apply();
		assertTrue(read.dailyButton.isSelected());
		assertEquals(25, read.dailySpinner.getValue());
	}
}
