/*
 * Copies the script field's full text into scriptPaths at the combo's current index on every
 * insert, removal or attribute change. Each combo entry therefore keeps the last text typed while
 * it was selected.
 */
package Venus.manager;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EntryTextListener implements DocumentListener {
  private final ScriptPanel entryPanel;
  private final JComboBox combo;

  EntryTextListener(ScriptPanel entryPanel, JComboBox combo) {
    this.entryPanel = entryPanel;
    this.combo = combo;
  }

  public void insertUpdate(DocumentEvent e) {
    // The whole text is stored rather than the change itself, so the event's contents are never
    // read.
    entryPanel.scriptPaths[combo.getSelectedIndex()] = entryPanel.scriptField.getText();
  }

  public void removeUpdate(DocumentEvent e) {
    entryPanel.scriptPaths[combo.getSelectedIndex()] = entryPanel.scriptField.getText();
  }

  public void changedUpdate(DocumentEvent e) {
    entryPanel.scriptPaths[combo.getSelectedIndex()] = entryPanel.scriptField.getText();
  }
}
