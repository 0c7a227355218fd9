/*
 * When the combo selection changes, loads that entry's enabled flag and script path from the
 * panel's parallel arrays into the check box and the text field.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class EntrySelectionListener implements ActionListener {
  private final ScriptPanel entryPanel;
  private final JComboBox combo;

  EntrySelectionListener(ScriptPanel entryPanel, JComboBox combo) {
    this.entryPanel = entryPanel;
    this.combo = combo;
  }

  public void actionPerformed(ActionEvent e) {
    // Both arrays are indexed by combo position, so each needs one slot per combo item.
    entryPanel.enableCheck.setSelected(entryPanel.enabledFlags[combo.getSelectedIndex()]);
    entryPanel.scriptField.setText(entryPanel.scriptPaths[combo.getSelectedIndex()]);
  }
}
