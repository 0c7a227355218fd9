/*
 * Action listener that refills the message list with the messageLists entry at the level combo's
 * selected index, so there is one list per level.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListSelectionUpdater implements ActionListener {
  private final SmsConfigPanel listPanel;

  ListSelectionUpdater(SmsConfigPanel listPanel) {
    this.listPanel = listPanel;
  }

  public void actionPerformed(ActionEvent e) {
    listPanel.messageList.setListData(listPanel.messageLists[listPanel.levelCombo.getSelectedIndex()]);
  }
}
