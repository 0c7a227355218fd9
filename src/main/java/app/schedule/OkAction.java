/*
 * On OK, a dialog with readOnly set appends the combo's selected item to its entries, and any
 * other dialog replaces the entry at its index. Either way the dialog is disposed afterwards.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkAction implements ActionListener {
    
    private final SelectUpsDialog dialog;
    
    OkAction(SelectUpsDialog dialog) {
        super();
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent e) {
        if (dialog.readOnly)
            dialog.entries.addElement(dialog.upsCombo.getSelectedItem());
        else {
            dialog.entries.setElementAt(dialog.upsCombo.getSelectedItem(), dialog.index);
        }
        dialog.dispose();
    }
}
