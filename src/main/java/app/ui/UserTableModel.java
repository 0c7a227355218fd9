/*
 * Table model over the given rows and column titles that makes every cell read-only.
 * isCellEditable looks up a two-entry array of false values by column index, and the dialog
 * argument is not kept.
 */
package app.ui;

import javax.swing.table.DefaultTableModel;

class UserTableModel
    extends DefaultTableModel
{
    boolean[] editableColumns;

    UserTableModel(UserManagerDialog dialog, Object[][] rows, Object[] columnNames)
    {
        super(rows, columnNames);
        editableColumns=new boolean[] {
            false, false
        };
    }

    public boolean isCellEditable(int row, int col)
    {
        // Only columns 0 and 1 exist, so any larger column index would fall outside the array.
        return editableColumns[col];
    }
}
