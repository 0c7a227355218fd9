package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionComboListener implements ActionListener {
   private final ParamActionDialog panel;

   ActionComboListener(ParamActionDialog panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.textField.setVisible(false);
      this.panel.messageTargetCombo.setVisible(false);
      // Both controls are hidden first, and then at most one is shown: index 1 shows the text
      // field, index 2 the message target combo.
      switch(this.panel.actionCombo.getSelectedIndex()) {
      case 1:
         this.panel.textField.setVisible(true);
      case 0:
      default:
         break;
      case 2:
         this.panel.messageTargetCombo.setVisible(true);
      }

   }
}
