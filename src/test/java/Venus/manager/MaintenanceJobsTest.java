/*
 * Checks the maintenance schedule of the manager: rows added through the scheduler tab and its
 * UpsSettingsDialog, saved to and read back from DBManutenzione.xml, and deleted. It also checks
 * the daily check in MaintenanceTableModel, which logs "Maintenance due" for rows whose period has
 * passed and moves their end time to now. Nodes are added to the manager's tree first, so that
 * rows can refer to them. The XML and event files are deleted before and after the class.
 */
package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The maintenance schedule of the manager and its daily alarm. */
@Timeout(60)
class MaintenanceJobsTest
{
	/**
	 * A node that is never polled; the schedule rows only need a node in the tree with a name and
	 * an address.
	 */
	static SnmpTreeNode add(String name, String ip) throws Exception
	{
		SnmpTreeNode node = new SnmpTreeNode(name, ip, 161, 162, null, null, 0, 0, 0, 0, 0, 0, "public", "private", 10);
		edt(() -> frame.addNode(node));
		return node;
	}

	@BeforeAll
	static void start() throws Exception
	{
		manager();
		// With no schedule file and no event log left over, the row counts and log contents come
		// only from these tests.
		new File("DBManutenzione.xml").delete();
		new File("event.log").delete();
	}

	@AfterAll
	static void stop() throws Exception
	{
		closeManager();
		new File("DBManutenzione.xml").delete();
		new File("event.log").delete();
	}

	@Test
	void scheduleIsAddedSavedLoadedAndDeleted() throws Exception
	{
		SnmpTreeNode lab = add("Lab UPS", "127.0.0.5");
		UpsTreeController tab = frame.scheduler;
		int rows = tab.model.getRowCount();
		// The number of rows before Add, which is taken as the new row's index below.
		edt(() -> button(tab, "Add").doClick());
		UpsSettingsDialog dialog = (UpsSettingsDialog) window(w -> w instanceof UpsSettingsDialog);
		edt(() -> {
			dialog.deviceCombo.setSelectedItem(lab);
			// The date has a time of 10:30, but the row keeps only the day, as the assert shows.
			dialog.dateSpinner.setValue(new GregorianCalendar(2025, Calendar.MARCH, 14, 10, 30).getTime());
			dialog.frequencySpinner.setValue(3);
			button(dialog, "OK").doClick();
		});
		assertFalse(dialog.isShowing());
		assertEquals(rows + 1, tab.model.getRowCount());
		assertEquals(lab, tab.model.getValueAt(rows, 0));
		// Columns 0 to 2 of the new row hold the node, the day at midnight and the frequency.
		assertEquals(new GregorianCalendar(2025, Calendar.MARCH, 14).getTime(), tab.model.getValueAt(rows, 1));
		assertEquals(3, tab.model.getValueAt(rows, 2));

		// what the exit does, then what the next start does
		tab.stopLoading();
		// The file holds a Vector of row Vectors; the last one is the new row, with the IP at 0
		// and the frequency at 2.
		try (XMLDecoder in = new XMLDecoder(new FileInputStream("DBManutenzione.xml"))) {
			Vector row = (Vector) ((Vector) in.readObject()).lastElement();
			assertEquals("127.0.0.5", row.elementAt(0));
			assertEquals(3, row.elementAt(2));
		}
		// A new controller stands for the next start. It finds the node again from the saved row,
		// and its model has the day in column 3.
		UpsTreeController next = new UpsTreeController();
		next.startLoading();
		assertEquals(rows + 1, next.model.getRowCount());
		assertEquals(lab, next.model.getValueAt(rows, 0));
		assertEquals(new GregorianCalendar(2025, Calendar.MARCH, 14).getTime(), next.model.getValueAt(rows, 3));

		edt(() -> {
			// Delete acts on the selected row, so the new row is selected first on the event
			// thread.
			tab.table.setRowSelectionInterval(rows, rows);
			button(tab, "Delete").doClick();
		});
		assertEquals(rows, tab.model.getRowCount());
	}

	@Test
	void theDailyCheckRaisesTheAlarmOfDueRowsOnly() throws Exception
	{
		// Both rows get a period of 6. The row started seven months ago is past that period and
		// the one started five months ago is not, so only the first is due.
		GregorianCalendar sevenMonths = new GregorianCalendar(), fiveMonths = new GregorianCalendar();
		sevenMonths.add(Calendar.MONTH, -7);
		fiveMonths.add(Calendar.MONTH, -5);
		long seven = sevenMonths.getTimeInMillis(), five = fiveMonths.getTimeInMillis();
		MaintenanceTableModel model = new MaintenanceTableModel();
		model.addRow(add("Due UPS", "127.0.0.6"), sevenMonths, 6);
		model.addRow(add("Serviced UPS", "127.0.0.7"), fiveMonths, 6);
		// A daemon thread, so that it cannot keep the JVM running after the tests.
		Thread daily = new Thread(model);
		daily.setDaemon(true);
		daily.start();
		daily.interrupt();  // the day has passed
		NodeRecord due = (NodeRecord) model.rows.elementAt(0), serviced = (NodeRecord) model.rows.elementAt(1);
		// The check has run once the due row's end time is later than its start.
		waitFor(() -> due.endTime.getTimeInMillis() > seven);
		// The end time is moved to the time of the check, which is less than a minute ago. The
		// start time stays as it was.
		assertTrue(System.currentTimeMillis() - due.endTime.getTimeInMillis() < 60000);
		assertEquals(seven, due.startTime.getTimeInMillis());
		// The row that is not due keeps both of its times and writes nothing to the log.
		assertEquals(five, serviced.endTime.getTimeInMillis());
		assertEquals(five, serviced.startTime.getTimeInMillis());
		String events = Files.readString(Path.of("event.log"));
		assertTrue(events.contains("Due UPS\tMaintenance due"));
		assertFalse(events.contains("Serviced UPS"));
	}
}
