package app.schedule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ConnectionRefreshListener
implements ChangeListener
{

	private final SettingsDialog owner;

	ConnectionRefreshListener(SettingsDialog owner)
	{			
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent event)
	{
		// Any state change asks SettingsDialog to handle the connection change.
		SettingsDialog.onConnectionChanged(owner);
	}
}
