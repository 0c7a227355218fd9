/*
 * Asks for a password in a small non-modal dialog and returns it through showPasswordDialog. The
 * calling thread polls the static finished flag, which windowClosing or markFinished sets. After
 * that the dialog is disposed and its text is read. The flag is static and shared by every
 * instance, so it belongs to whichever dialog is currently being waited on.
 */
package app.ui;

import ups.ui.ScreenUtils;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

public class PasswordDialog extends JDialog
  implements WindowListener
{
  static boolean finished = false;
  final JPasswordField passwordField;

  public PasswordDialog(Frame parent)
  {
    // The dialog is non-modal, so the constructor returns after setVisible and showPasswordDialog
    // does its own waiting.
    super(parent, false);

    addWindowListener(this);
    // With a null layout, each component's position comes only from its setBounds call.
    getContentPane().setLayout(null);
    ScreenUtils.centerWindow(this, 245, 140);

    JLabel passwordLabel = new JLabel(ResourceBundle.getBundle("i18n/ups").getString("Password"));
    passwordLabel.setBounds(10, 20, 60, 20);
    getContentPane().add(passwordLabel);

    this.passwordField = new JPasswordField();
    this.passwordField.setBounds(70, 20, 150, 20);
    getContentPane().add(this.passwordField);
    this.passwordField.addKeyListener(new PasswordKeyListener(this));

    JButton okButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("OK"));
    getContentPane().add(okButton);
    okButton.setBounds(10, 80, 80, 20);
    okButton.addActionListener(new ActionForwarder(this));

    JButton cancelButton = new JButton(ResourceBundle.getBundle("i18n/ups").getString("Cancel"));
    getContentPane().add(cancelButton);
    cancelButton.setBounds(140, 80, 80, 20);
    cancelButton.addActionListener(new FlagSettingListener(this));

    setVisible(true);
  }

  public static String showPasswordDialog(Frame parent)
  {
    // Cleared before the dialog is built, so a flag left set by an earlier dialog can't end this
    // wait at once.
    finished = false;

    PasswordDialog dialog = new PasswordDialog(parent);

    // poll until the dialog reports that it was confirmed or closed
    while (!finished)
      try
      {
        // The flag is checked every 200 ms; an interrupt is ignored and polling goes on.
        Thread.sleep(200L);
      }
      catch (InterruptedException e)
      {
      }

    dialog.dispose();

    // The text is returned however the wait ended, so closing the window still yields whatever was
    // typed.
    return dialog.passwordField.getText();
  }

  public void windowActivated(WindowEvent e)
  {
  }

  public void windowDeactivated(WindowEvent e)
  {
  }

  public void windowOpened(WindowEvent e)
  {
  }

  public void windowClosed(WindowEvent e)
  {
  }

  public void windowClosing(WindowEvent e)
  {
    // Closing the window ends the wait in the same way as confirming.
    finished = true;
  }

  public void windowIconified(WindowEvent e)
  {
  }

  public void windowDeiconified(WindowEvent e)
  {
  }

  void markFinished()
  {
    finished = true;
  }
}
