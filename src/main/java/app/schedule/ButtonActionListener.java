package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This class forwards action events to its UpsConfigDialog
  * @see UpsConfigDialog
  */
class ButtonActionListener implements ActionListener {
   private final UpsConfigDialog owner;
   ButtonActionListener (UpsConfigDialog owner) { this.owner = owner; }
   /**
    * Hands every action, with its event, to the owner's static add handler.
    */
   public void actionPerformed (ActionEvent event) { UpsConfigDialog.handleAddAction (owner, event); }
}
