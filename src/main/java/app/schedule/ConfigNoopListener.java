/*
 * Forwards each action event, together with its ConfigForm, to the static ConfigForm.handleNoop;
 * it holds no other state.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigNoopListener
implements ActionListener
{
	private final ConfigForm owner;

	ConfigNoopListener(ConfigForm owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		ConfigForm.handleNoop(owner,event);
	}
}
