/*
 * Checks IniFile against files in a JUnit temporary directory: a missing file is created with
 * defaults when constructed, values of each put type return as text after save and reload, absent
 * keys and sections have their own results, and numbered sections are removed.
 */
package app.config2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest
{
	/**
	 * Each test gets a new directory, so the files of one test never reach another.
	 */
	@TempDir
	Path dir;

	@Test
	void missingFileIsCreatedWithDefaults() throws Exception
	{
		String name = dir.resolve("upsmon.ini").toString();
		IniFile ini = new IniFile(name);
		// Constructing the object alone creates the file on disk.
		assertTrue(new File(name).exists());
		assertEquals("", ini.getString("System", "SerialNumber"));
		assertEquals("5", ini.getString("Network", "CheckRate"));
	}

	@Test
	void valuesSurviveSaveAndReload() throws Exception
	{
		String name = dir.resolve("jupsmon.ini").toString();
		IniFile ini = new IniFile(name);
		ini.putString("Java common", "Locale", "en,UK");
		ini.putString("System", "Empty", "");
		// The backslashes and the space must come back unchanged after the reload.
		ini.putString("Job_00", "File", "C:\\ups\\run me.bat");
		ini.putInt("UPS_00", "Port", 33000);
		ini.putBoolean("Network", "HTTP", true);
		ini.putBoolean("Network", "SNMP", false);
		ini.saveToFile(name, "test");

		IniFile back = new IniFile(name);
		assertEquals("en,UK", back.getString("Java common", "Locale"));
		assertTrue(back.hasSection("System"));
		assertEquals("", back.getString("System", "Empty"));
		assertEquals("C:\\ups\\run me.bat", back.getString("Job_00", "File"));
		assertEquals("33000", back.getString("UPS_00", "Port"));
		// Booleans are stored as "1" and "0", and the int as its decimal text.
		assertEquals("1", back.getString("Network", "HTTP"));
		assertEquals("0", back.getString("Network", "SNMP"));
	}

	@Test
	void missingKeysAndSections() throws Exception
	{
		IniFile ini = new IniFile(dir.resolve("a.ini").toString());
		// A missing section gives "" and ignores the default; the default is used only when the
		// section exists but the key does not, as with Network.
		assertEquals("", ini.getStringOrDefault("Nowhere", "Key", "x"));
		assertEquals("x", ini.getStringOrDefault("Network", "Key", "x"));
		assertEquals("", ini.getString("Network", "Key"));
	}

	@Test
	void numberedSectionsAreRemovedUpToTheFirstGap() throws Exception
	{
		IniFile ini = new IniFile(dir.resolve("b.ini").toString());
		ini.putInt("UPS_0", "Port", 1);
		ini.putInt("UPS_1", "Port", 2);
		ini.putInt("UPS_3", "Port", 4);
		// Removal stops at the first missing number: UPS_0 and UPS_1 go, UPS_2 does not exist, so
		// UPS_3 stays.
		ini.removeNumberedSections("UPS_");
		assertFalse(ini.hasSection("UPS_0"));
		assertFalse(ini.hasSection("UPS_1"));
		assertTrue(ini.hasSection("UPS_3"));
	}
}
