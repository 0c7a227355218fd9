package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ManagerAddListener
implements ActionListener
{
	private final ManagerAddressDialog owner;

	ManagerAddListener(ManagerAddressDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Routes the Add button press to the dialog's addManager.
		owner.addManager(event);
	}
}
