package app.schedule;

import app.gui.AlarmEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The OK button of ParamActionDialog. Builds the AlarmEvent from the fields, the inverse of the
 * loading in ParamActionDialog, replaces the edited entry or appends a new one, and closes.
 */
class ScheduleSaveListener implements ActionListener {
   private final ParamActionDialog owner;

   ScheduleSaveListener(ParamActionDialog owner) {
      this.owner = owner;
   }

   /**
    * A non-numeric level or delay throws NumberFormatException and the dialog stays open.
    */
   public void actionPerformed(ActionEvent event) {
      AlarmEvent rec = new AlarmEvent(owner.eventCombo.getSelectedIndex(), owner.getValue(),
            owner.actionCombo.getSelectedIndex(), Integer.parseInt(owner.delayField.getText()),
            owner.textField.getText());
      if (owner.loadExisting) {
         owner.entries.setElementAt(rec, owner.index);
      } else {
         owner.entries.addElement(rec);
      }
      owner.dispose();
   }
}
