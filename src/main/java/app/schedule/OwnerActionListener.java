package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
  private final UpsSetupDialog owner;

  OwnerActionListener(UpsSetupDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    // Every action goes to UpsSetupDialog.onOk for the stored owner; the event is dropped.
    UpsSetupDialog.onOk(owner);
  }
}
