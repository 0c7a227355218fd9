/*
 * Relabels the dialog's weekly button with the weekday of the date the spinner now holds, each
 * time that spinner changes.
 */
package app.schedule;

import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WeekdayChangeListener implements ChangeListener {
	private final ScheduleDialog d;

	WeekdayChangeListener(ScheduleDialog d) {
		this.d = d;
	}

	public void stateChanged(ChangeEvent e) {
		Date value = ((SpinnerDateModel)((JSpinner)e.getSource()).getModel()).getDate();

		// Date.getDay counts from Sunday as 0 to Saturday as 6, so dayNames must be ordered from
		// Sunday and hold at least seven entries.
		d.weeklyButton.setText(d.bundle.getString("Weekly") + " - " + d.dayNames[value.getDay()]);
	}
}
