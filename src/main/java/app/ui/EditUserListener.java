package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class EditUserListener implements ActionListener
{
  EditUserListener(UserManagerDialog dialog)
  {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    // The selected user is replaced only when both password entries match. Otherwise an error
    // dialog appears and users is unchanged.
    // Nothing to replace while no row is selected.
    if (this.owner.userTable.getSelectedRow() < 0)
      return;
    if (new String(this.owner.passwordField.getPassword()).equals(new String(this.owner.repasswordField.getPassword())))
    {
      // Table row index must equal the index in users.
      this.owner.users.setElementAt(this.owner.buildUser(), this.owner.userTable.getSelectedRow());
      this.owner.loadTableModel();
    }
    else
    {
      JOptionPane.showMessageDialog(this.owner, ResourceBundle.getBundle("i18n/ups").getString("passmismatch"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }
  }

  private final UserManagerDialog owner;
}
