package app.schedule;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** This class is the ListSelectionListener of the event list. Shows the selected entry in the fields,
  * so the key and box listeners then edit that entry.
  * @see UpsConfigPanel
  */
class SelectionFieldsListener implements ListSelectionListener {
   private final UpsConfigPanel owner;
   SelectionFieldsListener (UpsConfigPanel owner) { this.owner = owner; }
   public void valueChanged (ListSelectionEvent event) {
      EventJob entry = (EventJob) owner.eventList.getSelectedValue();
      if (entry == null) return;
      owner.executeBox.setSelected (entry.execute);
      owner.commandField.setText (entry.command);
      owner.emailBox.setSelected (entry.sendMail);
      owner.mailToField.setText (entry.mailTo);
      owner.messageArea.setText (entry.message);
   }
}
