/*
 * Action listener that forwards each click to the static SmsConfigPanel.handleRemove for the panel
 * it was built with.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SmsRemoveListener implements ActionListener {
  private final SmsConfigPanel listPanel;

  SmsRemoveListener(SmsConfigPanel listPanel) {
    this.listPanel = listPanel;
  }

  public void actionPerformed(ActionEvent e) {
    SmsConfigPanel.handleRemove(listPanel);
  }
}
