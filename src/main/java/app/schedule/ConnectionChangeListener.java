package app.schedule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ConnectionChangeListener
implements ChangeListener
{
	private final SettingsDialog owner;

	ConnectionChangeListener(SettingsDialog owner)
	{
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent event)
	{
		// Any state change asks SettingsDialog to handle the connection change.
		SettingsDialog.onConnectionChanged(owner);
	}
}
