/*
 * Action listener that disables both the daily and the weekly spinner of its auto-walk panel when
 * fired.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableButtonsListener implements ActionListener {
  private final AutoWalkPanel panel;

  DisableButtonsListener(AutoWalkPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    panel.dailySpinner.setEnabled(false);
    panel.weeklySpinner.setEnabled(false);
  }
}
