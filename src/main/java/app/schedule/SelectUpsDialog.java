/*
 * Fills a combo box with the name of each UpsConfig in the device store's rows. OK is handled by
 * OkAction and Cancel by DisposeListener, each given this dialog. upsCombo is public, so code
 * outside the dialog can read the choice. The constructor only stores its arguments and builds the
 * components.
 */
package app.schedule;

import ups.core.UpsConfig;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 *          Dialog for choosing a UPS from the configured list
 */
public class SelectUpsDialog extends JDialog {
    DeviceTableModel store;
    DefaultListModel entries;
    boolean readOnly;

    int index;

    public SelectUpsDialog(Frame parent, boolean defModal, boolean readOnly, int index, DefaultListModel entries, DeviceTableModel store) {
        super(parent, defModal);
        this.entries = entries;
        this.store = store;
        this.readOnly = readOnly;
        this.index = index;
        initComponents();
    }

    private void initComponents() {
        upsLabel = new JLabel();
        upsCombo = new JComboBox();
        okButton = new JButton();
        cancelButton = new JButton();
        getContentPane().setLayout(null);
        addWindowListener(new SelectUpsCloseAdapter(this));
        upsLabel.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("Selups.jLabel1.text"));
        getContentPane().add(upsLabel);
        upsLabel.setBounds(10, 20, 80, 30);
        // Items follow the order of store.rows, so combo index i names row i. Each row must be a
        // UpsConfig or the cast throws, and an empty store gives an empty combo.
        Enumeration upsEnum = store.rows.elements();
        while (upsEnum.hasMoreElements()) {
            UpsConfig ups = (UpsConfig) upsEnum.nextElement();
            upsCombo.addItem(ups.name);
        }
        getContentPane().add(upsCombo);
        upsCombo.setBounds(100, 30, 170, 20);
        okButton.setText(ResourceBundle.getBundle("i18n/ups").getString("OK"));
        okButton.addActionListener(new OkAction(this));
        getContentPane().add(okButton);
        okButton.setBounds(30, 80, 110, 30);
        cancelButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Cancel"));
        cancelButton.addActionListener(new DisposeListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(150, 80, 110, 30);
    }

    /**
     * Hides, then disposes; handleClose is the static route to this method.
     */
    void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    static void handleClose(SelectUpsDialog d, WindowEvent evt) { d.closeDialog(evt); }

    private JLabel upsLabel;
    public JComboBox upsCombo;
    private JButton okButton;
    private JButton cancelButton;
}
