package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerCommandListener implements ActionListener {
  private final ManagerFrame owner;

  ManagerCommandListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls ManagerFrame.reconnect for the frame it was built with.
    ManagerFrame.reconnect(owner);
  }
}
