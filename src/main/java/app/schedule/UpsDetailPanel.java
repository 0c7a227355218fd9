/*
 * Shows a UPS's status lights, voltages, loads, battery and bypass readings on a Swing panel with
 * absolute positions, and passes each reading on to a SchemePanel controller as well. The
 * constructor loads the message bundle and then calls buildLayout. buildLayout creates every
 * component and calls updateLayout, which places and labels the components for the current upsType
 * and operMode. setOperMode and setUpsType run updateLayout again only when the value actually
 * changes. Each value setter first hands the raw number to the controller, then recolors the
 * matching bar by threshold and writes the number with its unit into a label. applyStatusFlags
 * turns a boolean flag array into the indicator labels inside infoPanel.
 */
package app.schedule;

import app.gui.UpsMainFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * Panel that shows the status indicators and measurements of a UPS.
 */
public class UpsDetailPanel extends JPanel {
    /**
     * Receives nearly every reading and status flag. Some are passed by method call, and the
     * battery and boost flags are written straight into its public fields.
     */
    SchemePanel controller;
    /**
     * Used only once, in buildLayout, to get the UPS picture for the image index passed to the
     * constructor.
     */
    UpsMainFrame iconProvider;
    /**
     * Controls how many rows updateLayout shows. The value 1 hides the second and third
     * input-voltage rows, and 4 shows three rows for load, output and bypass. Any other value
     * shows three input rows but only single load, output and bypass rows.
     */
    int upsType;
    /**
     * Starts at 0. In updateLayout, 1 switches the boost indicator to the "boost" text and 2 makes
     * the line-interactive indicator visible.
     */
    int operMode;
    
    /**
     * Every fixed text comes from here. A key that is missing from the bundle makes getString
     * throw MissingResourceException, both during layout and in the setters that build text from
     * it.
     */
    ResourceBundle messages;
    
    /**
     * Holds the eleven indicator labels. Its own background and foreground colors are the "off"
     * colors that the indicator setters go back to when a flag clears.
     */
    private JPanel infoPanel;
    private JLabel upsOnLabel;
    private JLabel onlineLabel;
    private JLabel onBatteryLabel;
    private JLabel batteryLowLabel;
    private JLabel boostLabel;
    private JLabel overloadLabel;
    private JLabel overtempLabel;
    private JLabel replaceBatteryLabel;
    private JLabel alarmLabel;
    private JLabel localModeLabel;
    private JLabel inputVoltageTitle;
    private JLabel loadTitle;
    private JProgressBar inputVoltageBar;
    private JProgressBar inputVoltageBar2;
    private JProgressBar inputVoltageBar3;
    private JProgressBar loadBar1;
    private JProgressBar loadBar2;
    private JProgressBar loadBar3;
    private JProgressBar batteryCapacityBar;
    private JLabel batteryCapacityTitle;
    private JLabel batteryVoltageLabel;
    private JLabel bypassLabel;
    private JLabel outputTitle;
    private JLabel frequencyTitle;
    private JLabel outputFrequencyLabel;
    private JLabel outputVoltage1Label;
    private JLabel outputVoltage2Label;
    private JLabel outputVoltage3Label;
    private JLabel voltageTitle;
    private JLabel authonomyTitle;
    private JLabel runtimeMinutesLabel;

    private JLabel inputVoltage1Label;
    private JLabel inputVoltage2Label;
    private JLabel inputVoltage3Label;
    public JLabel loadPercent1Label;
    private JLabel loadPercent2Label;
    private JLabel loadPercent3Label;
    private JLabel batteryPercentLabel;
    private JLabel runtimeSecondsLabel;
    private JLabel inputFrequencyLabel;
    private JLabel inputCurrentLabel;
    private JLabel bypassFrequencyLabel;
    private JLabel bypassVoltage1Label;
    private JLabel bypassVoltage2Label;
    private JLabel bypassVoltage3Label;
    private JLabel inputPowerLabel;
    private JLabel lineInteractiveLabel;

    /**
     * The type is stored without calling setPhaseCount on the controller, which only setUpsType
     * does. buildLayout applies the type to the layout right away through updateLayout.
     */
    public UpsDetailPanel(int upsType, int image, SchemePanel controller,UpsMainFrame iconProvider) {
        super();
        this.upsType=upsType;
        this.controller = controller;
        this.iconProvider = iconProvider;
        // Must be loaded before buildLayout, because updateLayout takes every indicator and title
        // text from this bundle.
        messages = ResourceBundle.getBundle("i18n/ManagerBundle");
        buildLayout(image);    
    }
    
    public void setOperMode(int operMode) {
        // The change guard skips both the relayout and the controller update when the mode is
        // unchanged. Because the field starts at 0, calling setOperMode(0) on a new panel does
        // nothing at all.
        if (this.operMode != operMode) {
            this.operMode = operMode;
            updateLayout();
            controller.updateDisplay(operMode);
        }
    }

    public void setUpsType(int upsType) {
        // Same change guard as setOperMode. A new type rebuilds the row layout and passes the type
        // on to the controller's setPhaseCount.
        if (this.upsType != upsType) {
            this.upsType = upsType;
            updateLayout();
            controller.setPhaseCount(upsType);
        }
    }
    
    public void setUpsModel(String model) {
    	controller.setGeneralId(model);        
    }

    
    public void applyProtocol(String prot) {
    	// The controller gets the raw protocol string before it is checked. A null string reaches
    	// the controller first and then makes startsWith throw NullPointerException.
    	controller.setGeneralProtocol(prot);
        // The prefix decides the mode: "HTSER1" gives 0, "HTSER2" gives 1 and "GPSER1" gives 2.
        // Any other prefix leaves operMode as it was.
        if (prot.startsWith("HTSER1")) {
        	setOperMode(0);
        } else if (prot.startsWith("HTSER2")) {
        	setOperMode(1);
        } else if (prot.startsWith("GPSER1")) {
        	setOperMode(2);
        }
    }
    
    public void setSerialNumber(String serialNumber) {
    	controller.setGeneralSerial(serialNumber);        
    }

    public void setBatteryCapacity(int batteryCapacity) {
        controller.setBatteryCapacity(batteryCapacity);
        // The color is set from the raw value, and the bar uses the default 0–100 range that
        // matches the "0 %" and "100 %" scale labels. For example, 15 turns the bar yellow and the
        // label reads "15 %".
        colorBatteryBar(batteryCapacity, batteryCapacityBar);
        batteryCapacityBar.setValue(batteryCapacity);
        batteryPercentLabel.setText(""+batteryCapacity+" %");
    }

    public void setInputVoltages(int i1, int i2, int i3) {
        // All three phases are forwarded and drawn even when upsType is 1. In that case the second
        // and third bars and labels are hidden, so their values are set but not seen.
        controller.setInputVoltages(i1, i2, i3);
        // Each bar is colored from its own phase value. For example, 240 gives green, 255 gives
        // yellow and 170 gives red.
        colorVoltageBar(i1, inputVoltageBar);
        colorVoltageBar(i2, inputVoltageBar2);
        colorVoltageBar(i3, inputVoltageBar3);
        inputVoltageBar.setValue(i1);
        inputVoltage1Label.setText(""+i1+" V");
        inputVoltageBar2.setValue(i2);
        inputVoltage2Label.setText(""+i2+" V");
        inputVoltageBar3.setValue(i3);
        inputVoltage3Label.setText(""+i3+" V");
    }
    
    public void setLoadPercents(int i1, int i2, int i3) {
        // The load bars have a maximum of 110. A load of 105 therefore turns red but still fits on
        // the bar, and the label shows the raw "105 %".
        controller.setOutputLoads(i1, i2, i3);
        colorLoadBar(i1, loadBar1);
        colorLoadBar(i2, loadBar2);
        colorLoadBar(i3, loadBar3);
        loadPercent1Label.setText(""+i1+" %");
        loadPercent2Label.setText(""+i2+" %");
        loadPercent3Label.setText(""+i3+" %");
        loadBar1.setValue(i1);
        loadBar2.setValue(i2);
        loadBar3.setValue(i3);
    }
    
    public void setBatteryRuntime(int min) {
        controller.setBatteryAutonomy(min);
        // Runtime bands: below 2 minutes is red, 2 or 3 minutes is yellow, and 4 or more is green.
        // updateLayout makes this label opaque so that the background color shows.
        if (min<2) {
            runtimeMinutesLabel.setBackground(Color.red);
        } else if (min<4) {
            runtimeMinutesLabel.setBackground(Color.yellow);
        } else {
            runtimeMinutesLabel.setBackground(Color.green);
        }
        // The unit text comes from the "min" bundle key. For example, 7 gives "7 " followed by
        // that text.
        runtimeMinutesLabel.setText((""+min+" ")+(messages.getString("min")));
    }
    
    public void setSecondsRemaining(int sec) {
        // The text is the "sec" bundle text, a space, then the number. This value is not sent to
        // the controller.
        runtimeSecondsLabel.setText((messages.getString("sec")+" ")+sec);
    }
    
    public void setBatteryVoltage(float v) {
        controller.setBatteryVoltage(v);
        // The float is joined as Java prints it, so 27.3 shows as "27.3 V".
        batteryVoltageLabel.setText(""+v+" V");
    }
    
    public void setPlaceholderValue(float v) {
        // intentionally does nothing
    }
    
    public void setBatteryTemperature(int code) {
        // Only forwarded. No label on this panel shows the battery temperature.
        controller.setBatteryTemp(code);
    }
    
    public void setInputFrequency(float f) {
    	controller.setInputFrequency(f);
        // The bundle text is joined directly to the number with no space added, so any separator
        // has to be part of the bundle string itself.
        inputFrequencyLabel.setText((messages.getString("freqin")+f)+" Hz");
    }
    
    public void setInputCurrent(float a) {
        // Current and power, just below, are shown only on this panel and are not sent to the
        // controller.
        inputCurrentLabel.setText((messages.getString("incur")+a)+" A");
    }
    
    public void setInputPower(int i) {
        inputPowerLabel.setText((messages.getString("inpow")+i)+" W");
    }
    
    public void setOutputFrequency(float f) {
        controller.setOutputFrequency(f);
        outputFrequencyLabel.setText(""+f+" Hz");
    }
    
    public void setOutputVoltages(int i1, int i2, int i3) {
        controller.setOutputVoltages(i1, i2, i3);
        outputVoltage1Label.setText(""+i1+" V");
        outputVoltage2Label.setText(""+i2+" V");
        outputVoltage3Label.setText(""+i3+" V");
    }
    
    public void setOutputVa(int code) {
    	// Only forwarded, like setOutputPower below. No label on this panel shows VA or power.
    	controller.setGeneralVa(code);
    }
    
    public void setOutputPower(int code) {
    	controller.setGeneralPowerValue(code);
    }
    
    public void setBypassFrequency(float f) {
        // Bypass frequency and voltages are both forwarded and shown in the bypass column next to
        // the output column.
        controller.setBypassFrequency(f);
        bypassFrequencyLabel.setText(""+f+" Hz");
    }

    public void setBypassVoltages(int i1, int i2, int i3) {
        controller.setBypassVoltages(i1, i2, i3);
        bypassVoltage1Label.setText(""+i1+" V");
        bypassVoltage2Label.setText(""+i2+" V");
        bypassVoltage3Label.setText(""+i3+" V");
    }
    
    /**
     * Updates the status indicators from the given status flags.
     * @param states the status flags, indexed up to 20
     */
    public void applyStatusFlags(boolean[] states) {
        // The array must have at least 21 entries because index 20 is read, and a shorter array
        // throws ArrayIndexOutOfBoundsException. Index 0 is never read. The UPS-on light is green
        // only when none of flags 11, 12, 14 and 15 is set.
        setUpsOnIndicator(!states[11] && !states[12] && !states[14] && !states[15]);
        // Flag 2 drives both online (inverted) and on-battery, so exactly one of the two is lit.
        // For example, states[2] = true clears online, turns on-battery red and yellow, and sets
        // controller.onBattery.
        setOnlineIndicator(!states[2]);
        setOnBatteryAlarm(states[2]);
        setBatteryLowAlarm(states[3]);
        // Flag 9 lights the boost indicator and also sets controller.hasBypass. The indicator's
        // text reads "boost" or "bypon" depending on operMode.
        setBoostIndicator(states[9]);
        setOverloadAlarm(states[8]);
        setOvertemperatureAlarm(states[5]);
        // Either flag 1 or flag 4 raises replace-battery, and the general alarm is an OR of nine
        // other flags. The local-mode and line-interactive indicators are not driven here; they
        // have their own setters.
        setReplaceBatteryAlarm(states[1] || states[4]);
        setAlarmIndicator(states[6] || states[7] || states[10] || states[13] || 
                states[16] || states[17] || states[18] || states[19] || states[20]);
    }
    
    public void setBatteryLowAlarm(boolean f) {
        // Clearing the flag copies infoPanel's colors back, so an inactive indicator blends into
        // the panel instead of keeping a fixed color.
        batteryLowLabel.setBackground(f ? Color.red : infoPanel.getBackground());
        batteryLowLabel.setForeground(f ? Color.yellow : infoPanel.getForeground());
        controller.batteryLow = f;
    }
    
    public void setOnBatteryAlarm(boolean f) {
        onBatteryLabel.setBackground(f ? Color.red : infoPanel.getBackground());
        onBatteryLabel.setForeground(f ? Color.yellow : infoPanel.getForeground());
        controller.onBattery = f;
    }
    
    public void setOnlineIndicator(boolean f) {
        // Only the background changes here. Positive states use green without a foreground change,
        // while alarms switch to yellow text on red.
        onlineLabel.setBackground(f ? Color.green : infoPanel.getBackground());
    }
       
    public void setUpsOnIndicator(boolean f) {
        upsOnLabel.setBackground(f ? Color.green : infoPanel.getBackground());
        // Besides the green light, the controller is told whether the UPS counts as switched on.
        controller.setEnabledState(f);
    }
    
    public void setBoostIndicator(boolean f) {
        boostLabel.setBackground(f ? Color.yellow : infoPanel.getBackground());
        controller.hasBypass = f;
    }
    
    public void setOverloadAlarm(boolean f) {
        overloadLabel.setBackground(f ? Color.red : infoPanel.getBackground());
        overloadLabel.setForeground(f ? Color.yellow : infoPanel.getForeground());
    }
    
    public void setOvertemperatureAlarm(boolean f) {
        overtempLabel.setBackground(f ? Color.red : infoPanel.getBackground());
        overtempLabel.setForeground(f ? Color.yellow : infoPanel.getForeground());
    }
    
    public void setAlarmIndicator(boolean f) {
        alarmLabel.setBackground(f ? Color.red : infoPanel.getBackground());
        alarmLabel.setForeground(f ? Color.yellow : infoPanel.getForeground());
    }
    
    public void setReplaceBatteryAlarm(boolean f) {
        replaceBatteryLabel.setBackground(f ? Color.red : infoPanel.getBackground());
        replaceBatteryLabel.setForeground(f ? Color.yellow : infoPanel.getForeground());
        controller.replaceBattery = f;
    }
    
    public void setLocalModeIndicator(boolean f) {
        localModeLabel.setBackground(f ? Color.green : infoPanel.getBackground());
    }
    
    public void setLineInteractiveIndicator(boolean f) {
        lineInteractiveLabel.setBackground(f ? Color.green : infoPanel.getBackground());
    }
    
    private void colorVoltageBar(int v, JProgressBar bar) {
        // Bands: below 180 is red, 180–199 is yellow, 200–250 is green, 251–265 is yellow and
        // above 265 is red. The low bounds are checked first, so each value falls into exactly one
        // band.
        if (v<180) {
            bar.setForeground(Color.red);
        } else if (v<200) {
            bar.setForeground(Color.yellow);
        } else if (v>265) {
            bar.setForeground(Color.red);
        } else if (v>250) {
            bar.setForeground(Color.yellow);
        } else {
            bar.setForeground(Color.green);
        }
    }
    
    private void colorLoadBar(int l, JProgressBar bar) {
        // Above 100 is red, 91–100 is yellow, and everything else, including zero and negative
        // values, is green.
        if (l>100) {
            bar.setForeground(Color.red);
        } else if (l>90) {
            bar.setForeground(Color.yellow);
        } else {
            bar.setForeground(Color.green);
        }
    }
    
    private void colorBatteryBar(int c, JProgressBar bar) {
        // Below 10 is red, 10–19 is yellow, and 20 or more is green.
        if (c<10) {
            bar.setForeground(Color.red);
        } else if (c<20) {
            bar.setForeground(Color.yellow);
        } else {
            bar.setForeground(Color.green);
        }
    }
    
    private void styleLabel(JLabel label) {
        label.setBorder(new SoftBevelBorder(BevelBorder.LOWERED));
        // A JLabel is not opaque by default. Without this line the background colors set by the
        // indicator setters would not be drawn.
        label.setOpaque(true);
        label.setHorizontalAlignment(SwingConstants.CENTER);
    }
    
    private void styleValueLabel(JLabel label) {
        styleLabel(label);
        // Value boxes get a white background so they stand apart from the colored indicator
        // labels.
        label.setBackground(Color.white);
    }
    
    public void buildLayout(int image) {
        // Every component is created before updateLayout runs, because updateLayout and all the
        // setters use these fields without null checks.
        infoPanel = new JPanel();
        upsOnLabel = new JLabel();
        onlineLabel = new JLabel();
        onBatteryLabel = new JLabel();
        batteryLowLabel = new JLabel();
        boostLabel = new JLabel();
        overloadLabel = new JLabel();
        overtempLabel = new JLabel();
        replaceBatteryLabel = new JLabel();
        alarmLabel = new JLabel();
        localModeLabel = new JLabel();
        // "???" marks a value that has not been received yet.
        inputVoltageTitle = new JLabel("", SwingConstants.CENTER);
        loadTitle = new JLabel("", SwingConstants.CENTER);
        inputVoltage1Label = new JLabel("??? V", SwingConstants.CENTER);
        inputVoltage2Label = new JLabel("??? V", SwingConstants.CENTER);
        inputVoltage3Label = new JLabel("??? V", SwingConstants.CENTER);
        loadPercent1Label = new JLabel("??? %", SwingConstants.CENTER);
        loadPercent2Label = new JLabel("??? %", SwingConstants.CENTER);
        loadPercent3Label = new JLabel("??? %", SwingConstants.CENTER);
        batteryPercentLabel = new JLabel("??? %", SwingConstants.CENTER);
        inputVoltageBar = new JProgressBar();
        inputVoltageBar2 = new JProgressBar();
        inputVoltageBar3 = new JProgressBar();
        loadBar1 = new JProgressBar();
        loadBar2 = new JProgressBar();
        loadBar3 = new JProgressBar();
        batteryCapacityBar = new JProgressBar();
        batteryCapacityTitle = new JLabel("", SwingConstants.CENTER);
        batteryVoltageLabel = new JLabel("??? V", SwingConstants.CENTER);
        bypassLabel = new JLabel();
        outputTitle = new JLabel();
        frequencyTitle = new JLabel();
        outputFrequencyLabel = new JLabel("??? Hz", SwingConstants.CENTER);
        outputVoltage1Label = new JLabel("??? V", SwingConstants.CENTER);
        outputVoltage2Label = new JLabel("??? V", SwingConstants.CENTER);
        outputVoltage3Label = new JLabel("??? V", SwingConstants.CENTER);
        voltageTitle = new JLabel();
        authonomyTitle = new JLabel("", SwingConstants.CENTER);
        runtimeMinutesLabel = new JLabel();
        runtimeSecondsLabel = new JLabel();
        inputFrequencyLabel = new JLabel();
        inputCurrentLabel = new JLabel();
        bypassFrequencyLabel = new JLabel("??? Hz", SwingConstants.CENTER);
        bypassVoltage1Label = new JLabel("??? V", SwingConstants.CENTER);
        bypassVoltage2Label = new JLabel("??? V", SwingConstants.CENTER);
        bypassVoltage3Label = new JLabel("??? V", SwingConstants.CENTER);
        inputPowerLabel = new JLabel();
        lineInteractiveLabel = new JLabel();
    
        // With a null layout, every position comes from setBounds. The preferred size therefore
        // has to be set by hand, because no layout manager works it out.
        setLayout(null);
        setPreferredSize(new Dimension(570, 390));
        infoPanel.setLayout(null);
        infoPanel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        // Bounds set before the components are added still take effect once they are added.
        updateLayout();  
        
        JLabel ups=new JLabel();
        ups.setIcon(iconProvider.getUpsIcon(image));
        add(ups);
        
        infoPanel.add(upsOnLabel);
        infoPanel.add(onlineLabel);
        infoPanel.add(onBatteryLabel);
        infoPanel.add(batteryLowLabel);
        infoPanel.add(boostLabel);
        infoPanel.add(overloadLabel);
        infoPanel.add(overtempLabel);
        infoPanel.add(replaceBatteryLabel);
        infoPanel.add(alarmLabel);
        infoPanel.add(localModeLabel);
        infoPanel.add(lineInteractiveLabel);
        add(infoPanel);
    
        add(inputVoltageTitle);
        add(loadTitle);
        add(inputVoltage1Label);
        add(loadPercent1Label);
        add(batteryPercentLabel);
        add(batteryVoltageLabel);
        add(inputVoltage2Label);
        add(inputVoltage3Label);
        add(inputVoltageBar);
        add(loadBar1);
        add(batteryCapacityBar);
        add(inputVoltageBar2);
        add(inputVoltageBar3);
        add(batteryCapacityTitle);
        add(bypassLabel);
        add(outputTitle);
        add(frequencyTitle);
        add(outputFrequencyLabel);
        add(outputVoltage1Label);
        add(bypassFrequencyLabel);
        add(bypassVoltage1Label);
        add(voltageTitle);
        add(authonomyTitle);
        add(runtimeMinutesLabel);
        add(loadPercent2Label);
        add(loadPercent3Label);
        add(loadBar2);
        add(loadBar3);
        add(outputVoltage2Label);
        add(outputVoltage3Label);
        add(bypassVoltage2Label);
        add(bypassVoltage3Label);
        
        JLabel l;
        // Fixed scale marks at the bar ends, just below each bar: 150 V and 280 V match the input
        // bar's range, 0 % and 110 % match the load bar's maximum, and 0 % and 100 % match the
        // battery bar's default range.
        l = new JLabel("150 V");
        l.setBounds(230, 90, 40, 20);
        add(l);
        
        l = new JLabel("280 V");
        l.setBounds(530, 90, 40, 20);
        add(l);
        
        l = new JLabel("0 %");
        l.setBounds(230, 170, 40, 20);
        add(l);
        
        l = new JLabel("110 %");
        l.setBounds(530, 170, 40, 20);
        add(l);
        
        l = new JLabel("0 %");
        l.setBounds(230, 250, 40, 20);
        add(l);
        
        l = new JLabel("100 %");
        l.setBounds(530, 250, 40, 20);
        add(l);   
        
        // The picture is placed here and not in updateLayout, so changing the type or mode never
        // moves it.
        ups.setBounds(10, 270, 180, 90);        
    }
    
    /**
     * Lays out and labels the components for the current UPS type and operating mode.
     */
    public void updateLayout() {
        // Runs on first build and after each type or mode change. Besides placing components, it
        // resets the bar colors to green and the runtime label to "???", so those defaults show
        // until the next reading arrives.
        upsOnLabel.setText(messages.getString("upson"));
        styleLabel(upsOnLabel);
        upsOnLabel.setBounds(10, 10, 105, 20);
        onlineLabel.setText(messages.getString("online"));
        styleLabel(onlineLabel);
        onlineLabel.setBounds(10, 32, 105, 20);
        onBatteryLabel.setText(messages.getString("onbat"));
        styleLabel(onBatteryLabel);
        onBatteryLabel.setBounds(10, 54, 105, 20);
        batteryLowLabel.setText(messages.getString("BatteryLow"));
        styleLabel(batteryLowLabel);
        batteryLowLabel.setBounds(10, 76, 105, 20);
        // Mode 1 uses the "boost" text. Every other mode, including the starting 0, uses the
        // "bypon" text for the same indicator.
        if (operMode==1) {
            boostLabel.setText(messages.getString("boost"));
        } else {
            boostLabel.setText(messages.getString("bypon"));
        }
        styleLabel(boostLabel);
        boostLabel.setBounds(10, 98, 105, 20);
        overloadLabel.setText(messages.getString("Overload"));
        styleLabel(overloadLabel);
        overloadLabel.setBounds(10, 120, 105, 20);
        overtempLabel.setText(messages.getString("Overtemperature"));
        styleLabel(overtempLabel);
        overtempLabel.setBounds(10, 142, 105, 20);
        replaceBatteryLabel.setText(messages.getString("replace"));
        styleLabel(replaceBatteryLabel);
        replaceBatteryLabel.setBounds(10, 164, 105, 20);
        alarmLabel.setText(messages.getString("Alarm"));
        styleLabel(alarmLabel);
        alarmLabel.setBounds(10, 186, 105, 20);
        localModeLabel.setText(messages.getString("upsloc"));
        styleLabel(localModeLabel);
        localModeLabel.setBounds(10, 208, 105, 20);
        // Only mode 2 shows the line-interactive indicator, the eleventh row of the indicator
        // panel.
        if (operMode!=2) {
            lineInteractiveLabel.setVisible(false);
        } else {
            lineInteractiveLabel.setVisible(true);
        }
        lineInteractiveLabel.setText(messages.getString("olli"));
        styleLabel(lineInteractiveLabel);
        lineInteractiveLabel.setBounds(10, 230, 105, 20);
        // Eleven 20-pixel rows at a 22-pixel pitch start at y = 10. The last row ends at 230 + 20
        // = 250, which fits inside the 260-pixel height.
        infoPanel.setBounds(10, 10, 125, 260);
        inputVoltageTitle.setText(messages.getString("involt"));
        inputVoltageTitle.setBounds(240, 20, 300, 20);
        loadTitle.setText(messages.getString("Load"));
        loadTitle.setBounds(240, 100, 300, 20);
        inputVoltage1Label.setBounds(180, 55, 50, 20);
        styleValueLabel(inputVoltage1Label);
        loadPercent1Label.setBounds(180, 135, 50, 20);
        styleValueLabel(loadPercent1Label);
        batteryPercentLabel.setBounds(180, 205, 50, 20);
        styleValueLabel(batteryPercentLabel);
        batteryVoltageLabel.setBounds(180, 226, 50, 20);
        styleValueLabel(batteryVoltageLabel);
        inputVoltageBar.setValue(230);
        inputVoltageBar.setMaximum(280);
        // The 150–280 range matches the "150 V" and "280 V" scale labels placed in buildLayout.
        inputVoltageBar.setMinimum(150);
        inputVoltageBar.setBackground(Color.green.darker());
        inputVoltageBar.setForeground(Color.green);
        inputVoltageBar.setBounds(240, 40, 300, 50);
        
        // For any type other than 1, the single 50-pixel input bar becomes three 15-pixel rows at
        // y = 40, 55 and 70. This covers 40–85, roughly the space of the single bar.
        if (upsType!=1) {
            // three input voltage rows
            inputVoltage1Label.setBounds(180, 40, 50, 15);
            inputVoltage2Label.setVisible(true);
            inputVoltage2Label.setBounds(180, 55, 50, 15);
            styleValueLabel(inputVoltage2Label);
            inputVoltage3Label.setVisible(true);
            inputVoltage3Label.setBounds(180, 70, 50, 15);
            styleValueLabel(inputVoltage3Label);
            inputVoltageBar.setBounds(240, 40, 300, 15);
            inputVoltageBar2.setValue(230);
            inputVoltageBar2.setMaximum(280);
            inputVoltageBar2.setMinimum(150);
            inputVoltageBar2.setBackground(Color.green.darker());
            inputVoltageBar2.setForeground(Color.green);
            inputVoltageBar2.setBounds(240, 55, 300, 15);
            inputVoltageBar2.setVisible(true);
            inputVoltageBar3.setValue(230);
            inputVoltageBar3.setMaximum(280);
            inputVoltageBar3.setMinimum(150);
            inputVoltageBar3.setBackground(Color.green.darker());
            inputVoltageBar3.setForeground(Color.green);
            inputVoltageBar3.setVisible(true);
            inputVoltageBar3.setBounds(240, 70, 300, 15);
        } else {
            inputVoltage2Label.setVisible(false);
            inputVoltage3Label.setVisible(false);
            inputVoltageBar2.setVisible(false);
            inputVoltageBar3.setVisible(false);
        }
        
        // The minimum stays at the default 0, so the range is 0–110. A load of 100 fills 100/110
        // of the 300-pixel width, about 273 pixels, leaving room to show overload.
        loadBar1.setMaximum(110);
        loadBar1.setBackground(Color.green.darker());
        loadBar1.setForeground(Color.green);
        loadBar1.setBounds(240, 120, 300, 50);
        
        // Load, output and bypass rows split only when the type is 4, while input rows split for
        // any type other than 1. For example, type 3 shows three input rows but single load and
        // output rows.
        if (upsType==4) {
            //prepara per 3 fasi
            loadPercent1Label.setBounds(180, 120, 50, 15);
            loadPercent2Label.setVisible(true);
            loadPercent2Label.setBounds(180, 135, 50, 15);
            styleValueLabel(loadPercent2Label);
            loadPercent3Label.setVisible(true);
            loadPercent3Label.setBounds(180, 150, 50, 15);
            styleValueLabel(loadPercent3Label);
            loadBar1.setBounds(240, 120, 300, 15);
            loadBar2.setMaximum(110);
            loadBar2.setBackground(Color.green.darker());
            loadBar2.setForeground(Color.green);
            loadBar2.setVisible(true);
            loadBar2.setBounds(240, 135, 300, 15);
            loadBar3.setMaximum(110);
            loadBar3.setBackground(Color.green.darker());
            loadBar3.setForeground(Color.green);
            loadBar3.setVisible(true);
            loadBar3.setBounds(240, 150, 300, 15);
        } else {
            loadPercent2Label.setVisible(false);
            loadPercent3Label.setVisible(false);
            loadBar2.setVisible(false);
            loadBar3.setVisible(false);
        }
        
        // No range is set, so the battery bar keeps JProgressBar's default 0–100, matching the "0
        // %" and "100 %" scale labels.
        batteryCapacityBar.setBounds(240, 200, 300, 50);
        batteryCapacityBar.setBackground(Color.green.darker());
        batteryCapacityBar.setForeground(Color.green);
        batteryCapacityTitle.setText(messages.getString("batcap"));
        batteryCapacityTitle.setBounds(240, 180, 300, 20);
        outputTitle.setText(messages.getString("Output"));
        outputTitle.setBounds(440, 300, 50, 20);
        bypassLabel = new JLabel(messages.getString("Bypass"));
        bypassLabel.setBounds(500, 300, 50, 20);
        frequencyTitle.setText(messages.getString("Frequency"));
        frequencyTitle.setBounds(350, 310, 70, 30);
        // The output and bypass values form two columns at x = 430 and 490, with frequency at y =
        // 320 and voltage at y = 340, under the titles at y = 300.
        outputFrequencyLabel.setBounds(430, 320, 50, 20);
        styleValueLabel(outputFrequencyLabel);
        outputVoltage1Label.setBounds(430, 340, 50, 20);
        styleValueLabel(outputVoltage1Label);
        bypassFrequencyLabel.setBounds(490, 320, 50, 20);
        styleValueLabel(bypassFrequencyLabel);
        bypassVoltage1Label.setBounds(490, 340, 50, 20);
        styleValueLabel(bypassVoltage1Label);
        // Type 4 shrinks the first output and bypass voltage boxes to 15 pixels and stacks two
        // more below each, at y = 355 and 370.
        if (upsType==4) {
            //prepara per 3 fasi
            outputVoltage1Label.setBounds(430, 340, 50, 15);
            outputVoltage2Label.setVisible(true);
            outputVoltage2Label.setBounds(430, 355, 50, 15);
            styleValueLabel(outputVoltage2Label);
            outputVoltage3Label.setVisible(true);
            outputVoltage3Label.setBounds(430, 370, 50, 15);
            styleValueLabel(outputVoltage3Label);
            bypassVoltage1Label.setBounds(490, 340, 50, 15);
            bypassVoltage2Label.setVisible(true);
            bypassVoltage2Label.setBounds(490, 355, 50, 15);
            styleValueLabel(bypassVoltage2Label);
            bypassVoltage3Label.setVisible(true);
            bypassVoltage3Label.setBounds(490, 370, 50, 15);
            styleValueLabel(bypassVoltage3Label);
        } else {
            outputVoltage2Label.setVisible(false);
            outputVoltage3Label.setVisible(false);
            bypassVoltage2Label.setVisible(false);
            bypassVoltage3Label.setVisible(false);
        }
        
        voltageTitle.setText(messages.getString("Voltage"));
        voltageTitle.setBounds(350, 340, 70, 20);
        authonomyTitle.setText(messages.getString("Authonomy"));
        authonomyTitle.setBounds(190, 300, 120, 20);
        runtimeMinutesLabel.setOpaque(true);
        // The runtime label uses a raised border and a larger box than the lowered value labels.
        // It goes back to green "???" until setBatteryRuntime is called.
        runtimeMinutesLabel.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        runtimeMinutesLabel.setBackground(Color.green);
        runtimeMinutesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        runtimeMinutesLabel.setText("???");
        runtimeMinutesLabel.setBounds(190, 320, 120, 30);
    }
    
    /**
     * Enables or disables every component of this panel and of its indicator panel.
     * @param f is enabled.
     */
    public void setPanelEnabled(boolean f) {
		// The controller is told first, then the components are disabled in two passes.
		controller.setPanelEnabled(f);

		// getComponents returns only direct children. The indicator labels inside infoPanel are
		// not reached by this loop, which is why the second loop below is needed.
		Component[] all = this.getComponents();
		for (int i = 0; i < all.length; i++) {
			all[i].setEnabled(f);
		}

		all = this.infoPanel.getComponents();
		for (int i = 0; i < all.length; i++) {
			all[i].setEnabled(f);
		}
	}
}
