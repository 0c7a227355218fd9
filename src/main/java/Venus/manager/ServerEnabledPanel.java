/*
 * Config panel with one check box for the Service mode entry in jupsmon.ini. apply reads the entry
 * and ticks the box when it equals "1", and reset writes the box state back and saves the file. A
 * load or save IOException shows an error dialog, and revert does nothing.
 */
package Venus.manager;

import app.config2.IniFile;
import app.ui.AbstractConfigPanel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class ServerEnabledPanel extends AbstractConfigPanel {
  JCheckBox serverBox = new JCheckBox(
      ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("serverenabled"));

  /**
   * Returns a fixed, non-localized string, unlike the check box label, which comes from a bundle.
   */
  public String getName() {
    return "Service";
  }

  ServerEnabledPanel() {
    FormLayout layout = new FormLayout("500");
    DefaultFormBuilder builder = new DefaultFormBuilder(layout);
    builder.setDefaultDialogBorder();
    builder.append(serverBox);
    add(builder.getPanel());
  }

  public void reset() {
    try {
      IniFile configFile = new IniFile("jupsmon.ini");
      configFile.putBoolean("Service", "mode", serverBox.isSelected());
      configFile.saveToFile("jupsmon.ini", " Java section");
    }
    catch (IOException exception) {
      JOptionPane.showMessageDialog(this, "Error in saving config file",
          "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }
  }

  public void revert() {
  }

  public void apply() {
    try {
      IniFile configFile = new IniFile("jupsmon.ini");
      String value = configFile.getString("Service", "mode");
      // Only the exact text "1" ticks the box; any other stored value leaves it cleared.
      serverBox.setSelected(value.equals("1"));
    }
    catch (IOException exception) {
      JOptionPane.showMessageDialog(this, "Error in loading config file",
          "PowerNETGuard", JOptionPane.ERROR_MESSAGE);
    }
  }
}
