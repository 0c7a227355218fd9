package com.ups.util;

import java.util.Timer;

/**
 * Timer of the scheduled shutdowns and battery tests; tasks are scheduled for a date.
 */
public class ScheduleTimer extends Timer {
}
