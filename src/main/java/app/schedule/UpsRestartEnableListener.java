/*
 * On each change event, enables the reboot delay field only while the reboot-enabled checkbox is
 * selected, and disables it otherwise.
 */
package app.schedule;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class UpsRestartEnableListener implements ChangeListener {
   private final UpsSetupDialog owner;

   UpsRestartEnableListener(UpsSetupDialog panel) {
      owner = panel;
   }

   public void stateChanged(ChangeEvent evt) {
      owner.rebootDelayField.setEnabled(owner.rebootEnabledCheck.isSelected());
   }
}
