package app.schedule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ConnectionRefreshListener
implements ChangeListener
{

	private final UpsSetupDialog owner;

	ConnectionRefreshListener(UpsSetupDialog owner)
	{			
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent event)
	{
		// Any state change asks UpsSetupDialog to handle the connection change.
		UpsSetupDialog.onConnectionChanged(owner);
	}
}
