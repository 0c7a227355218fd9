package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionCheckAction implements ActionListener {
    
    private final UpsConfigPanel panel;
    
    SelectionCheckAction(UpsConfigPanel panel) {
        super();
        this.panel = panel;
    }
    /**
     * Needs a selected AgentEntry. JList returns null with no selection, and then this throws.
     */
    public void actionPerformed(ActionEvent e) {
        ((AgentEntry) panel.upsList.getSelectedValue()).active = panel.executeBox.isSelected();
    }
}
