/*
 * Action listener that enables the auto-walk panel's daily spinner and sets its weekly spinner
 * disabled when fired.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableButtonsListener implements ActionListener {
  private final AutoWalkPanel panel;

  EnableButtonsListener(AutoWalkPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.dailySpinner.setEnabled(true);
    panel.weeklySpinner.setEnabled(false);
  }
}
