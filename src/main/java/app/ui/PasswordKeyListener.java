/*
 * Reacts only to Enter and confirms whichever dialog it was built with: attemptLogin on a login
 * dialog, markFinished on a password dialog. Each constructor sets one dialog field and leaves the
 * other null.
 */
package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Enter in the password field confirms the login or password dialog it belongs to.
 */
class PasswordKeyListener
    extends KeyAdapter
{
    private final LoginDialog loginDialog;
    private final PasswordDialog passwordDialog;

    PasswordKeyListener(LoginDialog loginDialog)
    {
        this.loginDialog=loginDialog;
        this.passwordDialog=null;
    }

    PasswordKeyListener(PasswordDialog passwordDialog)
    {
        this.loginDialog=null;
        this.passwordDialog=passwordDialog;
    }

    public void keyPressed(KeyEvent e)
    {
        if (e.getKeyCode()!=KeyEvent.VK_ENTER)
            return;
        // A null loginDialog means the PasswordDialog constructor was used, so passwordDialog is
        // set.
        if (loginDialog!=null)
            loginDialog.attemptLogin();
        else
            passwordDialog.markFinished();
    }
}
