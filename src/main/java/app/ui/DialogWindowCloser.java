/*
 * Reverts the ConfigDialog's panels and hides the dialog when its window is closed.
 */
package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogWindowCloser extends WindowAdapter
{
  DialogWindowCloser(ConfigDialog dialog)
  {
    this.owner = dialog;
  }

  public void windowClosing(WindowEvent e)
  {
    this.owner.revertPanels();
    this.owner.setVisible(false);
  }

  private final ConfigDialog owner;
}
