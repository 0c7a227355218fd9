package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This class forwards action events to its ConfigForm
  * @see ConfigForm
  */
class ConfigAddActionListener implements ActionListener {
   private final ConfigForm owner;
   ConfigAddActionListener (ConfigForm owner) { this.owner = owner; }
   /**
    * Hands every action, with its event, to the owner's static add handler.
    */
   public void actionPerformed (ActionEvent event) { ConfigForm.handleAddAction (owner, event); }
}
