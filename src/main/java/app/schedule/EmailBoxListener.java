package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** This class is the ActionListener of the e-mail check box. Stores its state in the selected entry*/

class EmailBoxListener implements ActionListener {
   private final UpsConfigPanel owner;
   EmailBoxListener (UpsConfigPanel owner) { this.owner = owner; }
   public void actionPerformed (ActionEvent event) { 
      // Needs a selected entry; the box state is stored in its selected field.
      EventJob job = (EventJob) owner.eventList.getSelectedValue();
      job.sendMail = owner.emailBox.isSelected(); 
   }
}
