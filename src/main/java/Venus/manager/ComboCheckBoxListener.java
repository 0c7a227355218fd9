/*
 * Keeps the log check box in step with the combo: each selection shows the flag stored at the same
 * index in the panel's logFlags array.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class ComboCheckBoxListener implements ActionListener {
  private final LogConfigPanel optionPanel;
  private final JComboBox combo;

  ComboCheckBoxListener(LogConfigPanel optionPanel, JComboBox combo) {
    this.optionPanel = optionPanel;
    this.combo = combo;
  }

  public void actionPerformed(ActionEvent e) {
    // The combo index is used directly, so logFlags needs one slot per combo item.
    optionPanel.logCheckBox.setSelected(optionPanel.logFlags[combo.getSelectedIndex()]);
  }
}
