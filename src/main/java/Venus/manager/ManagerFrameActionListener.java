/*
 * Action listener that calls the static ManagerFrame.refresh with the frame it was created for.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerFrameActionListener implements ActionListener {
  private final ManagerFrame owner;

  ManagerFrameActionListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    ManagerFrame.refresh(owner);
  }
}
