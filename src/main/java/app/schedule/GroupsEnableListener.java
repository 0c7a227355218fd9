package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupsEnableListener
implements ActionListener
{
	private final GroupsDialog owner;

	GroupsEnableListener(GroupsDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Forwards the action to GroupsDialog's static enable handler with its owner.
		GroupsDialog.handleEnable(owner,event);
	}
}
