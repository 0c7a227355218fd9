/*
 * Four-column table model over a vector of SnmpTreeNode rows: name, address with port, a progress
 * colour and the node's icon. Row text is prefixed with "*" when the node is the current SNMP
 * target in SnmpActionHandler.snmpData. It gets a "-" when the node has timed out.
 */
package Venus.manager;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class NodeTableModel extends AbstractTableModel {
	private Vector nodes;
	/**
	 * Static, so all instances share the frame from the most recently constructed model;
	 * getValueAt reads its ready flag.
	 */
	private static MainFrame owner;

	public NodeTableModel(MainFrame frame) {
		owner = frame;
		nodes = new Vector();
	}

	public NodeTableModel(Vector nodes, MainFrame frame) {
		this.nodes = nodes;
		owner = frame;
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
		SnmpTreeNode node = (SnmpTreeNode) nodes.elementAt(row);
		String prefix = "";
		if (Venus.SnmpActionHandler.snmpData.currentTarget != null)
			if (Venus.SnmpActionHandler.snmpData.currentTarget.node == node)
				prefix = "*";

		// The marks combine, giving "*-" for a timed-out current target.
		if (node.timeout)
			prefix = prefix + "-";
		if (column == 0) {
			try {
				// A non-zero percent appends the timestamp in day/month hour:minute form; any
				// exception while formatting returns the bare name without the prefix.
				if (node.percent != 0) {

					return prefix + node.toString() + " (" + new SimpleDateFormat("d/MM h:mm a").format(node.timestamp)
							+ ")";
				} else
					return prefix + node.toString();
			} catch (Exception e) {
				return node.toString();
			}
		} else if (column == 1) {

			return prefix + node.ip + ", " + node.port;
		} else if (column == 2) {
			if (Venus.SnmpActionHandler.snmpData.currentTarget != null) {
				if (Venus.SnmpActionHandler.snmpData.currentTarget.node == node) {
					// Colour and alpha follow percent: when the frame is ready the cell tends to
					// blue, e.g. 50 gives (180,180,255,50); otherwise it tends to green, e.g. 50
					// gives (128,255,128,50).
					if (owner.ready)
						return new Color(255 - 150 * node.percent / 100, 255 - 150 * node.percent / 100, 255, node.percent);
					else
						return new Color(255 - 255 * node.percent / 100, 255, 255 - 255 * node.percent / 100, node.percent);
				} else {
					// Nodes other than the current target are grey at 100 percent and white
					// otherwise.
					if (node.percent == 100)
						return new Color(185, 185, 185, 100);
					else
						return Color.white;
				}
			} else {
				if (node.percent == 100)
					return new Color(185, 185, 185, 100);
				else
					return Color.white;
			}

		} else
			return node.icon;
	}

	public SnmpTreeNode getNode(int row) {
		return (SnmpTreeNode) nodes.elementAt(row);
	}
}
