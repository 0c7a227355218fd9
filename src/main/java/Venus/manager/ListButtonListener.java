package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListButtonListener implements ActionListener {
  private final SmsConfigPanel listPanel;

  ListButtonListener(SmsConfigPanel listPanel) {
    this.listPanel = listPanel;
  }

  /**
   * Calls SmsConfigPanel.handleRemove for the panel that registered this listener.
   */
  public void actionPerformed(ActionEvent e) {
    SmsConfigPanel.handleRemove(listPanel);
  }
}
