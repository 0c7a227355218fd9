/*
 * A settings tab with one checkbox bound to a boolean in the Network section of jupsmon.ini, under
 * the key passed in (WAP by default). reset writes the checkbox state to the file and apply reads
 * the file back into the checkbox. Each of them opens the file afresh, and an IOException only
 * shows an error dialog.
 */
package Venus.manager;

import app.ui.AbstractConfigPanel;
import app.config2.IniFile;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * Settings tab for one flag, stored as Network/WAP in jupsmon.ini (or under the key given).
 */
public class WapSettingsPanel extends AbstractConfigPanel {

    /**
     * The label comes from ManagerBundle during field initialisation, before either constructor
     * body runs.
     */
    JCheckBox enableWapCheckBox = new JCheckBox(ResourceBundle.getBundle("i18n/ManagerBundle").getString("enablewap"));

    /** The key of the flag in the Network section. */
    private final String key;

    @Override
    public String getName() {
        // The tab name stays WAP whatever key is used.
        return "WAP";
    }

    WapSettingsPanel() {
        this("WAP");
    }

    WapSettingsPanel(String key) {
        this.key = key;
        final FormLayout layout = new FormLayout("500");
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.append(this.enableWapCheckBox);
        this.add(builder.getPanel());
    }

    @Override
    public void reset() {
        try {
            final IniFile config = new IniFile("jupsmon.ini");
            config.putBoolean("Network", this.key, this.enableWapCheckBox.isSelected());
            config.saveToFile("jupsmon.ini", " Java section");
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error in saving config file", "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }

    @Override
    public void revert() {
    }

    @Override
    public void apply() {
        try {
            final IniFile config = new IniFile("jupsmon.ini");
            // The box is selected only when the stored text is exactly "1"; any other value clears
            // it.
            this.enableWapCheckBox.setSelected(config.getString("Network", this.key).equals("1"));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error in loading config file", "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }
}
