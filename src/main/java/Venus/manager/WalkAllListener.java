/*
 * Action listener that calls the static ManagerFrame.refreshAll with the frame it was built with.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WalkAllListener implements ActionListener {
  private final ManagerFrame owner;

  WalkAllListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    ManagerFrame.refreshAll(owner);
  }
}
