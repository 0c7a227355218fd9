package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerRetryListener implements ActionListener {
  private final ManagerFrame owner;

  ManagerRetryListener(ManagerFrame owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent e) {
    // Calls ManagerFrame.reconnect, the same action as ManagerCommandListener.
    ManagerFrame.reconnect(owner);
  }
}
