package app.gui;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;

/** Snapshot of a jList and the related model. */

public class ListSnapshot implements Serializable {

    /**
     * Constructs a ListSnapshot for an AlarmFrame.
     *
     * @param alarmFrameTitle Title of the alarmFrame.
     * @param items A list containing the items (descriptions of power events)
     *              for the alarm frame.
     * @param entries A list containing the entries for the alarm frame.
     */
    public ListSnapshot(String alarmFrameTitle, DefaultListModel items,
                        DefaultListModel entries) {

        this.items = new Vector();
        this.entries = new Vector();
        this.title = alarmFrameTitle;

        for(Enumeration e = items.elements() ; e.hasMoreElements() ;) {
            addItem((String) e.nextElement());
        }

        for(Enumeration e = entries.elements() ; e.hasMoreElements() ;) {
            addEntry((AlarmEvent) e.nextElement());
        }
    }

    /** Returns the title of the alarmFrame. */
    public String toString() {
        return title;
    }

    /** Adds an item (description of a power event) to the list. */
    private void addItem(String s) {
        items.addElement(s);
    }

    /** Adds an entry to the list. */
    private void addEntry(AlarmEvent e) {
        entries.addElement(e);
    }

    public Vector items, entries;
    public String title;
}
