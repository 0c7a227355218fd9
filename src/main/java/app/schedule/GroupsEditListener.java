package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupsEditListener implements ActionListener {
   private final GroupsDialog owner;

   GroupsEditListener(GroupsDialog panel) {
      owner = panel;
   }

   /**
    * The Edit button opens the selected group in the group editor.
    */
   public void actionPerformed(ActionEvent evt) {
      owner.editGroup(evt);
   }
}
