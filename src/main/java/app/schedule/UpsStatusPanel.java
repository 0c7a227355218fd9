/*
 * Shows identity text for a UPS and four colored status indicators in a fixed pixel layout. The
 * constructor builds every label through buildLayout, so the setters can be called any time after
 * construction. Identity values start as ??? and the indicators start with the online, BatteryOK,
 * loadok and Normal captions. The text setters write a value label as given, while
 * setBatteryStatus, setOnBattery, setOverload and setAlarms each choose a bundle caption and a
 * background and foreground color pair.
 */
package app.schedule;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class UpsStatusPanel extends JPanel
{

	/**
	 * Loaded from i18n/ManagerBundle for the default locale when the panel is created; all
	 * captions and indicator texts are looked up here.
	 */
	ResourceBundle messages = ResourceBundle.getBundle("i18n/ManagerBundle");
	private JLabel manufacturerValue;
	private JLabel modelValue;
	private JLabel firmwareValue;
	private JLabel softwareValue;
	private JLabel nameValue;
	private JLabel attachedValue;
	/**
	 * Caption labels in the left column, each paired with the value label at the same height.
	 */
	private JLabel manufacturerLabel;
	private JLabel modelLabel;
	private JLabel firmwareLabel;
	private JLabel softwareLabel;
	private JLabel nameLabel;
	private JLabel attachedLabel;
	/**
	 * Indicator labels whose text and colors the set methods below replace.
	 */
	private JLabel onlineLabel;
	private JLabel batteryLabel;
	private JLabel loadLabel;
	private JLabel alarmLabel;

	public UpsStatusPanel()
	{
		this.buildLayout();
	}

	public void setManufacturer(String text)
	{
		this.manufacturerValue.setText(text);
	}

	public void setModel(String text)
	{
		this.modelValue.setText(text);
	}

	public void setFirmware(String text)
	{
		this.firmwareValue.setText(text);
	}

	public void setSoftwareVersion(String text)
	{
		this.softwareValue.setText(text);
	}

	public void setUpsName(String text)
	{
		this.nameValue.setText(text);
	}

	public void setAttachedDevice(String text)
	{
		this.attachedValue.setText(text);
	}

	/**
	 * Status 2 shows BatteryOK on green, 3 BatteryLow on yellow, and 4 BatteryDepleted with yellow
	 * text on red. Any other number, such as 0 or 5, shows unknown on gray.
	 */
	public void setBatteryStatus(int status)
	{
		switch(status)
		{
			case 2:
				this.batteryLabel.setText(this.messages.getString("BatteryOK"));
				this.batteryLabel.setBackground(Color.green);
				this.batteryLabel.setForeground(Color.black);
				break;
			case 3:
				this.batteryLabel.setText(this.messages.getString("BatteryLow"));
				this.batteryLabel.setBackground(Color.yellow);
				this.batteryLabel.setForeground(Color.black);
				break;
			case 4:
				this.batteryLabel.setText(this.messages.getString("BatteryDepleted"));
				this.batteryLabel.setBackground(Color.red);
				this.batteryLabel.setForeground(Color.yellow);
				break;
			default:
				this.batteryLabel.setText(this.messages.getString("unknown"));
				this.batteryLabel.setBackground(Color.gray);
				this.batteryLabel.setForeground(Color.black);
		}

	}

	/**
	 * True shows onbat with yellow text on red; false shows online with black text on green.
	 */
	public void setOnBattery(boolean onBattery)
	{
		if(onBattery)
		{
			this.onlineLabel.setText(this.messages.getString("onbat"));
		}
		else
		{
			this.onlineLabel.setText(this.messages.getString("online"));
		}

		this.onlineLabel.setBackground(onBattery ? Color.red : Color.green);
		this.onlineLabel.setForeground(onBattery ? Color.yellow : Color.black);
	}

	/**
	 * True shows Overload with yellow text on red; false shows loadok with black text on green.
	 */
	public void setOverload(boolean overload)
	{
		if(overload)
		{
			this.loadLabel.setText(this.messages.getString("Overload"));
		}
		else
		{
			this.loadLabel.setText(this.messages.getString("loadok"));
		}

		this.loadLabel.setBackground(overload ? Color.red : Color.green);
		this.loadLabel.setForeground(overload ? Color.yellow : Color.black);
	}

	/**
	 * Any true entry turns the indicator to Alarm with yellow text on red, and the scan stops at
	 * the first one. An empty array counts as no alarm and shows Normal, while a null array throws
	 * NullPointerException.
	 */
	public void setAlarms(boolean[] alarms)
	{
		boolean alarmActive = false;

		for(int i = 0; i < alarms.length; ++i)
		{
			if(alarms[i])
			{
				alarmActive = true;
				break;
			}
		}

		if(alarmActive)
		{
			this.alarmLabel.setText(this.messages.getString("Alarm"));
			this.alarmLabel.setBackground(Color.red);
			this.alarmLabel.setForeground(Color.yellow);
		}
		else
		{
			this.alarmLabel.setText(this.messages.getString("Normal"));
			this.alarmLabel.setBackground(Color.green);
			this.alarmLabel.setForeground(Color.black);
		}

	}

	/**
	 * Creates all sixteen labels before placing any. It then lays out six caption and value rows
	 * 30 pixels apart from y 20, with captions at x 10 and values at x 210, followed by four
	 * 40-pixel-high indicators at y 200.
	 */
	private void buildLayout()
	{
		this.manufacturerValue = new JLabel();
		this.modelValue = new JLabel();
		this.firmwareValue = new JLabel();
		this.softwareValue = new JLabel();
		this.nameValue = new JLabel();
		this.attachedValue = new JLabel();
		this.manufacturerLabel = new JLabel();
		this.modelLabel = new JLabel();
		this.firmwareLabel = new JLabel();
		this.softwareLabel = new JLabel();
		this.nameLabel = new JLabel();
		this.attachedLabel = new JLabel();
		this.onlineLabel = new JLabel();
		this.batteryLabel = new JLabel();
		this.loadLabel = new JLabel();
		this.alarmLabel = new JLabel();
		// With a null layout, each label appears only where its setBounds places it.
		this.setLayout(null);
		this.manufacturerLabel.setText(this.messages.getString("upsman"));
		this.add(this.manufacturerLabel);
		this.manufacturerLabel.setBounds(10, 20, 200, 20);
		this.manufacturerValue.setText("???");
		this.add(this.manufacturerValue);
		this.manufacturerValue.setBounds(210, 20, 200, 20);
		this.modelLabel.setText(this.messages.getString("model"));
		this.add(this.modelLabel);
		this.modelLabel.setBounds(10, 50, 200, 20);
		this.modelValue.setText("???");
		this.add(this.modelValue);
		this.modelValue.setBounds(210, 50, 200, 20);
		this.firmwareLabel.setText(this.messages.getString("firmver"));
		this.add(this.firmwareLabel);
		this.firmwareLabel.setBounds(10, 80, 200, 20);
		this.firmwareValue.setText("???");
		this.add(this.firmwareValue);
		this.firmwareValue.setBounds(210, 80, 200, 20);
		this.softwareLabel.setText(this.messages.getString("agsw"));
		this.add(this.softwareLabel);
		this.softwareLabel.setBounds(10, 110, 200, 20);
		this.softwareValue.setText("???");
		this.add(this.softwareValue);
		this.softwareValue.setBounds(210, 110, 200, 20);
		this.nameLabel.setText(this.messages.getString("nam"));
		this.add(this.nameLabel);
		this.nameLabel.setBounds(10, 140, 200, 20);
		this.nameValue.setText("???");
		this.add(this.nameValue);
		this.nameValue.setBounds(210, 140, 200, 20);
		this.attachedLabel.setText(this.messages.getString("attdev"));
		this.add(this.attachedLabel);
		this.attachedLabel.setBounds(10, 170, 200, 20);
		this.attachedValue.setText("???");
		this.add(this.attachedValue);
		this.attachedValue.setBounds(210, 170, 200, 20);
		// The label must be opaque for its background color to be painted.
		this.onlineLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		this.onlineLabel.setText(this.messages.getString("online"));
		this.onlineLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.onlineLabel.setOpaque(true);
		this.add(this.onlineLabel);
		this.onlineLabel.setBounds(10, 200, 80, 40);
		this.batteryLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		this.batteryLabel.setText(this.messages.getString("BatteryOK"));
		this.batteryLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.batteryLabel.setOpaque(true);
		this.add(this.batteryLabel);
		this.batteryLabel.setBounds(100, 200, 70, 40);
		this.loadLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		this.loadLabel.setText(this.messages.getString("loadok"));
		this.loadLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.loadLabel.setOpaque(true);
		this.add(this.loadLabel);
		this.loadLabel.setBounds(190, 200, 70, 40);
		this.alarmLabel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
		this.alarmLabel.setText(this.messages.getString("Normal"));
		this.alarmLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.alarmLabel.setOpaque(true);
		this.add(this.alarmLabel);
		this.alarmLabel.setBounds(270, 200, 80, 40);
		// With a null layout the panel cannot compute a preferred size, so a fixed one is given
		// for the parent's layout manager.
		this.setPreferredSize(new Dimension(360, 290));
	}
}
