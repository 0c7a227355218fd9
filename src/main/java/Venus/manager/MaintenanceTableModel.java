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
	Vector rows;

	public MaintenanceTableModel() {
		rows = new Vector();
	}

	public void run() {
		while (true) {
			try {
				Thread.sleep(86400000);
			} catch (InterruptedException e) {
			}
			NodeRecord r;
			for (Enumeration e = rows.elements(); e.hasMoreElements();) {
				r = (NodeRecord) e.nextElement();
				GregorianCalendar g = addMonths((GregorianCalendar) r.endTime.clone(), r.interval);
				GregorianCalendar curDate = new GregorianCalendar();
				if (curDate.after(g)) {
					SnmpActionHandler.sendAlarmAction(r.node, 52, true);
					r.endTime = curDate;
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
		NodeRecord sr = (NodeRecord) rows.elementAt(row);

		switch (column) {
		case 0:
			return sr.node;
		case 1:
			return sr.startTime.getTime();
		case 2:
			return new Integer(sr.interval);
		default:
			return sr.endTime.getTime();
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

	public void addRow(SnmpTreeNode n, GregorianCalendar startTime,
			int interval) {
		rows.add(new NodeRecord(this, n, startTime, interval));
	}

	public void removeRowsFor(SnmpTreeNode n) {
		for (Enumeration e = ((Vector) rows.clone()).elements(); e.hasMoreElements();) {
			NodeRecord sr = (NodeRecord) e.nextElement();
			if (sr.node.equals(n))
				rows.remove(sr);
		}

	}

	public void loadFromFile() {
		XMLDecoder decoder;
		try {
			rows = new Vector();
			decoder = new XMLDecoder(new BufferedInputStream(
					new FileInputStream("DBManutenzione.xml")));
			Vector r = (Vector) decoder.readObject();
			for (Enumeration e = r.elements(); e.hasMoreElements();) {

				Vector q = (Vector) e.nextElement();
				SnmpTreeNode node = (SnmpTreeNode) (MainFrame.findNodesByIp((String) q.elementAt(0))
						.firstElement());
				GregorianCalendar startTime = (GregorianCalendar) q
						.elementAt(1);
				int interval = (Integer) q.elementAt(2);
				GregorianCalendar endTime = (GregorianCalendar) q.elementAt(3);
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

			NodeRecord r;
			Vector v;
			Vector toSave = new Vector();
			for (Enumeration e = rows.elements(); e.hasMoreElements();) {
				r = (NodeRecord) e.nextElement();
				v = new Vector();
				v.add(r.node.getIp());
				v.add(r.startTime);
				v.add(new Integer(r.interval));
				v.add(r.endTime);
				toSave.add(v);
			}
			encoder.writeObject(toSave);
			encoder.close();
		} catch (FileNotFoundException f) {
		}
	}

	GregorianCalendar addMonths(GregorianCalendar g, int months) {
		g.add(GregorianCalendar.MONTH, months);
		return g;
	}

}
