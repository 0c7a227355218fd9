package Venus.manager;

import app.schedule.EventLogDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventLogListener implements ActionListener {
  private final ManagerFrame owner;

  EventLogListener(ManagerFrame owner) {
    this.owner = owner;
  }

  /**
   * Builds a new EventLogDialog on each click and passes it the handler's event log.
   */
  public void actionPerformed(ActionEvent e) {
    (new EventLogDialog("PowerNETGuard", owner, true, owner.handler.eventLog)).setVisible(true);
  }
}
