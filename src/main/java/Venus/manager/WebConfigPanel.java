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
 * Settings tab for the web server flag, stored as Network/HTTP in jupsmon.ini.
 */
public class WebConfigPanel extends AbstractConfigPanel {

    JCheckBox enableWebCheckBox = new JCheckBox(ResourceBundle.getBundle("i18n/ups").getString("httpenabled"));

    @Override
    public String getName() {
        return "Web";
    }

    WebConfigPanel() {
        final FormLayout layout = new FormLayout("500");
        final DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.append(this.enableWebCheckBox);
        this.add(builder.getPanel());
    }

    @Override
    public void reset() {
        // Writes the checkbox state into the file, and an IOException only shows a dialog.
        try {
            final IniFile config = new IniFile("jupsmon.ini");
            config.putBoolean("Network", "HTTP", this.enableWebCheckBox.isSelected());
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
        // Loads the checkbox from the file. Only the string "1" turns it on; any other value turns
        // it off.
        try {
            final IniFile config = new IniFile("jupsmon.ini");
            this.enableWebCheckBox.setSelected(config.getString("Network", "HTTP").equals("1"));
        } catch (IOException e) {
            JOptionPane.showMessageDialog(this, "Error in loading config file", "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
        }
    }
}
