/*
 * Checks how AlarmConfig routes the manager's alarm events: each event's entry in alarmIndexes
 * picks one of six levels, and that level's flags decide whether the event is logged to event.log
 * or runs a shell command. Each test builds a new AlarmConfig and puts it into
 * SnmpActionHandler.trapSender. The events are then raised through
 * SnmpActionHandler.sendAlarmAction, and the test reads the log file and the frame's log area. The
 * configuration files and flag files are deleted before and after every test, and the manager's
 * own AlarmConfig is put back afterwards.
 */
package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Venus.SnmpActionHandler;

import app.ui.AlarmConfig;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Which description, level and actions AlarmConfig gives each alarm event of the manager. */
@Timeout(60)
class AlarmRulesTest
{
	/**
	 * Deleted before and after each test: the saved alarm settings, the event log and the two
	 * files the level commands create.
	 */
	static final String[] FILES = { "configalarm.ser", "ConfigEmail.xml", "ConfigSMS.xml", "ConfigScript.xml", "ConfigLog.xml",
			"event.log", "level1.flag", "level3.flag" };
	/**
	 * A node that is never polled; it only gives the events a device name, "UPS 7", which is the
	 * first field of every logged line.
	 */
	static final SnmpTreeNode NODE = new SnmpTreeNode("UPS 7", "127.0.0.8", 161, 162, null, null, 0, 0, 0, 0, 0, 0, "public", "private", 10);
	/**
	 * started is the manager's AlarmConfig, kept so that restore can put it back; config is the
	 * one the test changes.
	 */
	AlarmConfig started, config;

	@BeforeAll
	static void start() throws Exception
	{
		manager();
	}

	@AfterAll
	static void stop() throws Exception
	{
		closeManager();
	}

	@BeforeEach
	void configure() throws Exception
	{
		// With no saved settings, the new AlarmConfig below starts from its defaults, and
		// event.log holds only this test's lines.
		for (String f : FILES)
			new File(f).delete();
		started = SnmpActionHandler.trapSender;
		// as loaded at the start of a first run
		config = SnmpActionHandler.trapSender = new AlarmConfig("PowerNETGuard", SnmpActionHandler.treeManager.config.outletPanel);
	}

	@AfterEach
	void restore()
	{
		// Puts back the manager's own AlarmConfig, so the other test classes that share the
		// manager see no change from these tests.
		SnmpActionHandler.trapSender = started;
		for (String f : FILES)
			new File(f).delete();
	}

	static List<String> events() throws Exception
	{
		// Drops everything up to and including the first tab, so that only device and description
		// are compared. A line with no tab is kept whole, because indexOf gives -1 and -1 + 1 is
		// 0.
		return Files.readAllLines(Path.of("event.log")).stream().map(l -> l.substring(l.indexOf('\t') + 1)).toList();
	}

	@Test
	void aFirstRunLogsEveryEventAndDoesNothingElse() throws Exception
	{
		// A new configuration puts every event at level index 0. With log on and command off for
		// all six levels, each event is only logged.
		assertArrayEquals(new int[AlarmConfig.eventDescriptions.length], config.alarmIndexes);
		assertArrayEquals(new boolean[] { true, true, true, true, true, true }, config.logEnabled);
		assertArrayEquals(new boolean[6], config.commandEnabled);
		for (int level = 0; level < 6; level++)
			assertTrue(config.emailRecipients[level].isEmpty() && config.smsRecipients[level].isEmpty());
		// Both events fall on level index 0, so they are logged in the order they were sent.
		SnmpActionHandler.sendAlarmAction(NODE, 24, true);
		SnmpActionHandler.sendAlarmAction(NODE, 50, true);
		assertEquals(List.of("UPS 7\tTest in progress", "UPS 7\tDevice communication lost"), events());
	}

	@Test
	void eachEventTakesTheDescriptionAndTheActionsOfItsLevel() throws Exception
	{
		// Level indexes start at 0, so index 1 is what the comments call level 2 and index 2 is
		// level 3.
		config.alarmIndexes[1] = 1;   // On battery
		config.alarmIndexes[28] = 2;  // Maintenance due
		// Level index 0 neither logs nor runs, index 1 only logs, and index 2 logs and runs
		// commands[2]. commands[0] exists, but commandEnabled[0] is false, so level1.flag must
		// never appear.
		config.logEnabled = new boolean[] { false, true, true, false, false, false };
		config.commandEnabled = new boolean[] { false, false, true, false, false, false };
		config.commands = new String[] { "touch level1.flag", null, "touch level3.flag", null, null, null };
		// The text already in the log area, so that only the lines from these calls are counted
		// below.
		String before = frame.logArea.getText();
		SnmpActionHandler.sendAlarmAction(NODE, 1, true);    // UPS alarm 1 starts, level 1: nothing
		SnmpActionHandler.sendAlarmAction(NODE, 2, true);    // UPS alarm 2 starts
		SnmpActionHandler.sendAlarmAction(NODE, 2, false);   // and ends
		SnmpActionHandler.sendAlarmAction(NODE, 48, true);   // IRMS overload, level 1: nothing
		SnmpActionHandler.sendAlarmAction(NODE, 52, true);   // maintenance, level 3: logged and run
		// The end of an alarm is logged as "End of " plus its description, on the same level as
		// its start.
		assertEquals(List.of("UPS 7\tOn battery", "UPS 7\tEnd of On battery", "UPS 7\tMaintenance due"), events());
		// The command's file is waited for, because it may appear only after sendAlarmAction has
		// returned.
		waitFor(() -> new File("level3.flag").exists());
		assertFalse(new File("level1.flag").exists());
		String shown = frame.logArea.getText().substring(before.length());
		// With limit -1, split keeps empty trailing pieces, so pieces minus one is the number of
		// matches: "x Event logged y Event logged" gives 3 pieces, which means 2 matches.
		assertEquals(3, shown.split("Event logged", -1).length - 1);
		assertEquals(1, shown.split("Running command", -1).length - 1);
	}
}
