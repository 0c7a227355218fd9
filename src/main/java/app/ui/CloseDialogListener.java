/*
 * Resets the ConfigDialog's panels and hides the dialog without disposing it.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener
{
  CloseDialogListener(ConfigDialog dialog)
  {
    this.owner = dialog;
  }

  public void actionPerformed(ActionEvent e)
  {
    this.owner.resetPanels();
    this.owner.setVisible(false);
  }

  private final ConfigDialog owner;
}
