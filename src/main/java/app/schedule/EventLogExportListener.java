package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EventLogExportListener
implements ActionListener
{
	private final EventLogDialog owner;

	EventLogExportListener(EventLogDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Forwards the action to EventLogDialog's static export handler with its owner.
		EventLogDialog.handleExport(owner,event);
	}
}
