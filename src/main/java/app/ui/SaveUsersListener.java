package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import javax.swing.JOptionPane;

/**
 * Writes the dialog's edited user list to users.ser and then closes the dialog; a failed write
 * is shown, and the dialog stays open.
 */
class SaveUsersListener
  implements ActionListener
{
  SaveUsersListener(UserManagerDialog dialog)
  {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    try
    {
      // sourceUsers is emptied and refilled from users, so the saved list replaces the old one
      // instead of adding to it.
      this.owner.sourceUsers.removeAllElements();
      this.owner.sourceUsers.addAll(this.owner.users);

      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("users.ser"));

      out.writeObject(this.owner.sourceUsers);
      out.flush();
      out.close();
    }
    catch (Exception ex)
    {
      // The dialog stays open, so that the user knows the list is not saved.
      JOptionPane.showMessageDialog(this.owner, "Error in saving the users: " + ex.getMessage(), "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
      return;
    }

    this.owner.dispose();
  }

  private final UserManagerDialog owner;
}
