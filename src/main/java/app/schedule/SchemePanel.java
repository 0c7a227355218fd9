/*
 * Shows a status schematic next to a black side panel of seven cyan rows, which reads out one
 * group of values at a time: input, battery, output, bypass or general. Callers pass raw numbers
 * to the set methods, which format them into localized strings with units and store them in
 * fields. refreshLabels then copies the strings for the group chosen by displayMode into the
 * labels. Only setPhaseCount and setInputVoltages refresh on their own, so after the other setters
 * the rows change on the next onPress, updateDisplay or setPhaseCount call. phaseCount is read
 * when strings are formatted, so it should be set before the voltage and load setters.
 */
package app.schedule;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;

public class SchemePanel extends JPanel {
    
    public boolean pointerInside = false;
    public boolean pointerPressed = false;
    /**
     * Selects the group that refreshLabels shows: 1 input, 2 battery, 3 output, 4 bypass, and any
     * other value general. It starts at 0, so the general group is shown first.
     */
    int displayMode;
    int hoverMode;
    public boolean onBattery = false;
    boolean disabled = false;
    public boolean replaceBattery = false;
    public boolean hasBypass = false;
    public boolean batteryLow = false;
    /**
     * Decides how many voltage rows are filled. Input and bypass show B and C for any value other
     * than 1, while output voltages and loads show them only for exactly 4.
     */
    public int phaseCount = 1;
    /**
     * Formatted display strings. Each stays null until its setter runs, and a label given null
     * text shows nothing.
     */
    String inputVoltageA;
    String inputVoltageB;
    String inputVoltageC;

    String outputVoltageA;
    String outputVoltageB;
    String outputVoltageC;

    String loadPercentA;
    String loadPercentB;
    String loadPercentC;

    String batteryVoltage;
    String batteryTemp;
    String batteryAutonomy;
    String batteryCapacity;

    String outputFrequency;
    String inputFrequency;

    String bypassFrequency;

    String bypassVoltageA;
    String bypassVoltageB;
    String bypassVoltageC;

    String generalLine1;
    String generalLine2;
    String generalLine3;
    /**
     * Localized word for voltage. It is looked up once at construction and reused by every voltage
     * setter, whereas the other captions are looked up on each call.
     */
    String voltageLabel;
    private JPanel detailPanel;
    private JLabel titleLabel;
    private JLabel line1Label;
    private JLabel line2Label;
    private JLabel line3Label;
    private JLabel line4Label;
    private JLabel line5Label;
    private JLabel line6Label;
    private JLabel line7Label;

    
    public SchemePanel() {
        initComponents();
        
    }
    
    private void initComponents() {

        detailPanel = new JPanel();
        titleLabel = new JLabel();
        line1Label = new JLabel();
        line2Label = new JLabel();
        line3Label = new JLabel();
        line4Label = new JLabel();
        line5Label = new JLabel();
        line6Label = new JLabel();
        line7Label = new JLabel();
        titleLabel.setBackground(Color.black);
        titleLabel.setForeground(Color.cyan);
        line1Label.setBackground(Color.black);
        line1Label.setForeground(Color.cyan);
        line2Label.setBackground(Color.black);
        line2Label.setForeground(Color.cyan);
        line3Label.setBackground(Color.black);
        line3Label.setForeground(Color.cyan);
        line4Label.setBackground(Color.black);
        line4Label.setForeground(Color.cyan);
        line5Label.setBackground(Color.black);
        line5Label.setForeground(Color.cyan);
        line6Label.setBackground(Color.black);
        line6Label.setForeground(Color.cyan);
        line7Label.setBackground(Color.black);
        line7Label.setForeground(Color.cyan);

        // Positions are absolute. The schematic covers x 10 to 414 and the detail panel starts at
        // 415, so changing either width means moving the other's bounds too.
        setLayout(null);

        
        
        detailPanel.setLayout(null);

        detailPanel.setBorder(new SoftBevelBorder(BevelBorder.RAISED));
        detailPanel.add(titleLabel);
        titleLabel.setBounds(20, 5, 81, 25);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 15));
        detailPanel.add(line1Label);
        // The seven value rows are 30 pixels apart, from y 50 to 230, which fits inside the 310
        // pixel high detail panel.
        line1Label.setBounds(20, 50, 140, 17);
        detailPanel.add(line2Label);
        line2Label.setBounds(20, 80, 140, 17);
        detailPanel.add(line3Label);
        line3Label.setBounds(20, 110, 140, 17);
        detailPanel.add(line4Label);
        line4Label.setBounds(20, 140, 140, 17);
        detailPanel.add(line5Label);
        line5Label.setBounds(20, 170, 140, 17);
        detailPanel.add(line6Label);
        line6Label.setBounds(20, 200, 140, 17);
        detailPanel.add(line7Label);
        line7Label.setBounds(20, 230, 140, 17);
        add(detailPanel);
        detailPanel.setBounds(415, 20, 180, 310);
        detailPanel.setBackground(Color.black);

        
        JComponent schemaPanel = new SchemaPanel(this);
        add(schemaPanel);
        schemaPanel.setBounds(10, 10, 404, 300);
        
        setBackground(Color.black);
        voltageLabel = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Voltage");
    }
   
    /**
     * Copies the stored strings for the current displayMode into the title and the seven rows.
     * Every row the group does not use is cleared, so no text from a previously shown group
     * remains.
     */
    void refreshLabels() {
        switch(displayMode) {
        case 1:
            titleLabel.setText(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Input"));
            line1Label.setText(inputVoltageA);   
            // Example with phaseCount 1 after setInputVoltages(230, 0, 0): row one shows the A
            // voltage, row two the frequency, row three the empty C string, and row four is
            // cleared. With phaseCount 3 the rows are A, B, C and then the frequency.
            if (phaseCount == 1) {
                line2Label.setText(inputFrequency);
            }
            else {
                line2Label.setText(inputVoltageB);
            }
            line3Label.setText(inputVoltageC);
            if (phaseCount != 1) {
                line4Label.setText(inputFrequency);
            }
            else {
                line4Label.setText("");
            }
            line5Label.setText("");            
            line6Label.setText("");            
            line7Label.setText("");            
            
            break;
        case 2:
            titleLabel.setText(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Battery"));
            line1Label.setText(batteryVoltage);
            line2Label.setText(batteryAutonomy);
            line3Label.setText(batteryCapacity);
            line4Label.setText(batteryTemp);
            line5Label.setText("");            
            line6Label.setText("");            
            line7Label.setText("");            
            break;
        case 3:
            titleLabel.setText(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Output"));
            line1Label.setText(outputVoltageA);
            // Only a phaseCount of exactly 4 fills all seven rows. Any other value, including 3,
            // shows just the A voltage, the A load and the frequency.
            if (phaseCount == 4) {
                line2Label.setText(outputVoltageB);
                line3Label.setText(outputVoltageC);
                line4Label.setText(loadPercentA);
                line5Label.setText(loadPercentB);
                line6Label.setText(loadPercentC);
                line7Label.setText(outputFrequency);
            }
            else {
                line2Label.setText(loadPercentA);
                line3Label.setText(outputFrequency);
                line4Label.setText("");
                line5Label.setText("");            
                line6Label.setText("");            
                line7Label.setText("");            
                
            }
            break;
        case 4:
            titleLabel.setText(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Bypass"));
            line1Label.setText(bypassVoltageA);
            if (phaseCount == 1) {
                line2Label.setText(bypassFrequency);
                line3Label.setText("");
                line4Label.setText("");
                line5Label.setText("");            
                line6Label.setText("");            
                line7Label.setText("");            
            }
            else {
                line2Label.setText(bypassVoltageB);
                line3Label.setText(bypassVoltageC);
                line4Label.setText(bypassFrequency);
                line5Label.setText("");            
                line6Label.setText("");            
                line7Label.setText("");            
            }
            break;
        // Any displayMode outside 1 to 4, including the initial 0, lands here.
        default:
            titleLabel.setText(ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("General"));
            line1Label.setText(generalLine1);
            line2Label.setText(generalLine2);
            line3Label.setText(generalLine3);
            line4Label.setText("");
            line5Label.setText("");            
            line6Label.setText("");            
            line7Label.setText("");            
            break;
        }
        
    }
    
    /**
     * Called by the schematic's mouse handler after a click has set displayMode to the region
     * under the pointer, so the readout switches to that group.
     */
    void onPress() {
        refreshLabels();
    }

    public void updateDisplay(int displayIdx){
        refreshLabels();

    }
    
    /**
     * Refreshes at once but does not reformat strings already stored. Voltages and loads set under
     * the old count keep their old B and C text until they are set again.
     */
    public void setPhaseCount(int phases) {
        phaseCount = phases;
        refreshLabels();
    } 
    
    public void setBatteryTemp(int temp) {
        batteryTemp = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("battemp") + " " + temp + " °C";
    }
    
    
    public void setBatteryCapacity(int cap) {
        batteryCapacity = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("batcap") + " " + cap + " %";
    }
    
    /**
     * Example with phaseCount 1: inputs 230, 231 and 229 store A as the voltage word plus "230 V"
     * and set B and C to empty strings, discarding the other two readings.
     */
    public void setInputVoltages(int inVoltageA, int inVoltageB, int inVoltageC) {
        inputVoltageA = voltageLabel + " " + inVoltageA + " V";
        if (phaseCount != 1) {
            inputVoltageB = voltageLabel + " " + inVoltageB + " V";
            inputVoltageC = voltageLabel + " " + inVoltageC + " V";
        }
        else {
            inputVoltageB = "";
            inputVoltageC = "";
        }
        refreshLabels();
    }
    
    /**
     * Unlike setInputVoltages, this does not refresh the labels. The B and C loads are kept only
     * when phaseCount is 4.
     */
    public void setOutputLoads(int loadA, int loadB, int loadC) {
        loadPercentA = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Load") + " " + loadA + " %";
        if (phaseCount == 4) {
            loadPercentB = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Load") + " " + loadB + " %";
            loadPercentC = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Load") + " " + loadC + " %";
        }
        else {
            loadPercentB = "";
            loadPercentC = "";
        }
    }
    
    /**
     * Shows the autonomy as the number followed by the localized minutes word.
     */
    public void setBatteryAutonomy(int autonomy) {
        batteryAutonomy = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Authonomy") + " " + autonomy + " " + ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("min");
    }
    
    /**
     * The float is appended in Java's default float text, so 27.5 shows as 27.5 and 27 shows as
     * 27.0.
     */
    public void setBatteryVoltage(float voltage) {
        batteryVoltage = voltageLabel + " " + voltage + " V";
    }
    
    public void setInputFrequency(float f) {
        inputFrequency = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Frequency") + " " + f + " Hz";
        
    }
    
    public void setOutputFrequency(float outputF) {
        outputFrequency = ResourceBundle.getBundle("i18n/ManagerBundle", Locale.getDefault()).getString("Frequency") + " " + outputF + " Hz";
    }
    
    public void setOutputVoltages(int outputVoltA, int outputVoltB, int outputVoltC) {
        outputVoltageA = voltageLabel + " " + outputVoltA + " V";
        if (phaseCount == 4) {
            outputVoltageB = voltageLabel + " " + outputVoltB + " V";
            outputVoltageC = voltageLabel + " " + outputVoltC + " V";
        }
        else {
            outputVoltageB = "";
            outputVoltageC = "";
        }
    }
    
    /**
     * setGeneralVa and setGeneralId both write the first general row, and setGeneralPowerValue and
     * setGeneralSerial both write the second. Whichever of each pair runs last is what the general
     * view shows.
     */
    public void setGeneralVa(int va) {
        generalLine1 = ResourceBundle.getBundle("i18n/ManagerBundle").getString("outputva") + " " + va;
    }
    
    public void setGeneralPowerValue(int pw) {
        generalLine2 = ResourceBundle.getBundle("i18n/ManagerBundle").getString("outputpw") + " " + pw;
    }
    
    public void setBypassFrequency(float frequency) {
        bypassFrequency = ResourceBundle.getBundle("i18n/ManagerBundle").getString("Frequency") + " " + frequency + " Hz";
    }
    
    public void setBypassVoltages(int bypassVolt1, int bypassVolt2, int bypassVolt3) {
        bypassVoltageA = voltageLabel + " " + bypassVolt1 + " V";
        if (phaseCount != 1) {
            bypassVoltageB = voltageLabel + " " + bypassVolt2 + " V";
            bypassVoltageC = voltageLabel + " " + bypassVolt3 + " V";
        }
        else {
            bypassVoltageB = "";
            bypassVoltageC = "";
        }
    }
    
    /**
     * NUL characters in the id are turned into spaces. A null id throws a NullPointerException.
     */
    public void setGeneralId(String id) {
        generalLine1 = ResourceBundle.getBundle("i18n/ManagerBundle").getString("Id") + ": " + id.replace((char) 0, ' ');
    }
    
    public void setGeneralSerial(String serial) {
        generalLine2 = ResourceBundle.getBundle("i18n/ManagerBundle").getString("Serial") + ": " + serial.replace((char) 0, ' ');
    }
    
    public void setGeneralProtocol(String protocol) {
        generalLine3 = ResourceBundle.getBundle("i18n/ManagerBundle").getString("Prtk") + ": " + protocol;
    }
    
    /**
     * Only records the inverted flag. Nothing here repaints or touches child components, unlike
     * setPanelEnabled.
     */
    public void setEnabledState(boolean enabledState) {
        disabled = !enabledState;
    }
    
    /**
     * Disabling a Swing container does not disable its children. So this sets the direct children
     * (the detail panel and the schematic) first, then each label inside the detail panel.
     */
    public void setPanelEnabled(boolean isEnabled) {
        Component list[] = getComponents();
        for (int i=0; i<list.length; i++) {
            list[i].setEnabled(isEnabled);
        }
        list = detailPanel.getComponents();
        for (int i=0; i<list.length; i++) {
            list[i].setEnabled(isEnabled);
        }
        
    }

    
}
