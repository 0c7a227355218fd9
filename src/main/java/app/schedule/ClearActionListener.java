package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This class is the ActionListner of the "Clear" button.  It Clears a log file      */

class ClearActionListener implements ActionListener {
   private final EventLogDialog owner;
   ClearActionListener (EventLogDialog owner) { this.owner = owner; }
   /**
    * Hands every click, with its event, to the owner's static clear handler.
    */
   public void actionPerformed (ActionEvent event) { EventLogDialog.handleClear (owner, event); }
}
