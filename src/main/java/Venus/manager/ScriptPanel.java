/*
 * Edits a script command and an enable flag per alarm level and keeps them in ConfigScript.xml
 * through java.beans XML encoding. enabledFlags and scriptPaths hold six entries each and are
 * handed by reference to the shared AlarmConfig, so any later change to the arrays' contents is
 * also seen through the config. reset writes both arrays, apply reads them back and shows entry 0,
 * and the static loadConfigInto fills a config from the same file. Every writer and reader uses
 * the same order: flags first, then paths.
 */
package Venus.manager;

import app.ui.AbstractConfigPanel;
import app.ui.AlarmConfig;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

public class ScriptPanel extends AbstractConfigPanel {
    ScriptPanel(AlarmConfig config) {

        this.config = config;
        JComboBox entryCombo = new JComboBox(AlarmConfig.alarmLevelNames);
        entryCombo.addActionListener(new EntrySelectionListener(this, entryCombo));

        enableCheck =
                new JCheckBox(
                        ResourceBundle.getBundle("i18n/ManagerBundle").getString("script"));
        enableCheck.addActionListener(new AlarmLevelToggleListener(this, entryCombo));

        scriptField.getDocument().addDocumentListener(new EntryTextListener(this, entryCombo));

        FormLayout layout = new FormLayout("200,10,190,100");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        builder.append(
                ResourceBundle.getBundle("i18n/ManagerBundle").getString("alarmlevel"), entryCombo);
        builder.append(enableCheck);
        builder.append(scriptField);

        add(builder.getPanel());
    }

    @Override
    public String getName() {
        return "Script";
    }

    /**
     * The config gets the arrays before the file is opened. It is therefore updated even when the
     * write fails with FileNotFoundException, which is only printed.
     */
    public void reset() {
        config.commandEnabled = enabledFlags;
        config.commands = scriptPaths;
        XMLEncoder encoder = null;
        try {
            encoder =
                    new XMLEncoder(
                            new BufferedOutputStream(new FileOutputStream("ConfigScript.xml")));

            // This write order must match the reads in loadConfigInto and apply.
            encoder.writeObject(enabledFlags);
            encoder.writeObject(scriptPaths);

            encoder.close();
        } catch (FileNotFoundException e1) {

            e1.printStackTrace();
        }
    }

    /**
     * Any failure while opening or decoding is printed and leaves the config with whatever was set
     * so far. For example, if the second read fails, the config holds the loaded flags but the
     * empty default commands.
     */
    public static void loadConfigInto(AlarmConfig config) {
        // Without a file no level runs a command.
        config.commandEnabled = new boolean[6];
        config.commands = new String[6];
        XMLDecoder decoder = null;
        try {
            decoder =
                    new XMLDecoder(
                            new BufferedInputStream(new FileInputStream("ConfigScript.xml")));
            config.commandEnabled = (boolean[]) decoder.readObject();
            config.commands = (String[]) decoder.readObject();
            decoder.close();
        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }

    public void apply() {

        XMLDecoder decoder = null;
        try {
            decoder =
                    new XMLDecoder(
                            new BufferedInputStream(new FileInputStream("ConfigScript.xml")));
            enabledFlags = (boolean[]) decoder.readObject();
            scriptPaths = (String[]) decoder.readObject();

            // Only entry 0 is shown after loading. A file holding an empty array makes this index
            // throw, and the catch then leaves the config's arrays as they were.
            enableCheck.setSelected(enabledFlags[0]);
            scriptField.setText(scriptPaths[0]);

            config.commandEnabled = enabledFlags;
            config.commands = scriptPaths;
            decoder.close();
        } catch (Exception e1) {

            e1.printStackTrace();
        }
    }

    public void revert() {}

    private AlarmConfig config;

    public JTextField scriptField = new JTextField();

    public JCheckBox enableCheck;

    /**
     * Six slots each, matching the defaults in loadConfigInto; apply and reset replace these
     * arrays or share them rather than copying them.
     */
    boolean[] enabledFlags = new boolean[6];
    String[] scriptPaths = new String[6];
}
