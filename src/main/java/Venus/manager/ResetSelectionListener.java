package Venus.manager;

import app.schedule.TreePanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSelectionListener implements ActionListener {
  private final ManagerFrame owner;

  ResetSelectionListener(ManagerFrame owner) {
    this.owner = owner;
  }

  /**
   * Passes a typed null to clear the frame's selected tree panel.
   */
  public void actionPerformed(ActionEvent e) {
    owner.setSelectedTree((TreePanel)null);
  }
}
