/*
 * Shows scheduled actions as a read-only four-column table: a one-based number, a fixed name, the
 * action and a readable schedule. Each action is stored as a fixed-layout String in a Vector.
 * getValueAt slices each entry into eight hex digits of seconds for the time, one character for
 * the action, one for the schedule type and two for the day. All labels come from the i18n/ups
 * bundle, which is loaded once per model.
 */
package app.schedule;

import java.util.Date;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

//Table Model of the scheduled actions list
public class ScheduleTableModel extends AbstractTableModel {

   public Vector rows;
   ResourceBundle bundle;

   /**
    * Keeps the caller's Vector itself, so later changes to it show in the table.
    */
   public ScheduleTableModel (Vector rows) { 
      this.rows = rows; 
      bundle = ResourceBundle.getBundle ("i18n/ups");
   }

   public ScheduleTableModel () { 
      rows = new Vector (); 
      bundle = ResourceBundle.getBundle ("i18n/ups");
   }

   public int getColumnCount() { return 4; }

   public int getRowCount() { return rows.size(); }

   public String getColumnName (int column) {
      switch (column) {
         case 0: return bundle.getString("No");
         case 1: return  bundle.getString("Name");
         case 2: return  bundle.getString("Actions");
         default: return bundle.getString ("Parameters");
      }
   }

   /**
    * Column 0 reports Integer to match the Integer that getValueAt returns, and all other columns
    * report String. The catch only turns the checked ClassNotFoundException into an error, because
    * core classes always resolve.
    */
   public Class getColumnClass (int column) {
      if (column==0) {
         try { return Class.forName("java.lang.Integer"); }
         catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage()); 
         }
      }
      try { return Class.forName ("java.lang.String"); }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage()); 
      }
   }

   /**
    * Maps 1 to 6 to Monday through Saturday; any other value, including 0 and 7, gives Sunday.
    */
   public String getDayName (int day) {
      switch (day) {
         case 1: return bundle.getString ("Monday");
         case 2: return bundle.getString ("Tuesday");
         case 3: return bundle.getString ("Wednesday");
         case 4: return bundle.getString ("Thursday");
         case 5: return bundle.getString ("Friday");
         case 6: return bundle.getString ("Saturday");
      }
      return bundle.getString ("Sunday");
   }

   /**
    * Action codes '1' to '5' have their own labels, and any other character falls back to act6.
    */
   String getActionName (char action) {
      switch (action) {      
         case '1': return bundle.getString("act1");
         case '2': return bundle.getString("act2");
         case '3': return bundle.getString("act3");
         case '4': return bundle.getString("act4");
         case '5': return bundle.getString("act5");
      }
      return bundle.getString("act6");
   }

   public boolean isCellEditable (int row, int column) { return false; }

   /**
    * An entry shorter than 16 characters throws StringIndexOutOfBoundsException in the last
    * column, and weekly and monthly entries need 18.
    */
   public Object getValueAt (int row, int column) {
      String entry = (String) rows.elementAt(row);
      switch (column) {
         case 0: return new Integer (row+1);
         case 1: return "Local UPS";
         case 2: return getActionName (entry.charAt(13));
         default: {      
            // The first eight characters are hex seconds since the epoch, scaled to milliseconds:
            // "0000003C" is 60 seconds, or 60000 ms. getHours and getMinutes use the default time
            // zone.
            Date date = new Date (1000L * Long.parseLong (entry.substring(0,8), 16));
            // Character 15 picks the schedule type, and any value other than '1', '2' or '3' is
            // shown as monthly.
            switch (entry.charAt(15)) {
               case '1': return bundle.getString("onetime") + "," + date.toLocaleString();
               case '2': return bundle.getString("Daily") + "," + date.getHours() + ":" + date.getMinutes();
               // Weekly reads characters 16 and 17 as a decimal day number, so "03" names
               // Wednesday.
               case '3': return bundle.getString("Weekly") + "," + getDayName (Integer.parseInt (entry.substring(16,18))) + "," + date.getHours() + ":" + date.getMinutes();
               default: 
                  // Monthly reads the same two characters as hex, so "1F" gives day 31 and "10"
                  // gives 16.
                  return bundle.getString("Monthly") + "," + Integer.parseInt (entry.substring(16,18),16) + "," + date.getHours() + ":" + date.getMinutes();
            }
         }
      }
   }
}
