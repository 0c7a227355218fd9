package Venus.manager;

import app.ui.AbstractConfigPanel;
import app.ui.AlarmConfig;

import java.awt.Dimension;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Settings panel that gives each event an alarm level. The levels go to configalarm.ser as
 * AlarmSettingsDialog writes them, one int per row of the table, that is per event description,
 * which AlarmConfig.dispatchTrap looks the level up by.
 */
public class AlarmConfigPanel extends AbstractConfigPanel {
    private AlarmConfig config;

    private EditableTableModel model;

    AlarmConfigPanel(AlarmConfig config) {
        this.config = config;
        String[][] rows = new String[AlarmConfig.eventDescriptions.length][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new String[] {AlarmConfig.eventDescriptions[i], AlarmConfig.alarmLevelNames[0]};
        }
        model =
                new EditableTableModel(
                        this,
                        rows,
                        new String[] {
                            ResourceBundle.getBundle("i18n/ups").getString("Description"),
                            ResourceBundle.getBundle("i18n/ManagerBundle").getString("alarmlevel")
                        });
        JTable table = new JTable(model);
        table.getColumnModel()
                .getColumn(1)
                .setCellEditor(new DefaultCellEditor(new JComboBox(AlarmConfig.alarmLevelNames)));
        JScrollPane pane = new JScrollPane(table);
        pane.setPreferredSize(new Dimension(400, 420));
        add(pane);
    }

    @Override
    public String getName() {
        return "Alarm";
    }

    /** Saves the table's levels to configalarm.ser and hands them to the settings. */
    public void reset() {
        int[] levels = new int[AlarmConfig.eventDescriptions.length];
        for (int row = 0; row < levels.length; row++) {
            Object label = model.getValueAt(row, 1);
            for (int j = 0; j < AlarmConfig.alarmLevelNames.length; j++) {
                if (AlarmConfig.alarmLevelNames[j].equals(label)) {
                    levels[row] = j;
                }
            }
        }
        config.alarmIndexes = levels;
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("configalarm.ser"));
            out.writeObject(levels);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads configalarm.ser; without it every event has the first level. */
    public static int[] loadAlarmLevels() {
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream("configalarm.ser"));
            int[] levels = (int[]) in.readObject();
            in.close();
            return levels;
        } catch (Exception e) {
            e.printStackTrace();
            return new int[AlarmConfig.eventDescriptions.length];
        }
    }

    /** Loads the stored levels into the table and the settings. */
    public void apply() {
        int[] levels = loadAlarmLevels();
        for (int row = 0; row < levels.length; row++) {
            model.setValueAt(AlarmConfig.alarmLevelNames[levels[row]], row, 1);
        }
        config.alarmIndexes = levels;
    }

    public void revert() {}
}
