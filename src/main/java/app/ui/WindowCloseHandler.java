/*
 * When the window is closing, hides the user manager dialog but does not dispose it.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler
    extends WindowAdapter
{
    private final UserManagerDialog dialog;

    WindowCloseHandler(UserManagerDialog dialog)
    {
        this.dialog=dialog;
    }

    public void windowClosing(WindowEvent e)
    {
        dialog.setVisible(false);
    }
}
