/*
 * On every key release, copies the command text field into the EventJob selected in
 * UpsConfigPanel's event list, so the job follows the field as it is typed.
 */
package app.schedule;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class CommandKeyListener
implements KeyListener
{
	private final UpsConfigPanel owner;

	CommandKeyListener(UpsConfigPanel owner)
	{
		this.owner = owner;
	}

	public void keyTyped(KeyEvent event)
	{
	}

	public void keyPressed(KeyEvent event)
	{
	}

	public void keyReleased(KeyEvent event)
	{
		EventJob job = (EventJob)owner.eventList.getSelectedValue();
		job.command	= owner.commandField.getText();
	}
}
