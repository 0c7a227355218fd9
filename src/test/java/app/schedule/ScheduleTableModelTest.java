/*
 * Builds schedule rows from one fixed time and five codes, then checks the number, action and
 * description columns of each row.
 */
package app.schedule;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The schedule row format: hex start time, action code at 13, repeat type at 15, day at 16-17. */
class ScheduleTableModelTest
{
	@Test
	void rowsAreShownByTheirActionRepeatAndDay()
	{
		Calendar c = Calendar.getInstance();
		// With 9:05 the repeating rows show the time unpadded as "9:5".
		c.set(2030, Calendar.JANUARY, 5, 9, 5, 0);
		long seconds = c.getTimeInMillis() / 1000;
		Vector rows = new Vector();
		String[] codes = { "1100", "2200", "3303", "441F", "970A" };	// action, repeat type, day
		for (String code : codes)
			rows.add(String.format("%08X", seconds) + "00000" + code.charAt(0) + "0" + code.substring(1));
		ScheduleTableModel m = new ScheduleTableModel(rows);
		String[] expected = {
			"act1|" + m.bundle.getString("onetime") + "," + new Date(seconds * 1000).toLocaleString(),
			"act2|" + m.bundle.getString("Daily") + ",9:5",
			"act3|" + m.bundle.getString("Weekly") + "," + m.bundle.getString("Wednesday") + ",9:5",	// decimal day
			"act4|" + m.bundle.getString("Monthly") + ",31,9:5",	// hex day
			"act6|" + m.bundle.getString("Monthly") + ",10,9:5" };	// any other code
		for (int i = 0; i < codes.length; i++) {
			String[] e = expected[i].split("\\|");
			// Column 0 counts rows from 1.
			assertEquals(i + 1, m.getValueAt(i, 0));
			assertEquals(m.bundle.getString(e[0]), m.getValueAt(i, 2));
			assertEquals(e[1], m.getValueAt(i, 3));
		}
	}
}
