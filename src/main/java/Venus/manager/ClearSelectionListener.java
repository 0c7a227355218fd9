package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A trigger for explicit clearing of the node selection.
 * 
 */
class ClearSelectionListener implements ActionListener {
	private final ManagerFrame owner;

	ClearSelectionListener(ManagerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.selectNode(null);
	}
}
