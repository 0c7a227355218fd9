package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddNodeListener implements ActionListener {
  private final ManagerFrame owner;

  AddNodeListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls ManagerFrame.showAddNodeDialog for the frame it was built with.
    ManagerFrame.showAddNodeDialog(owner);
  }
}
