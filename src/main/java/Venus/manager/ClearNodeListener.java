package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearNodeListener implements ActionListener {
  private final ManagerFrame owner;

  ClearNodeListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Passes a typed null to clear the frame's selected node.
    owner.setSelectedNode((SnmpTreeNode)null);
  }
}
