/*
 * Builds a dialog for one record: an event choice, a level (an explicit number or one of two fixed
 * choices), an action choice, a delay and a text detail. When loadExisting is set, the fields are
 * prefilled from the AlarmEvent at position index in the shared list model. OK is wired to
 * ScheduleSaveListener and Cancel to DisposeListener; both receive the dialog itself. The dialog
 * exposes its combos and text fields as public fields and its level through getValue.
 */
package app.schedule;

import app.gui.AlarmEvent;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class ParamActionDialog extends JDialog {
    /**
     * Position in entries to prefill from; read only when loadExisting is true.
     */
    int index;
    boolean loadExisting = false;

    /**
     * The caller's list model of AlarmEvent records.
     */
    DefaultListModel entries;

    public ParamActionDialog(Frame parent, boolean modal, boolean loadDetails, int recordIndex, DefaultListModel list) {
        super(parent, modal);
        this.loadExisting = loadDetails;
        this.index = recordIndex;
        this.entries = list;
        initComponents();
        pack();
    }

    private void initComponents() {
        eventLabel = new JLabel();
        ButtonGroup levelGroup = new ButtonGroup();
        eventCombo = new JComboBox();
        messageTargetCombo = new JComboBox();
        levelLabel = new JLabel();
        valueRadio = new JRadioButton();
        valueField = new JTextField();
        defaultRadio = new JRadioButton();
        disabledRadio = new JRadioButton();
        actionLabel = new JLabel();
        actionCombo = new JComboBox();
        delayLabel = new JLabel();
        delayField = new JTextField();
        textField = new JTextField();
        unitLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        //  Declare the group so only one button can be selected at a time
        levelGroup.add(valueRadio);
        levelGroup.add(defaultRadio);
        levelGroup.add(disabledRadio);
        // The level starts at the 0xFE choice unless a loaded record sets it otherwise.
        defaultRadio.setSelected(true);
        getContentPane().setLayout(null);
        addWindowListener(new WindowCloseHandler(this));
        eventLabel.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ParAct.jLabel1.text"));
        getContentPane().add(eventLabel);
        eventLabel.setBounds(10, 10, 80, 20);
        // Item positions are the values matched against AlarmEvent.eventIndex when loading, so
        // reordering or inserting items changes which event a stored index selects.
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("compersa"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("comrip"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("upsbat"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("online"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("batdep"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("batnor"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("upsover"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("upsload"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("bypass"));
        eventCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("inverter"));
        getContentPane().add(eventCombo);
        eventCombo.setBounds(90, 10, 200, 20);
        levelLabel.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ParAct.jLabel2.text"));
        getContentPane().add(levelLabel);
        levelLabel.setBounds(10, 40, 70, 20);
        valueRadio.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ParAct.jRadioButton1.text"));
        getContentPane().add(valueRadio);
        valueRadio.setBounds(90, 40, 120, 20);
        // Preset explicit level; getValue reads it only when valueRadio is selected.
        valueField.setText("2");
        getContentPane().add(valueField);
        valueField.setBounds(220, 40, 30, 20);
        defaultRadio.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ParAct.jRadioButton2.text"));
        getContentPane().add(defaultRadio);
        defaultRadio.setBounds(90, 60, 120, 20);
        disabledRadio.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ParAct.jRadioButton3.text"));
        getContentPane().add(disabledRadio);
        disabledRadio.setBounds(90, 80, 120, 20);
        actionLabel.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ParAct.jLabel3.text"));
        getContentPane().add(actionLabel);
        actionLabel.setBounds(10, 110, 70, 20);
        // As with events, an item's position is what AlarmEvent.actionIndex selects when loading.
        actionCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("registra"));
        actionCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("Execute"));
        actionCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("Message"));
        actionCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("shutdown"));
        actionCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("email"));
        actionCombo.addActionListener(new ActionComboListener(this));
        getContentPane().add(actionCombo);
        actionCombo.setBounds(90, 110, 200, 20);
        // Key releases in the detail field go to KeyReleaseHandler, which holds this dialog.
        textField.addKeyListener(new KeyReleaseHandler(this));
        textField.setBounds(90, 140, 200, 20);
        getContentPane().add(textField);
        // textField and messageTargetCombo share the bounds (90, 140, 200, 20). Both start hidden,
        // and they overlap if both are shown.
        textField.setVisible(false);
        messageTargetCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("locale"));
        messageTargetCombo.addItem(ResourceBundle.getBundle("i18n/ups").getString("transmit"));
        getContentPane().add(messageTargetCombo);
        messageTargetCombo.setBounds(90, 140, 200, 20);
        messageTargetCombo.setVisible(false);
        delayLabel.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ParAct.jLabel4.text"));
        getContentPane().add(delayLabel);
        delayLabel.setBounds(10, 170, 70, 20);
        // Default delay of 0; a loaded record replaces it with its priority.
        delayField.setText("0");
        getContentPane().add(delayField);
        delayField.setBounds(90, 170, 70, 20);
        unitLabel.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ParAct.jLabel5.text"));
        getContentPane().add(unitLabel);
        unitLabel.setBounds(170, 170, 60, 20);
        okButton.setText(ResourceBundle.getBundle("i18n/ups").getString("OK"));
        getContentPane().add(okButton);
        okButton.setBounds(10, 210, 90, 30);
        okButton.addActionListener(new ScheduleSaveListener(this));
        cancelButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Cancel"));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(110, 210, 90, 30);
        cancelButton.addActionListener(new DisposeListener(this));
        helpButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Help"));
        getContentPane().add(helpButton);
        helpButton.setBounds(210, 210, 80, 30);
        // Runs only after every combo is filled. setSelectedIndex throws IllegalArgumentException
        // for an index outside a combo's range, and elementAt throws for an index outside entries.
        // ActionComboListener is already registered when the action index is set here.
        if (loadExisting) {
            AlarmEvent rec = (AlarmEvent) entries.elementAt(index);
            eventCombo.setSelectedIndex(rec.eventIndex);
            setRadioValue(rec.level);
            actionCombo.setSelectedIndex(rec.actionIndex);
            // The priority is turned into text by concatenation with an empty string.
            delayField.setText("" + rec.priority);
            textField.setText(rec.details);
        }
    }

    // 0xFF and 0xFE stand for the two fixed choices; any other value is an explicit number
    private void setRadioValue(int n) {
        // Example: 30 puts "30" in the field and selects the value radio, 0xFE selects the default
        // radio, and 0xFF selects the disabled radio.
        if (n == 0xFF) {
            disabledRadio.setSelected(true);
        } else if (n == 0xFE) {
            defaultRadio.setSelected(true);
        } else {
            valueField.setText("" + n);
            valueRadio.setSelected(true);
        }
    }

    /**
     * Inverse of setRadioValue. With the value radio, text "30" returns 30, while empty or
     * non-numeric text makes Integer.parseInt throw NumberFormatException. An explicit 254 or 255
     * equals a fixed code and loads back as that choice.
     */
    int getValue() {
        if (valueRadio.isSelected())
        {
            return Integer.parseInt(valueField.getText());
        }
        if (defaultRadio.isSelected()) {
            return 0xFE;
        }
        return 0xFF;
    }

    /**
     * Hides, then disposes; handleClose is the static route to this method.
     */
    void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    static void handleClose(ParamActionDialog d, WindowEvent evt) { d.closeDialog(evt); }

    private JLabel eventLabel;
    /**
     * Public, like the other selection fields, so code outside the dialog can read the values.
     */
    public JComboBox eventCombo;
    private JLabel levelLabel;
    private JRadioButton valueRadio;
    private JTextField valueField;
    public JTextField textField;
    private JRadioButton defaultRadio;
    private JRadioButton disabledRadio;
    private JLabel actionLabel;
    public JComboBox actionCombo;
    public JComboBox messageTargetCombo;
    private JLabel delayLabel;
    public JTextField delayField;
    private JLabel unitLabel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton helpButton;
}
