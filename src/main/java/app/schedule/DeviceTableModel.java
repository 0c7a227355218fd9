/*
 * Shows a Vector of UpsConfig entries in a JTable as four columns: a one-based row number, the
 * name, the host and a connection string. removeRow, replaceRow and addRow edit the Vector
 * directly and fire no table events.
 */
package app.schedule;

import ups.core.UpsConfig;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//Table Model of the Devices List
public class DeviceTableModel extends AbstractTableModel {

   public Vector rows;
   public DeviceTableModel () { rows = new Vector (); } 

    /**
     * Shares the other model's Vector instead of copying it, so edits made through either model
     * show in both.
     */
    public DeviceTableModel (DeviceTableModel m) { rows = m.rows; }

    public void removeRow (int i) { rows.removeElementAt (i); }

    /**
     * Finds oldRow by equals; if it is absent, i is -1 and setElementAt throws.
     */
    public int replaceRow (UpsConfig oldRow, UpsConfig newRow) {
       int i = rows.indexOf (oldRow);
       rows.setElementAt (newRow, i);
       return i;
    }

    public int addRow (UpsConfig row) {         
       rows.add (row);
       // indexOf finds the first equal element, so if an equal config was already present this
       // returns the earlier index, not the one just appended.
       return rows.indexOf (row);
    }

    public int getColumnCount() { return 4; }

    public int getRowCount() {
       return rows.size();
    }

   public String getColumnName (int column) {
      switch (column) {
         case 0: return "No.";
         case 1: return "Name";
         case 2: return "Model";
         default: return "Parameters";
      }
   }

   public Class getColumnClass (int column) {
      return getValueAt (0, column).getClass();
   }

    public Object getValueAt (int row, int column) {
      UpsConfig config = (UpsConfig) rows.elementAt(row);
      switch (column) {
         // Row numbers are computed, not stored: row 0 shows 1.
         case 0: return new Integer (row+1);
         case 1: return config.name;
         case 2: return config.host;
         default: 
            // Connection 0 shows the serial port, otherwise IP address and device number, such as
            // "192.168.1.20, 1".
            if (config.connection == 0)
               return config.serialPort;
            return config.ipAddress + ", " + config.deviceNumber;
      }
   }

    public UpsConfig getRow (int i) {
      // Returns null for an empty list, an index past the end, or -1, which JTable.getSelectedRow
      // gives when no row is selected.
      if (rows.isEmpty() || i >= rows.size() || i==-1) return null; 
      return (UpsConfig) rows.elementAt (i);
    }
}
