/*
 * Copies the selected user's record into the dialog's form. It acts only once a selection change
 * has settled and when the selection is not empty. It uses the lowest selected index as the
 * position in dialog.users, fills the name, description and password, clears the confirmation
 * field, and sets each rights checkbox from the record's matching flag.
 */
package app.ui;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class UserSelectionListener
    implements ListSelectionListener
{
    private final UserManagerDialog dialog;

    UserSelectionListener(UserManagerDialog dialog)
    {
        this.dialog=dialog;
    }

    public void valueChanged(final ListSelectionEvent event)
    {
        // Skips the interim events fired while a selection is still changing, so the form is
        // filled once per final selection.
        if (!event.getValueIsAdjusting())
        {
            ListSelectionModel lsm=(ListSelectionModel)event.getSource();
            if (!lsm.isSelectionEmpty())
            {
                // The row index is used directly as the vector index. This holds because getRows
                // builds row i from element i, and the table is neither sorted nor filtered here.
                int selectedRow=lsm.getMinSelectionIndex();
                dialog.nameField.setText(((UserRecord)dialog.users.elementAt(selectedRow)).name);
                dialog.descriptionField.setText(((UserRecord)dialog.users.elementAt(selectedRow)).description);
                // The stored char array is turned into a String because setText takes a String.
                dialog.passwordField.setText(new String(((UserRecord)dialog.users.elementAt(selectedRow)).password));
                dialog.repasswordField.setText("");
                dialog.monitorBox.setSelected(((UserRecord)dialog.users.elementAt(selectedRow)).monitor);
                dialog.controlBox.setSelected(((UserRecord)dialog.users.elementAt(selectedRow)).control);
                dialog.defineBox.setSelected(((UserRecord)dialog.users.elementAt(selectedRow)).define);
                dialog.changeConfBox.setSelected(((UserRecord)dialog.users.elementAt(selectedRow)).changeConf);
                dialog.showLogGraphBox.setSelected(((UserRecord)dialog.users.elementAt(selectedRow)).showLogGraph);
                dialog.clearLogBox.setSelected(((UserRecord)dialog.users.elementAt(selectedRow)).clearLog);
                dialog.userAdminBox.setSelected(((UserRecord)dialog.users.elementAt(selectedRow)).userAdmin);
                dialog.adminBox.setSelected(((UserRecord)dialog.users.elementAt(selectedRow)).admin);
            }
        }
    }
}
