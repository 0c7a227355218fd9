/*
 * Table model built from row and column arrays whose cells can be edited only in column 1.
 */
package Venus.manager;

import javax.swing.table.DefaultTableModel;

class EditableTableModel extends DefaultTableModel {
  EditableTableModel(AlarmConfigPanel panel, Object[][] data, Object[] columnNames) {
    super(data, columnNames);
  }

  public boolean isCellEditable(int row, int column) {
    return column == 1;
  }
}
