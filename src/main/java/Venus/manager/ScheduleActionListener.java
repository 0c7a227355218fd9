/*
 * When the settings dialog is confirmed, passes its chosen device, date and frequency to the tree
 * controller's showNodeAtDate, then closes the dialog.
 */
package Venus.manager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;

class ScheduleActionListener implements ActionListener {
    private final UpsSettingsDialog dialog;
    private final UpsTreeController callback;

    ScheduleActionListener(UpsSettingsDialog dialog, UpsTreeController callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    public void actionPerformed(ActionEvent ae) {
        Date monthDate = (Date) dialog.dateSpinner.getValue();
        // getYear counts from 1900 and getMonth from 0, which matches GregorianCalendar's
        // zero-based month, so only the year needs an offset; the time of day is dropped.
        callback.showNodeAtDate(
                (SnmpTreeNode) dialog.deviceCombo.getSelectedItem(),
                new GregorianCalendar(
                        monthDate.getYear() + 1900, monthDate.getMonth(), monthDate.getDate()),
                ((Integer) dialog.frequencySpinner.getValue()).intValue());
        dialog.dispose();
    }
}
