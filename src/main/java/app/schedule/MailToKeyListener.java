package app.schedule;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class MailToKeyListener implements KeyListener{
	private final UpsConfigPanel owner;

	MailToKeyListener(UpsConfigPanel owner) {
		this.owner = owner;
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Every key release copies the field into the selected item's mailTo and refreshes. With
	 * nothing selected this throws a NullPointerException.
	 */
	public void keyReleased(KeyEvent e) {
		((EventJob)owner.eventList.getSelectedValue()).mailTo = owner.mailToField.getText();
		owner.mailTestPanel.refreshMailToChoices();
	}
}
