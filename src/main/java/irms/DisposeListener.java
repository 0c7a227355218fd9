/*
 * Disposes the ShutdownDialog it was given whenever the action it listens to fires, closing that
 * dialog.
 */
package irms;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisposeListener implements ActionListener 
{
    private final ShutdownDialog dialog;

    DisposeListener(ShutdownDialog dialog) 
    {
        this.dialog=dialog;
    }

    public void actionPerformed(ActionEvent e) 
    {
        dialog.dispose();
    }
}
