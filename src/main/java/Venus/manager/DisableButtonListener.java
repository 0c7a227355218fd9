/*
 * Action listener that turns off the add-node dialog's port spinner when fired; nothing in this
 * class turns it back on.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableButtonListener implements ActionListener {
  private final AddNodeDialog dialog;

  DisableButtonListener(AddNodeDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.portSpinner.setEnabled(false);
  }
}
