package app.schedule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionsStateListener implements ChangeListener {
   private final UpsSetupDialog owner;

   OptionsStateListener(UpsSetupDialog panel) {
      owner = panel;
   }

   /**
    * The reboot delay field is editable only while the reboot checkbox is selected.
    */
   public void stateChanged(ChangeEvent evt) {
      owner.rebootDelayField.setEnabled(owner.rebootEnabledCheck.isSelected());
   }
}
