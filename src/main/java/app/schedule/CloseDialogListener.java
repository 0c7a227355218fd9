/*
 * Routes the OK button's action in ManagerAddressDialog to its closeDialog method, which hides the
 * dialog.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener
implements ActionListener
{
	private final ManagerAddressDialog owner;

	CloseDialogListener(ManagerAddressDialog owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent event)
	{
		owner.closeDialog(event);
	}
}
