/*
 * Forwards an action event to the save method of the schedule dialog given at construction.
 */
package app.schedule;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    private final ScheduleDialog d;

    ConfirmListener(ScheduleDialog d) {
        this.d = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        d.save(e);
    }
}
