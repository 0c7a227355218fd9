package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** This class is the WindowListener of the Dialog box.
  * @see GroupsDialog
  */
class GroupsDialogCloseAdapter extends WindowAdapter {
   private final GroupsDialog owner;
   GroupsDialogCloseAdapter (GroupsDialog owner) { this.owner = owner; }
   /**
    * Hands the closing event to the owner's static handler.
    */
   public void windowClosing (WindowEvent event) { GroupsDialog.handleClose (owner, event); }
}
