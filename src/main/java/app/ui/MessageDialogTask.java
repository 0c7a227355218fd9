/*
 * Runnable that, when run, shows a plain message dialog with the stored text over the stored
 * parent component. The TimedRunnable argument is accepted but not kept.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

class MessageDialogTask
    implements Runnable
{
    private final Component parent;
    private final String message;

    MessageDialogTask(TimedRunnable timedTask, Component parent,
                      String message)
    {
        this.parent=parent;
        this.message=message;
    }

    public void run()
    {
        JOptionPane.showMessageDialog(parent, message);
    }
}
