/*
 * Login window: a non-modal dialog with a user combo box, a password field, and Login and Cancel
 * buttons, each placed at absolute pixel positions. The static login method clears the shared
 * loginDone flag, builds and shows the dialog, then checks the flag every 200 ms. It stops when
 * attemptLogin finds a matching password or the window is closing, then returns the stored
 * UserRecord, which is null if no login succeeded. login blocks the thread that calls it, and
 * button and window events arrive on the event thread. So it must not be called from that event
 * thread, or the flag it waits for would never change.
 */
package app.ui;

import ups.ui.ScreenUtils;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

public class LoginDialog
    extends JDialog
    implements WindowListener
{
    final JComboBox userBox;
    final JPasswordField passwordField;
    /**
     * Static, so all instances share one flag. login resets it before each dialog is built.
     */
    static boolean loginDone=false;
    /**
     * Set only by a successful attemptLogin.
     */
    UserRecord result;

    public LoginDialog(Frame parent, Vector users)
    {
        // Not modal, so setVisible at the end of the constructor returns at once and login can
        // start polling.
        super(parent, false);
        addWindowListener(this);
        // With no layout manager, each child appears only at the bounds set for it below.
        getContentPane().setLayout(null);
        ScreenUtils.centerWindow(this, 245, 140);

        Object[] userArray=users.toArray();
        JLabel userLabel;
        getContentPane().add(userLabel=new JLabel(ResourceBundle.getBundle("i18n/ups").getString("User")));
        userLabel.setBounds(10, 20, 60, 20);
        JLabel passwordLabel;
        getContentPane().add(passwordLabel=new JLabel(ResourceBundle.getBundle("i18n/ups").getString("Password")));
        passwordLabel.setBounds(10, 50, 60, 20);
        getContentPane().add(userBox=new JComboBox(userArray));
        userBox.setBounds(70, 20, 150, 20);
        getContentPane().add(passwordField=new JPasswordField());
        passwordField.setBounds(70, 50, 150, 20);
        passwordField.addKeyListener(new PasswordKeyListener(this));
        JButton loginButton;
        getContentPane().add(loginButton=new JButton(ResourceBundle.getBundle("i18n/ups").getString("Login")));
        loginButton.setBounds(10, 80, 80, 20);
        loginButton.addActionListener(new InvokeActionListener(this));
        JButton cancel;
        getContentPane().add(cancel=new JButton(ResourceBundle.getBundle("i18n/ups").getString("Cancel")));
        cancel.setBounds(140, 80, 80, 20);
        cancel.addActionListener(new FlagSetListener(this));
        setVisible(true);
    }

    public static UserRecord login(Frame parent, Vector users)
    {
        loginDone=false;
        LoginDialog dialog=new LoginDialog(parent, users);
        // The wait ends only when loginDone becomes true. An interrupt during the sleep is
        // swallowed and the wait goes on.
        while (!loginDone)
        {
            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
            }
        }
        dialog.dispose();
        // Still null when the window was closed without a matching password.
        return dialog.result;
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
        // Closing the window ends the wait in login without setting a result.
        loginDone=true;
    }

    public void windowIconified(WindowEvent e)
    {
    }

    public void windowDeiconified(WindowEvent e)
    {
    }

    void attemptLogin()
    {
        // The box must hold at least one user, because getSelectedItem returns null for an empty
        // combo box.
        UserRecord user=(UserRecord)userBox.getSelectedItem();
        // Both character arrays are turned into Strings so that equals compares their contents.
        if (new String(user.password).equals(new String(passwordField.getPassword())))
        {
            result=user;
            loginDone=true;
        }
        else
        {
            // After a wrong password the flag stays false, so the dialog stays open for another
            // try.
            JOptionPane.showMessageDialog(getOwner(), ResourceBundle.getBundle("i18n/ups").getString("invalidlogin"), "", JOptionPane.ERROR_MESSAGE);
        }
    }
}
