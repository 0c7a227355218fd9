package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpsSetupOkListener implements ActionListener {
  private final UpsSetupDialog owner;

  UpsSetupOkListener(UpsSetupDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    // Every action goes to UpsSetupDialog.onOk for the stored owner; the event is dropped.
    UpsSetupDialog.onOk(owner);
  }
}
