package app.schedule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ConnectionChangeListener
implements ChangeListener
{
	private final UpsSetupDialog owner;

	ConnectionChangeListener(UpsSetupDialog owner)
	{
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent event)
	{
		// Any state change asks UpsSetupDialog to handle the connection change.
		UpsSetupDialog.onConnectionChanged(owner);
	}
}
