/*
 * Action listener that ignores the event itself and calls markFinished on the PasswordDialog it
 * was built with.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder
    implements ActionListener
{
    private final PasswordDialog passwordDialog;

    ActionForwarder(PasswordDialog passwordDialog)
    {
        this.passwordDialog=passwordDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        passwordDialog.markFinished();
    }
}
