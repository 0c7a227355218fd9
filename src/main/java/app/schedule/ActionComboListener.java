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
      this.panel.localeCombo.setVisible(false);
      // Both controls are hidden first, and then at most one is shown: index 1 shows the text
      // field, index 2 the locale combo.
      switch(this.panel.messageCombo.getSelectedIndex()) {
      case 1:
         this.panel.textField.setVisible(true);
      case 0:
      default:
         break;
      case 2:
         this.panel.localeCombo.setVisible(true);
      }

   }
}
