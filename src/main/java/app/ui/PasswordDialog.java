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

/**
 * A non-modal dialog. showPasswordDialog makes the caller wait by polling the static finished
 * flag.
 */
public class PasswordDialog extends JDialog
  implements WindowListener
{
  /**
   * Static and shared by all instances. It is reset at the start of each showPasswordDialog call.
   */
  static boolean finished = false;
  final JPasswordField passwordField;

  public PasswordDialog(Frame paramFrame)
  {
    // Non-modal, so the constructor returns right after setVisible.
    super(paramFrame, false);

    addWindowListener(this);
    getContentPane().setLayout(null);
    ScreenUtils.centerWindow(this, 245, 140);

    JLabel localJLabel = new JLabel(ResourceBundle.getBundle("i18n/ups").getString("Password"));
    localJLabel.setBounds(10, 20, 60, 20);
    getContentPane().add(localJLabel);

    this.passwordField = new JPasswordField();
    this.passwordField.setBounds(70, 20, 150, 20);
    getContentPane().add(this.passwordField);
    this.passwordField.addKeyListener(new PasswordKeyListener(this));

    JButton localJButton1 = new JButton(ResourceBundle.getBundle("i18n/ups").getString("OK"));
    getContentPane().add(localJButton1);
    localJButton1.setBounds(10, 80, 80, 20);
    localJButton1.addActionListener(new ActionForwarder(this));

    JButton localJButton2 = new JButton(ResourceBundle.getBundle("i18n/ups").getString("Cancel"));
    getContentPane().add(localJButton2);
    localJButton2.setBounds(140, 80, 80, 20);
    localJButton2.addActionListener(new FlagSettingListener(this));

    setVisible(true);
  }

  /**
   * This polls every 200 ms. Called on the Swing event thread, it would block the events that set
   * finished, so it would never return.
   */
  public static String showPasswordDialog(Frame paramFrame)
  {
    finished = false;

    PasswordDialog localPasswordDialog = new PasswordDialog(paramFrame);

    // poll until the dialog reports that it was confirmed or closed
    while (!finished)
      try
      {
        Thread.sleep(200L);
      }
      catch (InterruptedException localInterruptedException)
      {
      }

    localPasswordDialog.dispose();

    // The field text is returned the same way whichever path set finished, including closing the
    // window.
    return localPasswordDialog.passwordField.getText();
  }

  public void windowActivated(WindowEvent paramWindowEvent)
  {
  }

  public void windowDeactivated(WindowEvent paramWindowEvent)
  {
  }

  public void windowOpened(WindowEvent paramWindowEvent)
  {
  }

  public void windowClosed(WindowEvent paramWindowEvent)
  {
  }

  /**
   * Closing the window also ends the wait in showPasswordDialog.
   */
  public void windowClosing(WindowEvent paramWindowEvent)
  {
    finished = true;
  }

  public void windowIconified(WindowEvent paramWindowEvent)
  {
  }

  public void windowDeiconified(WindowEvent paramWindowEvent)
  {
  }

  void markFinished()
  {
    finished = true;
  }
}
