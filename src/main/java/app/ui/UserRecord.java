package app.ui;

import java.io.Serializable;

/**
 * One user of the manager with its password and rights, stored in users.ser.
 */
public class UserRecord
    implements Serializable
{
    /** Fixed, so that the users file shipped with the program stays readable. */
    private static final long serialVersionUID=1L;
    public String name;
    public String description;
    public char[] password;
    public boolean monitor;
    public boolean control;
    public boolean define;
    public boolean changeConf;
    public boolean showLogGraph;
    public boolean clearLog;
    public boolean userAdmin;
    public boolean admin;

    public UserRecord(String name, String description, char[] password, boolean monitor,
                      boolean control, boolean define, boolean changeConf, boolean showLogGraph,
                      boolean clearLog, boolean userAdmin, boolean admin)
    {
        this.name=name;
        this.description=description;
        this.password=password;
        this.monitor=monitor;
        this.control=control;
        this.define=define;
        this.changeConf=changeConf;
        this.showLogGraph=showLogGraph;
        this.clearLog=clearLog;
        this.userAdmin=userAdmin;
        this.admin=admin;
    }

    /** The login box lists the users by name. */
    public String toString()
    {
        return name;
    }
}
