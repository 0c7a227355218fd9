package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveUserListener
  implements ActionListener
{
  RemoveUserListener(UserManagerDialog dialog)
  {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    // Table row i is taken to be users element i. The table is rebuilt from users after the
    // removal. Nothing is removed while no row is selected.
    if (this.owner.userTable.getSelectedRow() < 0)
      return;
    this.owner.users.removeElementAt(this.owner.userTable.getSelectedRow());
    this.owner.loadTableModel();
  }

  private final UserManagerDialog owner;
}
