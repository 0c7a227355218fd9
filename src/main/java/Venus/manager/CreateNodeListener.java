/*
 * Action listener that hands its add-node dialog to the static AddNodeDialog.submit each time it
 * fires.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateNodeListener implements ActionListener {
  private final AddNodeDialog dialog;

  CreateNodeListener(AddNodeDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    AddNodeDialog.submit(dialog);
  }
}
