package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ListRefreshListener implements ActionListener {
  private final EmailSettingsPanel listPanel;

  ListRefreshListener(EmailSettingsPanel listPanel) {
    this.listPanel = listPanel;
  }

  public void actionPerformed(ActionEvent e) {
    // Shows the recipients of the level the combo now selects.
    listPanel.emailList.setListData(listPanel.levelEmails[listPanel.alarmLevelCombo.getSelectedIndex()]);
  }
}
