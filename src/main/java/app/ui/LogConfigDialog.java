/*
 * Dialog whose saveLog stores the selection flags in the config and writes them as XML. On success
 * it closes the dialog.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;

public class LogConfigDialog
    extends JDialog
{
    private AlarmConfig config;
    boolean[] selection;

    /* Calling this method causes the config to be updated, and then persisted. */
    void saveLog(ActionEvent e)
    {
        // The config field now refers to the same array as selection, so later changes to
        // selection are also seen through the config.
        config.logEnabled = selection;

        try
        {
            // The relative file name resolves against the process working directory, and any
            // existing file is overwritten.
            XMLEncoder encoder=new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigLog.xml")));
            encoder.writeObject(selection);
            encoder.close();
            closeDialog(null);
        }
        catch (FileNotFoundException e1)
        {
            // On this failure the config has already been updated, while the dialog stays open.
            e1.printStackTrace();
        }
    }

    /** Closes the dialog */
    void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        // dispose runs after hiding to release the window's native resources.
        dispose();
    }

    public JList list;
    public JCheckBox checkBox;
}
