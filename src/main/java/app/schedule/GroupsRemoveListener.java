package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupsRemoveListener
implements ActionListener
{
	private final GroupsDialog owner;

	GroupsRemoveListener(GroupsDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Forwards the action to GroupsDialog's static remove handler with its owner.
		GroupsDialog.handleRemove(owner,event);
	}
}
