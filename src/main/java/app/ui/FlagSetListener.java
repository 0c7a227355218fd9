/*
 * Sets the static LoginDialog.loginDone flag on any action; the dialog passed in is not kept.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FlagSetListener implements ActionListener
{
  public void actionPerformed(ActionEvent e)
  {
    LoginDialog.loginDone = true;
  }

  FlagSetListener(LoginDialog dialog)
  {
  }
}
