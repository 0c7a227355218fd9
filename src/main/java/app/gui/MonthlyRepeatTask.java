package app.gui;

import app.ups.monitor.PollerBase;

import com.ups.util.ScheduleTimer;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimerTask;

/**
 * Task which repeats itself about once a month until canceled using
 * the <code>TimerTask.cancel()</code> method. <code>MonthlyRepeatTask</code>
 * schedules a new <code>ShutdownTask</code> and a new
 * <code>MonthlyRepeatTask</code> repeating itself again in about a month.
 * Calls to <code>Calendar</code> and <code>GregorianCalendar</code> methods
 * ensure that the task is set to a date of the next month even if the
 * actual day of the month does not exist in the next month.
 *
 */

public class MonthlyRepeatTask extends TimerTask {

    ScheduleTimer timer;
    TimerTask next;
    Date date;
    int action;
    PollerBase service;

    /**
     * Constructs a TimerTask which repeats itself about once a month
     * until canceled.
     *
     * @param timer The Timer which has scheduled that task.
     * @param next Task handed on to the following repeat task.
     * @param firstDate Date of the first ShutdownTask.
     * @param action Action to be performed.
     * @param service Service through which the command is sent.
     */
    public MonthlyRepeatTask(ScheduleTimer timer, TimerTask next, Date firstDate,
                             int action, PollerBase service) {
        this.timer = timer;
        this.next = next;
        date = firstDate;
        this.action = action;
        this.service = service;
    }

    public void run() {
        GregorianCalendar goalDate = new GregorianCalendar();
        goalDate.setTime(date);
        goalDate.add(Calendar.MONTH, 1);
        date = goalDate.getTime();
        timer.schedule(new ShutdownTask(action, service), date);
        timer.schedule(new MonthlyRepeatTask(timer, next, date, action, service),
                       date);
    }
}
