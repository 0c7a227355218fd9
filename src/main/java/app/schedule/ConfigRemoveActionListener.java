/*
 * Passes each action event, with its owning ConfigForm, to the static
 * ConfigForm.handleRemoveAction; it keeps no other state.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigRemoveActionListener
implements ActionListener
{
	private final ConfigForm owner;

	ConfigRemoveActionListener(ConfigForm owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		ConfigForm.handleRemoveAction(owner,event);
	}
}
