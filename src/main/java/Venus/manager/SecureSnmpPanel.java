/*
 * Settings page for the SecureSNMP switch and its delay in the Network section of jupsmon.ini.
 * reset shows a localized warning before writing both values and saving the file. apply reads the
 * values back into the check box and the spinner. Load and save errors from IniFile are reported
 * in error dialogs.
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
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SecureSnmpPanel extends AbstractConfigPanel {
    SecureSnmpPanel() {
        FormLayout layout = new FormLayout("200,10,160,130");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();

        builder.append(secureCheck);
        builder.nextLine();
        builder.append(
                ResourceBundle.getBundle("i18n/ManagerBundle").getString("ssnmptime"), delaySpinner);

        add(builder.getPanel());
    }

    @Override
    public String getName() {
        return "Secure SNMP";
    }

    public void reset() {

        JOptionPane.showMessageDialog(
                this,
                ResourceBundle.getBundle("i18n/ups").getString("pleaseexiti18n"),
                "PowerNETGuard",
                JOptionPane.WARNING_MESSAGE);

        try {
            IniFile iFile = new IniFile("jupsmon.ini");
            iFile.putBoolean("Network", "SecureSNMP", secureCheck.isSelected());
            iFile.putInt(
                    "Network", "SecureSNMPDelay", ((Integer) delaySpinner.getValue()).intValue());
            iFile.saveToFile("jupsmon.ini", " Java section");
        } catch (IOException ioex) {
            JOptionPane.showMessageDialog(
                    this,
                    "Error in saving config file",
                    "PowerNETGuard",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    public void revert() {}

    @Override
    public void apply() {

        try {
            IniFile iFile = new IniFile("jupsmon.ini");
            // The box is ticked only for the exact string 1; any other stored text clears it.
            this.secureCheck.setSelected(iFile.getString("Network", "SecureSNMP").equals("1"));
            // An empty delay keeps the spinner's current value, which is 60 on a fresh panel. Only
            // IOException is caught here, so a NumberFormatException from a non-numeric value
            // leaves this method.
            if (iFile.getString("Network", "SecureSNMPDelay").equals("")) {
                return;
            }

            delaySpinner.setValue(new Integer(iFile.getString("Network", "SecureSNMPDelay")));
        } catch (IOException ioex) {
            JOptionPane.showMessageDialog(
                    this,
                    "Error in loading config file",
                    "PowerNETGuard",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    JCheckBox secureCheck =
            new JCheckBox(
                    ResourceBundle.getBundle("i18n/ManagerBundle").getString("enablessnmp"));

    /**
     * Starts at 60 and steps by 1 between 0 and 65536; reset stores the value as an int.
     */
    JSpinner delaySpinner = new JSpinner(new SpinnerNumberModel(60, 0, 65536, 1));
}
