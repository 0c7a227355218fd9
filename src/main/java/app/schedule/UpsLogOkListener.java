/*
 * Forwards each action event, together with its UpsLogDialog, to the static
 * UpsLogDialog.dispatchOk; nothing else is stored.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpsLogOkListener
implements ActionListener
{
	private final UpsLogDialog owner;

	UpsLogOkListener(UpsLogDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		UpsLogDialog.dispatchOk(owner,event);
	}
}
