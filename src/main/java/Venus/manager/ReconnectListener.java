package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReconnectListener implements ActionListener {
  private final ManagerFrame owner;

  ReconnectListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls ManagerFrame.reconnect for the frame it was built with.
    ManagerFrame.reconnect(owner);
  }
}
