package app.schedule;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** This class is the KeyListener of the text area. Stores its text in the selected entry.
  * @see UpsConfigPanel
  */

class MessageKeyListener implements KeyListener { 
	public void keyTyped(KeyEvent keyEvent) {	}
	public void keyPressed(KeyEvent keyEvent) {	}
	/**
	 * Copies the whole text into the selected entry after every key release, so the entry always
	 * matches the area. Needs a selected entry; with none the cast value is null.
	 */
	public void keyReleased(KeyEvent keyEvent) { 
		EventJob job = (EventJob) owner.eventList.getSelectedValue(); 
		job.message = owner.messageArea.getText(); 
	}
	MessageKeyListener (UpsConfigPanel owner) { this.owner = owner; }        
	private final UpsConfigPanel owner;
}
