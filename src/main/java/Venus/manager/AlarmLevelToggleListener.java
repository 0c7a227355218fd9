package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Records the script checkbox state for whichever alarm level the combo shows.
 */
class AlarmLevelToggleListener implements ActionListener {
	private final ScriptPanel owner;

	private final JComboBox combo;

	AlarmLevelToggleListener(ScriptPanel scriptPanel, JComboBox levelCombo) {
		owner = scriptPanel;
		combo = levelCombo;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.enabledFlags[combo.getSelectedIndex()] = owner.enableCheck.isSelected();
	}
}
