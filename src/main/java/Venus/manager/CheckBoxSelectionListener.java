/*
 * Stores the log check box state into the owner's logFlags entry at the combo's selected index, so
 * each combo entry keeps its own flag.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class CheckBoxSelectionListener implements ActionListener {
	private final LogConfigPanel owner;

	private final JComboBox combo;

	CheckBoxSelectionListener(LogConfigPanel logConfigPanel, JComboBox logCombo) {
		owner = logConfigPanel;
		combo = logCombo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.logFlags[combo.getSelectedIndex()] = owner.logCheckBox
				.isSelected();
	}
}
