/*
 * Action listener whose only effect is passing null to the owning frame's setSelectedTree when
 * fired.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetSelectionListener implements ActionListener {
  private final ManagerFrame owner;

  ResetSelectionListener(ManagerFrame owner) {
    this.owner = owner;
  }

  /**
   * Clears the frame's selected tree panel.
   */
  public void actionPerformed(ActionEvent e) {
    owner.setSelectedTree(null);
  }
}
