/*
 * Closes the owning add-node dialog by disposing it; nothing in the dialog is read first.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A cancel action.
 * 
 */
class DisposeActionListener implements ActionListener {
	private final AddNodeDialog owner;

	DisposeActionListener(AddNodeDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}

}
