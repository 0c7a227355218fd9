package app.schedule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** This class forwards state changes to its UpsSetupDialog.
  * @see UpsSetupDialog
  */
class SystemShutdownEnableListener implements ChangeListener {
   private final UpsSetupDialog owner;
   SystemShutdownEnableListener(UpsSetupDialog owner) { this.owner = owner; }
   /**
    * The event is ignored; the change is handed to the owner's static handler.
    */
   public void stateChanged(ChangeEvent event) { UpsSetupDialog.onEnabledChanged(owner); }
}
