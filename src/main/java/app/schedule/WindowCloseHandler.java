package app.schedule;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** This class is the WindowListener of the Dialog box.
  * @see ParamActionDialog
  */
class WindowCloseHandler extends WindowAdapter {
   private final ParamActionDialog owner;
   WindowCloseHandler (ParamActionDialog owner) { this.owner = owner; }
   /**
    * Hands the closing event to the owner's static handler.
    */
   public void windowClosing (WindowEvent event) { ParamActionDialog.handleClose (owner, event); }
}
