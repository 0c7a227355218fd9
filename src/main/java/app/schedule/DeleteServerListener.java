package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteServerListener
implements ActionListener
{
	private final ManagerAddressDialog owner;

	DeleteServerListener(ManagerAddressDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Routes the Delete button press to the dialog's deleteManager.
		owner.deleteManager(event);
	}
}
