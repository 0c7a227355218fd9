package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectAgentListener
implements ActionListener
{
	private final TreePanel owner;

	SelectAgentListener(TreePanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Makes the node being moved the selected child, clears its selected mark, and repaints.
		owner.selectedChild = owner.movingNode;
		owner.strings.setNodeState(owner.movingNode, false);
		owner.repaint();
	}
}
