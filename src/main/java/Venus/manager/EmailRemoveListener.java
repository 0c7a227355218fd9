/*
 * Forwards the remove action to the static EmailSettingsPanel.handleRemove, passing the panel this
 * listener was built for.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EmailRemoveListener implements ActionListener {
	private final EmailSettingsPanel owner;

	EmailRemoveListener(EmailSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		EmailSettingsPanel.handleRemove(owner);
	}
}
