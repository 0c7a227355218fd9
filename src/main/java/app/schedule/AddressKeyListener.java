package app.schedule;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class AddressKeyListener
implements KeyListener
{
	private final UpsConfigPanel owner;

	AddressKeyListener(UpsConfigPanel owner)
	{
		this.owner = owner;
	}

	public void keyTyped(KeyEvent event)
	{
	}

	public void keyPressed(KeyEvent event)
	{
	}

	/**
	 * Each key release copies the name field into the selected entry's address. This requires a
	 * selected entry.
	 */
	public void keyReleased(KeyEvent event)
	{
		AgentEntry selectedAgent = (AgentEntry)owner.upsList.getSelectedValue();
		selectedAgent.address	= owner.nameField.getText();
	}
}
