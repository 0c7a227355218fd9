/*
 * Forwards each button click to UpsLogDialog.dispatchExport together with the dialog instance
 * stored at construction.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpsLogExportListener implements ActionListener {
  private final UpsLogDialog owner;

  UpsLogExportListener(UpsLogDialog owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent event) {
    UpsLogDialog.dispatchExport(owner, event);
  }
}
