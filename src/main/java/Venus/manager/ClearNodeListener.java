/*
 * Action listener whose only effect is passing null to the owning frame's setSelectedNode when
 * fired.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearNodeListener implements ActionListener {
  private final ManagerFrame owner;

  ClearNodeListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Clears the frame's selected node.
    owner.setSelectedNode(null);
  }
}
