package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener
{
  CloseDialogListener(ConfigDialog paramConfigDialog)
  {
    this.owner = paramConfigDialog;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    // The close button calls resetPanels, while closing the window frame calls revertPanels.
    this.owner.resetPanels();
    this.owner.setVisible(false);
  }

  private final ConfigDialog owner;
}
