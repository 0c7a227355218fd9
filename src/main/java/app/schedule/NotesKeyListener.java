package app.schedule;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/** This class is the KeyListener of the text area. Stores its text in the selected entry.
  * @see UpsConfigPanel
  */

class NotesKeyListener implements KeyListener { 
	public void keyTyped(KeyEvent keyEvent) {	}
	public void keyPressed(KeyEvent keyEvent) {	}
	/**
	 * Copies the whole text into the selected entry after every key release, so the entry always
	 * matches the area. Needs a selected entry; with none the cast value is null.
	 */
	public void keyReleased(KeyEvent keyEvent) { 
		AgentEntry ups = (AgentEntry) upsPanel.upsList.getSelectedValue(); 
		ups.location = upsPanel.textArea.getText(); 
	}
	NotesKeyListener (UpsConfigPanel upsPanel) { this.upsPanel = upsPanel; }        
	private final UpsConfigPanel upsPanel;
}
