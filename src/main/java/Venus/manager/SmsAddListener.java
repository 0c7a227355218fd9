/*
 * Action listener that forwards each click to the static SmsConfigPanel.handleAdd for the panel it
 * was built with.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SmsAddListener implements ActionListener {
  private final SmsConfigPanel listPanel;

  SmsAddListener(SmsConfigPanel listPanel) {
    this.listPanel = listPanel;
  }

  public void actionPerformed(ActionEvent e) {
    SmsConfigPanel.handleAdd(listPanel);
  }
}
