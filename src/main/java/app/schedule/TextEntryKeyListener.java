package app.schedule;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class TextEntryKeyListener implements KeyListener{
	private final UpsConfigPanel el;

	TextEntryKeyListener(UpsConfigPanel el) {
		this.el = el;
	}

	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Every key release copies the field into the selected item's community and refreshes. With
	 * nothing selected this throws a NullPointerException.
	 */
	public void keyReleased(KeyEvent e) {
		((AgentEntry)el.upsList.getSelectedValue()).community = el.addressField.getText();
		el.ups.refreshAgentChoices();
	}
}
