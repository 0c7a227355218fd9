/*
 * Asks the ManagerFrame five container levels above the TreePanel to show its add-node dialog for
 * that panel, so the panel must sit exactly that deep.
 */
package app.schedule;

import Venus.manager.ManagerFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewNodeListener
implements ActionListener
{
	private final TreePanel owner;

	NewNodeListener(TreePanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		((ManagerFrame)owner.getParent().getParent().getParent().getParent().getParent()).showAddNodeDialog(owner);
	}
}
