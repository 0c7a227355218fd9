/*
 * Forwards each action to the LoginDialog's attemptLogin and ignores the event itself.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeActionListener implements ActionListener
{
  InvokeActionListener(LoginDialog dialog)
  {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.owner.attemptLogin();
  }

  private final LoginDialog owner;
}
