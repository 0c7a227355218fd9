/*
 * Table model over fixed row and column arrays whose cells can be edited only where
 * editableColumns is true for that column.
 */
package app.schedule;

import javax.swing.table.DefaultTableModel;

/** 
 * Table Model which makes some cells selectively editable
 */
class ColumnEditableTableModel extends DefaultTableModel {
   /**
    * All three entries start false, so every cell is read-only; a column index of 3 or more throws
    * ArrayIndexOutOfBoundsException.
    */
   boolean editableColumns[] = {false, false, false};

   ColumnEditableTableModel (EventLogDialog parent, Object rowData[][], Object columnData[]) {
      super (rowData, columnData);
   }

   public boolean isCellEditable (int row, int column) {
      return editableColumns[column];
   }
}
