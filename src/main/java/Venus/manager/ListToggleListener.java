package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListToggleListener implements ActionListener {
  private final SmsConfigPanel listPanel;

  ListToggleListener(SmsConfigPanel listPanel) {
    this.listPanel = listPanel;
  }

  /**
   * Calls SmsConfigPanel.handleAdd for the panel that registered this listener.
   */
  public void actionPerformed(ActionEvent e) {
    SmsConfigPanel.handleAdd(listPanel);
  }
}
