package com.ups.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

/**
 * The event log in event.log: one line per event holding the time, the device and the event,
 * separated by tabs, as the event log dialog reads them.
 */
public class EventLog {

    private final String fileName;

    public EventLog() {
        this("event.log");
    }

    public EventLog(String fileName) {
        this.fileName = fileName;
    }

    /** Appends one event of the named device. */
    public synchronized void log(String node, String desc) {
        try {
            PrintStream out = new PrintStream(new FileOutputStream(fileName, true));
            out.print(DateFormat.getDateTimeInstance().format(new Date()) + "\t" + node + "\t" + desc + "\n");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Empties the log. */
    public synchronized void clear() {
        try {
            new FileOutputStream(fileName).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
