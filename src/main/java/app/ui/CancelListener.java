/*
 * Cancel button handler that has every panel of its ConfigDialog revert before it hides the
 * dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener
    implements ActionListener
{
    private final ConfigDialog dialog;

    CancelListener(ConfigDialog dialog)
    {
        this.dialog=dialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        dialog.revertPanels();
        dialog.setVisible(false);
    }
}
