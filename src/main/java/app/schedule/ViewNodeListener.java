/*
 * Makes the TreePanel's moving node its selected child, sets that node's state to false through
 * the panel's action handler, and repaints the panel.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewNodeListener
implements ActionListener
{
	private final TreePanel owner;

	ViewNodeListener(TreePanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.selectedChild = owner.movingNode;
		owner.actionHandler.setNodeState(owner.movingNode, false);
		owner.repaint();
	}
}
