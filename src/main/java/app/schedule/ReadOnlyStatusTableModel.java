/*
 * Table model over the given rows and column names that refuses edits in every cell; the
 * UpsLogDialog argument is not stored.
 */
package app.schedule;

import javax.swing.table.DefaultTableModel;

    class ReadOnlyStatusTableModel extends DefaultTableModel
{

        // set uneditable cells
      ReadOnlyStatusTableModel(UpsLogDialog adaptee,final Object[][] data,final Object[] columnNames)
      {
          super(data, columnNames);
      }

      public boolean isCellEditable(int rowIndex, int columnIndex)
      {
          return false;
      }
}
