package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerOpListener implements ActionListener {
  private final ManagerFrame owner;

  ManagerOpListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls ManagerFrame.showAddNodeDialog for the frame it was built with.
    ManagerFrame.showAddNodeDialog(owner);
  }
}
