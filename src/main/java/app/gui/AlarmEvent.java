package app.gui;

import java.io.Serializable;
import java.util.ResourceBundle;

/** One action of a group: the power event, its level, the action and its delay. */
public class AlarmEvent implements Serializable {

    /** Keys of the power events, in the order of the event combo and of the Job_0n sections of jobs.ini. */
    public static final String[] eventKeys = {
        "compersa", "comrip", "upsbat", "online", "batdep", "batnor", "upsover", "upsload",
        "bypass", "inverter"
    };

    /** Keys of the actions, in the order of the action combo. */
    private static final String[] actionKeys = {
        "registra", "Execute", "Message", "shutdown", "email"
    };

    /** Index of the power event, 0 to 9. */
    public int eventIndex;
    /** 0xFE for the default level, 0xFF when disabled, else the level itself. */
    public int level;
    /** Index of the action, 0 to 4. */
    public int actionIndex;
    /** Delay before the action runs. */
    public int priority;
    /** Command, address or text that goes with the action. */
    public String details;

    public AlarmEvent(int eventIndex, int level, int actionIndex, int priority, String details) {
        this.eventIndex = eventIndex;
        this.level = level;
        this.actionIndex = actionIndex;
        this.priority = priority;
        this.details = details;
    }

    /** Shown in the action list of a group. */
    public String toString() {
        ResourceBundle bundle = ResourceBundle.getBundle("i18n/ups");
        String text = bundle.getString(eventKeys[eventIndex]) + ": " + bundle.getString(actionKeys[actionIndex]);
        if (details != null && details.length() > 0) {
            text += " " + details;
        }
        return text;
    }
}
