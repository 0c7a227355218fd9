package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
  private final SettingsDialog owner;

  OwnerActionListener(SettingsDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    // Every action goes to SettingsDialog.onOk for the stored owner; the event is dropped.
    SettingsDialog.onOk(owner);
  }
}
