/*
 * Passes each action event to ConfigForm.handleEditAction, along with the form this listener was
 * built for.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigEditActionListener implements ActionListener {
   private final ConfigForm owner;

   ConfigEditActionListener(ConfigForm panel) {
      owner = panel;
   }

   public void actionPerformed(ActionEvent evt) {
      ConfigForm.handleEditAction(owner, evt);
   }
}
