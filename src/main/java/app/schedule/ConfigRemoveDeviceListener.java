/*
 * Passes each action event to ConfigForm.handleRemoveDevice, along with the form this listener was
 * built for.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigRemoveDeviceListener implements ActionListener {
   private final ConfigForm owner;

   ConfigRemoveDeviceListener(ConfigForm panel) {
      owner = panel;
   }

   public void actionPerformed(ActionEvent evt) {
      ConfigForm.handleRemoveDevice(owner, evt);
   }
}
