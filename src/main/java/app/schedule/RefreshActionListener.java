package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
implements ActionListener
{
	private final TreePanel owner;

	RefreshActionListener(TreePanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Asks the action handler to refresh the node under the popup now, then repaints.
		owner.actionHandler.setNodeExpanded(owner.movingNode, true);
		owner.repaint();
	}
}
