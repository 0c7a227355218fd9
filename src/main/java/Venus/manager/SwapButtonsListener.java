/*
 * Disables the owner's daily spinner and enables its weekly spinner, so of the two only the weekly
 * one is editable.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SwapButtonsListener implements ActionListener {
	private final AutoWalkPanel owner;

	SwapButtonsListener(AutoWalkPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		owner.dailySpinner.setEnabled(false);
		owner.weeklySpinner.setEnabled(true);
	}
}
