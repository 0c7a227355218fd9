/*
 * Passes each action event it receives, together with the panel given at construction, to the
 * static EmailTestPanel.onSendClicked method.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionRelay implements ActionListener
{
	private final EmailTestPanel handler;

	ButtonActionRelay(EmailTestPanel handler)
	{
		this.handler = handler;
	}

	public void actionPerformed(ActionEvent event)
	{
		EmailTestPanel.onSendClicked(this.handler, event);
	}
}
