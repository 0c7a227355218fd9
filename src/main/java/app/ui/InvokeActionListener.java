package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InvokeActionListener implements ActionListener
{
  InvokeActionListener(LoginDialog paramLoginDialog)
  {
    this.owner = paramLoginDialog;
  }

  /**
   * Forwards the button action to attemptLogin.
   */
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    this.owner.attemptLogin();
  }

  private final LoginDialog owner;
}
