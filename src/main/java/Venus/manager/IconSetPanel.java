/*
 * Settings page that keeps one icon theme choice in the Icontheme entry of the Java common section
 * of jupsmon.ini. The constructor groups six radio buttons so that at most one is selected, and
 * stacks them in a form. reset turns the selected button into its key from themeKeys and writes
 * the file; apply reads the entry back and selects the matching button. Both methods pass the
 * value through selectedTheme, open the same file and report an IOException in an error dialog.
 */
package Venus.manager;

import app.ui.AbstractConfigPanel;
import app.config2.IniFile;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class IconSetPanel extends AbstractConfigPanel {
    /**
     * Adding each button to iconGroup before layout makes selecting one deselect the others, so at
     * most one of the checks in reset can match.
     */
    IconSetPanel() {
        iconGroup.add(clipButton);
        iconGroup.add(experienceButton);
        iconGroup.add(softXpButton);
        iconGroup.add(basicButton);
        iconGroup.add(impactButton);
        iconGroup.add(xpButton);
        FormLayout layout = new FormLayout("370,130");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        builder.append(clipButton);
        builder.append(experienceButton);
        builder.append(softXpButton);
        builder.append(basicButton);
        builder.append(impactButton);
        builder.append(xpButton);
        add(builder.getPanel());
    }

    @Override
    public String getName() {
        return "Iconset";
    }

    /**
     * Maps the selected button to its key by position in themeKeys, then stores the key and saves
     * the file. With no button selected, selectedTheme keeps whatever value it held before, such
     * as the key apply last read.
     */
    public void reset() {
        try {
            IniFile iFile = new IniFile("jupsmon.ini");
            if (this.clipButton.isSelected()) {
                selectedTheme = themeKeys[0];
            }
            if (experienceButton.isSelected()) {
                selectedTheme = themeKeys[1];
            }
            if (softXpButton.isSelected()) {
                selectedTheme = themeKeys[2];
            }
            if (basicButton.isSelected()) {
                selectedTheme = themeKeys[3];
            }
            if (impactButton.isSelected()) {
                selectedTheme = themeKeys[4];
            }
            if (xpButton.isSelected()) {
                selectedTheme = themeKeys[5];
            }
            iFile.putString("Java common", "Icontheme", selectedTheme);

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
            // The comparisons below are exact and case-sensitive: a stored SoftXP selects
            // softXpButton, while softxp matches none and leaves the selection as it was.
            selectedTheme = iFile.getString("Java common", "Icontheme");
            if (selectedTheme.equals(themeKeys[0])) {
                clipButton.setSelected(true);
            }
            if (selectedTheme.equals(themeKeys[1])) {
                experienceButton.setSelected(true);
            }
            if (selectedTheme.equals(themeKeys[2])) {
                softXpButton.setSelected(true);
            }
            if (selectedTheme.equals(themeKeys[3])) {
                basicButton.setSelected(true);
            }
            if (selectedTheme.equals(themeKeys[4])) {
                impactButton.setSelected(true);
            }
            // This is the last of the six checks; any value other than the XP key ends the method
            // here, after one of the earlier checks may already have selected its button.
            if (!selectedTheme.equals(themeKeys[5])) {
                return;
            }

            xpButton.setSelected(true);
        } catch (IOException ioex) {
            JOptionPane.showMessageDialog(
                    this,
                    "Error in loading config file",
                    "PowerNETGuard",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    ButtonGroup iconGroup = new ButtonGroup();

    JRadioButton clipButton = new JRadioButton("Clip");
    JRadioButton experienceButton = new JRadioButton("Experience");
    JRadioButton softXpButton = new JRadioButton("Soft XP");
    JRadioButton basicButton = new JRadioButton("Basic");
    JRadioButton impactButton = new JRadioButton("Impact");
    JRadioButton xpButton = new JRadioButton("XP");

    String selectedTheme;
    /**
     * The order must match the button checks in reset and apply: index 0 belongs to clipButton,
     * running through to index 5 for xpButton.
     */
    private static final String[] themeKeys =
            new String[] {"clip", "experience", "SoftXP", "Basic", "Impact", "XP"};
}
