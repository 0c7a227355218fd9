package Venus.manager;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NodeTableModel extends AbstractTableModel {
	private Vector nodes;
	private static MainFrame owner;

	public NodeTableModel(MainFrame o) {
		owner = o;
		nodes = new Vector();
	}

	public NodeTableModel(Vector n, MainFrame o) {
		nodes = n;
		owner = o;
	}

	public int getColumnCount() {
		return 4;
	}

	public int getRowCount() {
		return nodes.size();
	}

	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod1");
		case 1:
			return ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod2");
		case 2:
			return ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod3");
		default:
			return ResourceBundle.getBundle("i18n/ManagerBundle").getString("tabmod4");
		}
	}

	public Class getColumnClass(int column) {
		switch (column) {
		case 0:
			try {
				return Class.forName("java.lang.String");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		case 1:
			try {
				return Class.forName("java.lang.String");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		case 2:
			try {
				return Class.forName("java.awt.Color");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		case 3:
			try {
				return Class.forName("javax.swing.ImageIcon");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		}
		try {
			return Class.forName("java.lang.String");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public Object getValueAt(int row, int column) {
		SnmpTreeNode sn = (SnmpTreeNode) nodes.elementAt(row);
		String prefix = "";
		if (Venus.SnmpActionHandler.snmpData.currentTarget != null)
			if (Venus.SnmpActionHandler.snmpData.currentTarget.node == sn)
				prefix = "*";

		if (sn.timeout)
			prefix = prefix + "-";
		if (column == 0) {
			try {
				if (sn.percent != 0) {

					return prefix + sn.toString() + " (" + new SimpleDateFormat("d/MM h:mm a").format(sn.timestamp)
							+ ")";
				} else
					return prefix + sn.toString();
			} catch (Exception e) {
				return sn.toString();
			}
		} else if (column == 1) {

			return prefix + sn.ip + ", " + sn.port;
		} else if (column == 2) {
			if (Venus.SnmpActionHandler.snmpData.currentTarget != null) {
				if (Venus.SnmpActionHandler.snmpData.currentTarget.node == sn) {
					if (owner.ready)
						return new Color(255 - 150 * sn.percent / 100, 255 - 150 * sn.percent / 100, 255, sn.percent);
					else
						return new Color(255 - 255 * sn.percent / 100, 255, 255 - 255 * sn.percent / 100, sn.percent);
				} else {
					if (sn.percent == 100)
						return new Color(185, 185, 185, 100);
					else
						return Color.white;
				}
			} else {
				if (sn.percent == 100)
					return new Color(185, 185, 185, 100);
				else
					return Color.white;
			}

		} else
			return sn.icon;
	}

	public SnmpTreeNode getNode(int row) {
		return (SnmpTreeNode) nodes.elementAt(row);
	}
}
