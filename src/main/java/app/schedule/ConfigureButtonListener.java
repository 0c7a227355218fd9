package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This class is the ActionListener of the "Configure" button. Opens the shutdown script in an editor.
  * @see UpsConfigPanel
  */
class ConfigureButtonListener implements ActionListener {
   private final UpsConfigPanel owner;
   ConfigureButtonListener (UpsConfigPanel owner) { this.owner = owner; }
   public void actionPerformed (ActionEvent event) { owner.openShutdownScript (event); }
}
