package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteBoxListener implements ActionListener {
    
    private final UpsConfigPanel panel;
    
    ExecuteBoxListener(UpsConfigPanel panel) {
        super();
        this.panel = panel;
    }
    /**
     * Needs a selected EventJob. JList returns null with no selection, and then this throws.
     */
    public void actionPerformed(ActionEvent e) {
        ((EventJob) panel.eventList.getSelectedValue()).execute = panel.executeBox.isSelected();
    }
}
