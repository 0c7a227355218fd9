/*
 * Passes each action event, with its UpsLogDialog, to the static UpsLogDialog.dispatchHelp; it
 * keeps no state of its own.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpsLogHelpListener
implements ActionListener
{
	private final UpsLogDialog owner;

	UpsLogHelpListener(UpsLogDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		UpsLogDialog.dispatchHelp(owner,event);
	}
}
