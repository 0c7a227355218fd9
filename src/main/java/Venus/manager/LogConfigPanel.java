/*
 * Keeps one event-log flag per alarm level in logFlags and moves the flags between the checkbox,
 * the shared AlarmConfig and ConfigLog.xml. apply reads the file into the config and the panel,
 * and reset writes the panel's flags to both. The combo and the checkbox report changes through
 * listeners built with the combo.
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

/**
 * Settings panel with one event-log flag per alarm level, stored in ConfigLog.xml as
 * LogConfigDialog writes it.
 */
public class LogConfigPanel extends AbstractConfigPanel {
    LogConfigPanel(AlarmConfig config) {
        this.config = config;
        JComboBox logCombo = new JComboBox(AlarmConfig.alarmLevelNames);
        logCombo.addActionListener(new ComboCheckBoxListener(this, logCombo));

        logCheckBox = new JCheckBox(ResourceBundle.getBundle("i18n/ups").getString("eventlog"));
        logCheckBox.addActionListener(new CheckBoxSelectionListener(this, logCombo));

        FormLayout layout = new FormLayout("200,10,190,100");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        builder.append(
                ResourceBundle.getBundle("i18n/ManagerBundle").getString("alarmlevel"), logCombo);
        builder.append(logCheckBox);

        add(builder.getPanel());
    }

    @Override
    public String getName() {
        return "Log";
    }

    public void reset() {
        // The config gets this array itself, so later changes to logFlags show in
        // config.logEnabled until apply replaces it.
        config.logEnabled = logFlags;
        // Only FileNotFoundException is caught, and the flags are already assigned to the config
        // when the file cannot be opened.
        try {
            XMLEncoder encoder =
                    new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigLog.xml")));
            encoder.writeObject(logFlags);
            encoder.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Without a file every level is written to the event log.
     */
    public static void loadLogConfig(AlarmConfig config) {
        // Set before the read so that a missing file leaves all six levels on.
        config.logEnabled = new boolean[] {true, true, true, true, true, true};
        try {
            XMLDecoder decoder =
                    new XMLDecoder(new BufferedInputStream(new FileInputStream("ConfigLog.xml")));
            config.logEnabled = (boolean[]) decoder.readObject();
            decoder.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void apply() {
        loadLogConfig(config);
        logFlags = config.logEnabled;
        // The checkbox shows level 0 whatever level the combo selects.
        logCheckBox.setSelected(logFlags[0]);
    }

    public void revert() {}

    private AlarmConfig config;

    public JCheckBox logCheckBox;

    /**
     * All false until apply runs, so a reset before apply stores every level as off.
     */
    boolean[] logFlags = new boolean[6];
}
