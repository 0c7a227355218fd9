/*
 * Configuration panel for the "autowalk" period, which is kept in milliseconds in the System
 * section of upsmon.ini. apply reads the stored period, selects one of three radio options and
 * fills the matching spinner. reset converts the selected option and its spinner back to
 * milliseconds and saves the file. The buttons share one ButtonGroup, so only one option is
 * active.
 */
package Venus.manager;

import app.config2.IniFile;
import app.ui.AbstractConfigPanel;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class AutoWalkPanel extends AbstractConfigPanel {
	ButtonGroup modeGroup = new ButtonGroup();
	JRadioButton disableButton = new JRadioButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("awdisable"));
	JRadioButton dailyButton = new JRadioButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("awdaily"));
	JRadioButton weeklyButton = new JRadioButton(ResourceBundle.getBundle("i18n/ManagerBundle").getString("awweekly"));
	JSpinner dailySpinner = new JSpinner();
	JSpinner weeklySpinner = new JSpinner();

	public String getName() {
		return "Auto walk";
	}

	AutoWalkPanel() {
		disableButton.addActionListener(new DisableButtonsListener(this));
		dailyButton.addActionListener(new EnableButtonsListener(this));
		weeklyButton.addActionListener(new SwapButtonsListener(this));
		// Both spinners accept 1..1400; dailySpinner holds days (default 7) and weeklySpinner
		// holds minutes (default 720), as the conversions below show.
		dailySpinner.setModel(new SpinnerNumberModel(7, 1, 1400, 1));
		weeklySpinner.setModel(new SpinnerNumberModel(720, 1, 1400, 1));
		modeGroup.add(disableButton);
		modeGroup.add(dailyButton);
		modeGroup.add(weeklyButton);
		FormLayout layout = new FormLayout("200,10,50,240");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.append(disableButton);
		builder.nextLine();
		builder.append(weeklyButton, weeklySpinner);
		builder.append(dailyButton, dailySpinner);

		this.add(builder.getPanel());
	}

	public void reset() {
		IniFile ini;
		try {
			ini = new IniFile("upsmon.ini");
			if (disableButton.isSelected())
				ini.putInt("System", "autowalk", 0);
			if (weeklyButton.isSelected())
				ini.putInt("System", "autowalk", ((Integer) (weeklySpinner.getValue())) * 60000);
			// Multiplying as long avoids int overflow: 1400 days gives 120,960,000,000 ms, so this
			// value is written as a string instead of with putInt.
			if (dailyButton.isSelected())
				ini.putString("System", "autowalk", String.valueOf(((Integer) (dailySpinner.getValue())) * 60000L * 60 * 24));
			ini.saveToFile("upsmon.ini", " Multi-platform section");
		} catch (java.io.IOException e) {
			JOptionPane.showMessageDialog(this, "Error in saving config file", "PowerNETGuard",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	public void revert() {
	}

	public void apply() {
		IniFile ini;
		try {
			ini = new IniFile("upsmon.ini");
			long period = 0;
			// A missing or non-numeric value throws NumberFormatException, which selects the
			// disable option below.
			period = Long.parseLong(ini.getString("System", "autowalk"));
			// Under one minute counts as disabled; under one day (86,400,000 ms) the period is
			// shown in minutes, e.g. 43,200,000 gives 720; otherwise in whole days, e.g.
			// 604,800,000 gives 7.
			if (period < 60000) {
				disableButton.setSelected(true);
				dailySpinner.setEnabled(false);
				weeklySpinner.setEnabled(false);

			} else if (period < 60000 * 60 * 24) {
				// weekly
				weeklyButton.setSelected(true);
				dailySpinner.setEnabled(false);
				weeklySpinner.setEnabled(true);
				weeklySpinner.setValue(new Integer((int) (period / 60000)));
			} else {
				// daily
				dailyButton.setSelected(true);
				dailySpinner.setEnabled(true);
				weeklySpinner.setEnabled(false);
				dailySpinner.setValue(new Integer((int) (period / (60000 * 60 * 24))));
			}
		} catch (java.io.IOException e) {
			JOptionPane.showMessageDialog(this, "Error in loading config file", "PowerNETGuard",
					JOptionPane.ERROR_MESSAGE);
		} catch (NumberFormatException n) {
			disableButton.setSelected(true);
		}

	}
}
