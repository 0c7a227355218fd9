/*
 * Table model of maintenance schedules, holding one NodeRecord per row with the node, install
 * time, month interval and last intervention. When run on its own thread, it wakes once a day and
 * raises an alarm for every record whose interval has elapsed. Rows persist to DBManutenzione.xml
 * through XMLEncoder as vectors of node IP, start time, interval and end time. loadFromFile
 * rebuilds each record by looking its IP up through MainFrame.findNodesByIp.
 */
package Venus.manager;

import Venus.SnmpActionHandler;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MaintenanceTableModel extends AbstractTableModel implements
		Runnable {
	/**
	 * Read by both the table and the background loop in run; addRow, removeRowsFor and
	 * loadFromFile change it.
	 */
	Vector rows;

	public MaintenanceTableModel() {
		rows = new Vector();
	}

	public void run() {
		while (true) {
			try {
				// Waits 24 hours between checks; an interrupt only ends the wait early.
				Thread.sleep(86400000);
			} catch (InterruptedException e) {
			}
			NodeRecord record;
			for (Enumeration e = rows.elements(); e.hasMoreElements();) {
				record = (NodeRecord) e.nextElement();
				// The clone matters because addMonths changes the calendar it gets: a last
				// intervention on 10 Jan with interval 3 gives a due date of 10 Apr, and endTime
				// stays 10 Jan.
				GregorianCalendar due = addMonths((GregorianCalendar) record.endTime.clone(), record.interval);
				GregorianCalendar curDate = new GregorianCalendar();
				if (curDate.after(due)) {
					SnmpActionHandler.sendAlarmAction(record.node, 52, true);
					// Moving endTime to now restarts the interval, so the alarm repeats once per
					// elapsed interval rather than every day.
					record.endTime = curDate;
				}
			}
		}

	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 4;
	}

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return ResourceBundle.getBundle("i18n/ups").getString(
					"Device");
		case 1:
			return ResourceBundle.getBundle("i18n/ManagerBundle").getString(
					"installtime");
		case 2:
			return ResourceBundle.getBundle("i18n/ManagerBundle").getString(
					"monthfreq");
		default:
			return ResourceBundle.getBundle("i18n/ManagerBundle").getString(
					"lastintervent");
		}
	}

	public Object getValueAt(int row, int column) {
		NodeRecord record = (NodeRecord) rows.elementAt(row);

		switch (column) {
		case 0:
			return record.node;
		case 1:
			return record.startTime.getTime();
		case 2:
			return new Integer(record.interval);
		default:
			return record.endTime.getTime();
		}

	}

	public Class getColumnClass(int column) {
		switch (column) {
		case 0:
			try {
				return Class.forName("Venus.manager.SnmpTreeNode");
			} catch (ClassNotFoundException cnf) {
				throw new NoClassDefFoundError(cnf.getMessage());
			}
		case 1:
			try {
				return Class.forName("java.util.Date");
			} catch (ClassNotFoundException cnf) {
				throw new NoClassDefFoundError(cnf.getMessage());
			}
		case 2:
			try {
				return Class.forName("java.lang.String");
			} catch (ClassNotFoundException cnf) {
				throw new NoClassDefFoundError(cnf.getMessage());
			}
		default:
			try {
				return Class.forName("java.util.Date");
			} catch (ClassNotFoundException cnf) {
				throw new NoClassDefFoundError(cnf.getMessage());
			}

		}
	}

	public void addRow(SnmpTreeNode node, GregorianCalendar startTime,
			int interval) {
		rows.add(new NodeRecord(this, node, startTime, interval));
	}

	public void removeRowsFor(SnmpTreeNode node) {
		// Enumerates a copy so that removing from rows does not disturb the loop; every record for
		// the node is removed.
		for (Enumeration e = ((Vector) rows.clone()).elements(); e.hasMoreElements();) {
			NodeRecord record = (NodeRecord) e.nextElement();
			if (record.node.equals(node))
				rows.remove(record);
		}

	}

	public void loadFromFile() {
		XMLDecoder decoder;
		try {
			// Cleared before reading, so a missing file leaves the table empty.
			rows = new Vector();
			decoder = new XMLDecoder(new BufferedInputStream(
					new FileInputStream("DBManutenzione.xml")));
			Vector saved = (Vector) decoder.readObject();
			for (Enumeration e = saved.elements(); e.hasMoreElements();) {

				Vector row = (Vector) e.nextElement();
				// Only the first node found for the stored IP is used.
				SnmpTreeNode node = (SnmpTreeNode) (MainFrame.findNodesByIp((String) row.elementAt(0))
						.firstElement());
				GregorianCalendar startTime = (GregorianCalendar) row
						.elementAt(1);
				int interval = (Integer) row.elementAt(2);
				GregorianCalendar endTime = (GregorianCalendar) row.elementAt(3);
				rows.add(new NodeRecord(this, node, startTime, interval,
						endTime));

			}
			decoder.close();
		} catch (FileNotFoundException f) {
		}

	}

	public void saveToFile() {
		try {
			XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(
					new FileOutputStream("DBManutenzione.xml")));

			NodeRecord record;
			Vector row;
			Vector toSave = new Vector();
			for (Enumeration e = rows.elements(); e.hasMoreElements();) {
				record = (NodeRecord) e.nextElement();
				row = new Vector();
				// The node is stored by IP only; loadFromFile resolves it back to a node.
				row.add(record.node.getIp());
				row.add(record.startTime);
				row.add(new Integer(record.interval));
				row.add(record.endTime);
				toSave.add(row);
			}
			encoder.writeObject(toSave);
			encoder.close();
		} catch (FileNotFoundException f) {
		}
	}

	/**
	 * Changes the given calendar in place and returns it, so callers that need the original must
	 * pass a clone.
	 */
	GregorianCalendar addMonths(GregorianCalendar date, int months) {
		date.add(GregorianCalendar.MONTH, months);
		return date;
	}

}
