/*
 * Adds a user built from the dialog's fields to the end of its users list and reloads the table,
 * but only when both password entries hold the same text.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class AddUserListener implements ActionListener
{
  AddUserListener(UserManagerDialog dialog)
  {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    if (new String(this.owner.passwordField.getPassword()).equals(new String(this.owner.repasswordField.getPassword())))
    {
      this.owner.users.add(this.owner.buildUser());
      this.owner.loadTableModel();
    }
    else {
      // On a mismatch the users list is left as it was and an error message is shown instead.
      JOptionPane.showMessageDialog(this.owner, ResourceBundle.getBundle("i18n/ups").getString("passmismatch"), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }
  }

  private final UserManagerDialog owner;
}
