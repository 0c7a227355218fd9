/*
 * Keeps the UpsSetupDialog delay field enabled only while the delay checkbox is selected, updating
 * it on every change event.
 */
package app.schedule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UpsShutdownEnableListener
implements ChangeListener
{
	private final UpsSetupDialog owner;

	UpsShutdownEnableListener(UpsSetupDialog owner)
	{
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent event)
	{
		owner.delayValueField.setEnabled(owner.delayEnabledCheck.isSelected());
	}
}
