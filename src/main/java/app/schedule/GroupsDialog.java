/*
 * Shows a dialog for editing a list of groups and three group flags. The constructor copies the
 * caller's group vector into a list model. The add, edit and remove actions work only on that
 * model, and ConfigForm is handed the same model. The caller's vector and the parent SetupFrame's
 * flags change only when OK runs saveAndClose, so Cancel and closing the window leave them as they
 * were. Small listener classes call back into the dialog through its package-level methods and its
 * static handle forwarders.
 */
package app.schedule;

import Venus.FlagSet;
import Venus.SetupFrame;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class GroupsDialog extends JDialog {
    /**
     * Device table, passed on to ConfigForm when adding or editing.
     */
    DeviceTableModel store;
    /**
     * The caller's vector; only saveAndClose clears it and refills it from entries.
     */
    Vector groupVector;
    /**
     * Working copy shown by groupList; every add, edit or remove acts here first.
     */
    DefaultListModel entries = new DefaultListModel();

    public GroupsDialog(Frame parent, boolean modal, DeviceTableModel devices, Vector groups, FlagSet flags) {
        super(parent, modal);
        this.store = devices;
        this.groupVector = groups;
        initComponents();
        // doClick selects the box, which starts out unselected, and fires GroupsEnableListener, so
        // the dependent controls are enabled as if the user had clicked. When the flag is off,
        // they stay disabled from the updateEnabled(null) call in initComponents.
        if (flags.enabledGroups) {
            enableCheck.doClick();
        }
        deviceActionsCheck.setSelected(flags.deviceActions);
        lostCommAlarmCheck.setSelected(flags.lostCommRaiseAlarm);
        pack();
    }

    private void initComponents() {
        // The groups must be in the model before groupList is created on it.
        Enumeration groupEnum = groupVector.elements();
        while (groupEnum.hasMoreElements()) {
            entries.addElement(groupEnum.nextElement());
        }
        enableCheck = new JCheckBox();
        deviceActionsCheck = new JCheckBox();
        lostCommAlarmCheck = new JCheckBox();
        groupPanel = new JPanel();
        listScroll = new JScrollPane();
        groupList = new JList(entries);
        addButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        okButton = new JButton();
        helpButton = new JButton();
        cancelButton = new JButton();
        // Null layout: every component is placed with setBounds, so moving one means editing its
        // coordinates.
        getContentPane().setLayout(null);
        addWindowListener(new GroupsDialogCloseAdapter(this));
        enableCheck.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ConfiGruppi.jCheckBox1.label"));
        enableCheck.addActionListener(new GroupsEnableListener(this));
        getContentPane().add(enableCheck);
        enableCheck.setBounds(20, 10, 300, 20);
        // Runs while enableCheck is still unselected, so it disables the two other checkboxes and
        // the add, edit and delete buttons. It must come after those components are constructed
        // above.
        updateEnabled(null);
        deviceActionsCheck.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ConfiGruppi.jCheckBox2.label"));
        getContentPane().add(deviceActionsCheck);
        deviceActionsCheck.setBounds(20, 30, 300, 20);
        lostCommAlarmCheck.setText(ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ConfiGruppi.jCheckBox3.label"));
        getContentPane().add(lostCommAlarmCheck);
        lostCommAlarmCheck.setBounds(20, 50, 300, 20);
        groupPanel.setLayout(null);
        groupPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("i18n/ups").getString("gruppi")));
        listScroll.setViewportView(groupList);
        groupPanel.add(listScroll);
        listScroll.setBounds(10, 20, 210, 180);
        getContentPane().add(groupPanel);
        groupPanel.setBounds(10, 80, 230, 210);
        addButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Add"));
        addButton.addActionListener(new GroupsAddForwarder(this));
        getContentPane().add(addButton);
        addButton.setBounds(250, 100, 90, 40);
        editButton.setText(ResourceBundle.getBundle("i18n/ups").getString("ConfiGruppi.jButton2.text"));
        editButton.addActionListener(new GroupsEditListener(this));
        getContentPane().add(editButton);
        editButton.setBounds(250, 160, 90, 40);
        deleteButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Delete"));
        deleteButton.addActionListener(new GroupsRemoveListener(this));
        getContentPane().add(deleteButton);
        deleteButton.setBounds(250, 220, 90, 40);
        okButton.setText(ResourceBundle.getBundle("i18n/ups").getString("OK"));
        okButton.addActionListener(new GroupsSaveListener(this));
        getContentPane().add(okButton);
        okButton.setBounds(10, 310, 100, 30);
        helpButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Help"));
        helpButton.addActionListener(new HelpButtonListener(this));
        getContentPane().add(helpButton);
        helpButton.setBounds(250, 310, 90, 30);
        cancelButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Cancel"));
        cancelButton.addActionListener(new GroupsCancelListener(this));
        getContentPane().add(cancelButton);
        cancelButton.setBounds(120, 310, 120, 30);
    }

    void showHelp(ActionEvent evt) {
    }


    void cancel(ActionEvent evt) {
        dispose();
    }

    /**
     * With no selection the index is -1 and nothing is removed. Removal reaches the caller's
     * vector only on OK.
     */
    void removeSelected(ActionEvent evt) {
        int selected = groupList.getSelectedIndex();
        if (selected >= 0) {
            entries.removeElementAt(selected);
        }
    }

    /**
     * Opens ConfigForm over this dialog's owner, which must be a JFrame for the cast. It passes
     * true as the third argument, the selected index (-1 when none) and the shared list model.
     */
    void editGroup(ActionEvent evt) {
        JDialog dialog = new ConfigForm((JFrame) getOwner(), true, true, groupList.getSelectedIndex(), store, entries);
        dialog.setBounds(200, 100, 350, 480);
        dialog.setTitle(ResourceBundle.getBundle("i18n/ups").getString("ConfiPar"));
        dialog.setVisible(true);
    }

    /**
     * Differs from editGroup only in passing false as ConfigForm's third argument.
     */
    void addGroup(ActionEvent evt) {
        JDialog dialog = new ConfigForm((JFrame) getOwner(), true, false, groupList.getSelectedIndex(), store, entries);
        dialog.setBounds(200, 100, 350, 480);
        dialog.setTitle(ResourceBundle.getBundle("i18n/ups").getString("ConfiPar"));
        dialog.setVisible(true);
    }

    /**
     * Replaces the caller's vector contents with the list model in display order. It then hands
     * the three checkbox states to the parent, which must be a SetupFrame or the cast throws
     * ClassCastException, and finally disposes the dialog.
     */
    void saveAndClose(ActionEvent evt) {
        groupVector.clear();
        Enumeration groupEnum = entries.elements();
        while (groupEnum.hasMoreElements()) {
            groupVector.addElement(groupEnum.nextElement());
        }
        ((SetupFrame) getParent()).setGroupFlags(enableCheck.isSelected(), deviceActionsCheck.isSelected(), lostCommAlarmCheck.isSelected());
        dispose();
    }

    /**
     * All five dependent controls follow enableCheck; the event is not read, so null is accepted.
     */
    void updateEnabled(ActionEvent evt) {
        deviceActionsCheck.setEnabled(enableCheck.isSelected());
        lostCommAlarmCheck.setEnabled(enableCheck.isSelected());
        addButton.setEnabled(enableCheck.isSelected());
        editButton.setEnabled(enableCheck.isSelected());
        deleteButton.setEnabled(enableCheck.isSelected());
    }

    void closeDialog(WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * Static forwarders called by the listener classes, each of which holds this dialog.
     */
    static void handleAdd(GroupsDialog d, ActionEvent evt) { d.addGroup(evt); }

    static void handleEnable(GroupsDialog d, ActionEvent evt) { d.updateEnabled(evt); }

    static void handleRemove(GroupsDialog d, ActionEvent evt) { d.removeSelected(evt); }

    static void handleSave(GroupsDialog d, ActionEvent evt) { d.saveAndClose(evt); }

    static void handleClose(GroupsDialog d, WindowEvent evt) { d.closeDialog(evt); }

    private JCheckBox enableCheck;
    private JCheckBox deviceActionsCheck;
    private JCheckBox lostCommAlarmCheck;
    private JPanel groupPanel;
    private JScrollPane listScroll;
    private JList groupList;
    private JButton addButton;
    private JButton editButton;
    private JButton deleteButton;
    private JButton okButton;
    private JButton helpButton;
    private JButton cancelButton;
}
