package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This class forwards action events to its UpsLogDialog.
  * @see UpsLogDialog
  */
class UpsLogClearListener implements ActionListener {
   private final UpsLogDialog owner;
   UpsLogClearListener(UpsLogDialog owner) { this.owner = owner; }
   /**
    * Hands every action, with its event, to the owner's static clear handler.
    */
   public void actionPerformed(ActionEvent event) { UpsLogDialog.dispatchClear(owner, event); }
}
