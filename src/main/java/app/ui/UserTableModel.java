package app.ui;

import javax.swing.table.DefaultTableModel;

class UserTableModel
    extends DefaultTableModel
{
    boolean[] editableColumns;

    UserTableModel(UserManagerDialog dialog, Object[][] objects, Object[] objects1)
    {
        super(objects, objects1);
        editableColumns=new boolean[] {
            false, false
        };
    }

    public boolean isCellEditable(int row, int col)
    {
        return editableColumns[col];
    }
}
