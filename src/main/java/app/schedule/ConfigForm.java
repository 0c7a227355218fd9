/*
 * Builds a dialog for creating or editing one scheduled group: a title, a list of device names and
 * a list of AlarmEvent actions. The constructor stores the shared group model, the device catalog,
 * the edit flag and the group index. initComponents then lays out the widgets and, for an edit,
 * fills the dialog's own nameList and actionList models from the chosen ListSnapshot. Add and
 * configure buttons open SelectUpsDialog or ParamActionDialog on those same models, and the delete
 * buttons remove the selected entry directly. Only save writes back to schedulerGroups, so cancel
 * and window close leave the group list untouched.
 */
package app.schedule;

import app.gui.AlarmEvent;
import app.gui.ListSnapshot;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog material for reviewing or changing per device scheduled action
 * It show the devices to which it will be applied and the parameters and actions to be performed
 */

public class ConfigForm extends JDialog
{
    // List model of the scheduled groups
    DefaultListModel schedulerGroups;
    // Reference to main list of devices
    DeviceTableModel upsCatalog;
    // If this is a change true or a new group false
    boolean isEdit;
    // Index of corresponding group
    int groupIndex;
    // List model of the devices for this group
    DefaultListModel nameList = new DefaultListModel();
    // List model of the actions for this group
    DefaultListModel actionList = new DefaultListModel();
    
    /**
     * Class constructor.
     * 
     * @param parent
     * @param upsList Reference to the list with devices
     * @param modal State modality
     * @param index Group index
     * @param isEdit true if it's an edit, false if it's a new group
     * @param groupList List model of the scheduled action items  
     *
     */
    public ConfigForm(Frame parent, boolean modal, boolean isEdit,
                      int index, DeviceTableModel upsList, DefaultListModel groupList)
    {
        // Passes the modality straight to JDialog, so with modal true a call to setVisible(true)
        // on this dialog blocks the caller until it is hidden or disposed.
        super(parent, modal);
        schedulerGroups = groupList;
        upsCatalog = upsList;
        this.isEdit = isEdit;
        groupIndex = index;
        // The fields above must be set first because initComponents reads isEdit, schedulerGroups
        // and groupIndex to prefill the form.
        initComponents();
        pack();
    }
    
    private javax.swing.JLabel groupNameLabel;
    private javax.swing.JTextField groupNameField;
    private javax.swing.JPanel devicePanel;
    private javax.swing.JScrollPane deviceScroll;
    private javax.swing.JList nameListBox;
    private javax.swing.JPanel actionPanel;
    private javax.swing.JScrollPane actionScroll;
    private javax.swing.JList actionListBox;
    private javax.swing.JButton addUpsBtn;
    private javax.swing.JButton editUpsBtn;
    private javax.swing.JButton rmUpsBtn;
    private javax.swing.JButton addActBtn;
    private javax.swing.JButton editActBtn;
    private javax.swing.JButton rmActBtn;
    private javax.swing.JButton okBtn;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JButton helpBtn;
    
    /**
     * Dialog form initializing method
     * 
     */
    private void initComponents()
    {
        groupNameLabel = new javax.swing.JLabel();
        groupNameField = new javax.swing.JTextField();
        devicePanel = new javax.swing.JPanel();
        deviceScroll = new javax.swing.JScrollPane();
        // Each JList is built on the dialog's own model, so additions and removals made by the
        // child dialogs or the delete buttons show up in the list without extra refresh calls.
        nameListBox = new javax.swing.JList(nameList);
        actionPanel = new javax.swing.JPanel();
        actionScroll = new javax.swing.JScrollPane();
        actionListBox = new javax.swing.JList(actionList);
        addUpsBtn = new javax.swing.JButton();
        editUpsBtn = new javax.swing.JButton();
        rmUpsBtn = new javax.swing.JButton();
        addActBtn = new javax.swing.JButton();
        editActBtn = new javax.swing.JButton();
        rmActBtn = new javax.swing.JButton();
        okBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();
        helpBtn = new javax.swing.JButton();

        // With no layout manager every component needs explicit setBounds; the values below put
        // the device controls in the upper half and the action controls in the lower half, with
        // their buttons in a column at x 240.
        getContentPane().setLayout(null);

        // Routes the title-bar close to onWindowClosing, which disposes the dialog without saving,
        // the same outcome as the cancel button.
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                onWindowClosing(evt);
            }
        });

        // Labels come from two bundles, i18n/UPSAgentBundle and i18n/ups; a missing bundle or key
        // makes getBundle or getString throw MissingResourceException while the dialog is being
        // built.
        groupNameLabel.setText(java.util.ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ConfiPar.jLabel1.text"));
        getContentPane().add(groupNameLabel);
        groupNameLabel.setBounds(10, 10, 100, 20);

        getContentPane().add(groupNameField);
        groupNameField.setBounds(120, 10, 120, 20);

        devicePanel.setLayout(null);

        devicePanel.setBorder(new javax.swing.border.TitledBorder("Devices"));
        deviceScroll.setViewportView(nameListBox);

        devicePanel.add(deviceScroll);
        deviceScroll.setBounds(10, 20, 190, 110);

        getContentPane().add(devicePanel);
        devicePanel.setBounds(10, 50, 210, 140);

        actionPanel.setLayout(null);

        actionPanel.setBorder(new javax.swing.border.TitledBorder("Actions"));
        actionScroll.setViewportView(actionListBox);

        actionPanel.add(actionScroll);
        actionScroll.setBounds(10, 20, 190, 150);

        getContentPane().add(actionPanel);
        actionPanel.setBounds(10, 220, 210, 180);

        addUpsBtn.setText(java.util.ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ConfiPar.jButton1.text"));
        addUpsBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addDevice(evt);
            }
        });

        getContentPane().add(addUpsBtn);
        addUpsBtn.setBounds(240, 60, 90, 30);

        editUpsBtn.setText(java.util.ResourceBundle.getBundle("i18n/ups").getString("Configure"));
        editUpsBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                editDevice(evt);
            }
        });

        getContentPane().add(editUpsBtn);
        editUpsBtn.setBounds(240, 100, 90, 30);

        rmUpsBtn.setText(java.util.ResourceBundle.getBundle("i18n/ups").getString("Delete"));
        rmUpsBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeDevice(evt);
            }
        });

        getContentPane().add(rmUpsBtn);
        rmUpsBtn.setBounds(240, 140, 90, 30);

        // Uses the same bundle key as addUpsBtn, so both add buttons show identical text.
        addActBtn.setText(java.util.ResourceBundle.getBundle("i18n/UPSAgentBundle").getString("ConfiPar.jButton1.text"));
        addActBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                addAction(evt);
            }
        });

        getContentPane().add(addActBtn);
        addActBtn.setBounds(240, 230, 90, 30);

        editActBtn.setText(java.util.ResourceBundle.getBundle("i18n/ups").getString("Configure"));
        editActBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                editAction(evt);
            }
        });

        getContentPane().add(editActBtn);
        editActBtn.setBounds(240, 280, 90, 30);

        rmActBtn.setText(java.util.ResourceBundle.getBundle("i18n/ups").getString("Delete"));
        rmActBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                removeAction(evt);
            }
        });

        getContentPane().add(rmActBtn);
        rmActBtn.setBounds(240, 330, 90, 30);

        okBtn.setToolTipText("");
        okBtn.setText(java.util.ResourceBundle.getBundle("i18n/ups").getString("OK"));
        okBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                save(evt);
            }
        });

        getContentPane().add(okBtn);
        okBtn.setBounds(10, 420, 90, 30);

        cancelBtn.setText(java.util.ResourceBundle.getBundle("i18n/ups").getString("Cancel"));
        cancelBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cancel(evt);
            }
        });

        getContentPane().add(cancelBtn);
        cancelBtn.setBounds(110, 420, 120, 30);

        helpBtn.setText(java.util.ResourceBundle.getBundle("i18n/ups").getString("Help"));
        helpBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                doNothing(evt);
            }
        });

        getContentPane().add(helpBtn);
        helpBtn.setBounds(240, 420, 90, 30);

        // In edit mode the stored group's title, device names and actions are added one by one to
        // this dialog's own list models, so additions and removals stay local until save replaces
        // the group.
        if (isEdit) {
            // groupIndex must be a valid index into schedulerGroups and that element must be a
            // ListSnapshot; otherwise elementAt throws ArrayIndexOutOfBoundsException or the cast
            // throws ClassCastException.
            ListSnapshot item =
                (ListSnapshot) schedulerGroups.elementAt(groupIndex);
            groupNameField.setText(item.title);
            Enumeration names = item.items.elements();
            while (names.hasMoreElements()) nameList.addElement((String) names.nextElement());
            Enumeration actions = item.entries.elements();
            while (actions.hasMoreElements()) {
                // Each entry of item.entries must be an AlarmEvent and each of item.items a
                // String, or the casts here and above throw ClassCastException.
                actionList.addElement((AlarmEvent) actions.nextElement());
            }
        }
    }

    /**
     * Handler of the help button; its body is empty, so a click has no effect.
     */
    private void doNothing(java.awt.event.ActionEvent evt) {
    }

    /*
     * @param evt Event source
     */
    private void cancel(ActionEvent evt) {
        // Disposes without touching schedulerGroups, so every change made to nameList, actionList
        // or the title field is dropped.
        this.dispose();
    }

    /*
     * @param evt Event source
     */
    private void save(ActionEvent evt) {
        // Editing replaces the group at groupIndex, so a group at index 2 keeps its position;
        // adding appends, so with three groups the new one lands at index 3. The ListSnapshot is
        // built from the dialog's list models as they stand at this moment.
        if (isEdit)
            schedulerGroups.setElementAt(new ListSnapshot(groupNameField.getText(), nameList, actionList), groupIndex);
        else
            schedulerGroups.addElement(new ListSnapshot(groupNameField.getText(), nameList, actionList));
        this.dispose();
    }

    /*
     * @param evt Event source
     */
    private void removeAction(ActionEvent evt) {
        // getSelectedIndex returns -1 when nothing is selected; with actions [A, B, C] and B
        // selected, index 1 is removed, leaving [A, C].
        int selected = actionListBox.getSelectedIndex();
        // Nothing to remove when no action is selected
        if (selected >= 0)
            actionList.removeElementAt(selected);
    }

    /*
     * @param evt Event source
     */
    private void editAction(java.awt.event.ActionEvent evt) {
        // The owner must be a JFrame or the cast throws ClassCastException. The child dialog is
        // handed actionList and the current selection, -1 when none. editAction and addAction
        // differ only in the third constructor argument, true here and false there.
        JDialog f = new ParamActionDialog((JFrame) this.getOwner(), true, true,
                actionListBox.getSelectedIndex(), actionList);
        f.setTitle(java.util.ResourceBundle.getBundle("i18n/ups").getString("ConfiAct"));
        f.setBounds(200, 200, 300, 270);
        f.setVisible(true);
    }

    /*
     * @param evt Event source
     */
    private void addAction(java.awt.event.ActionEvent evt) {
        // Same call as editAction apart from passing false as the third argument.
        JDialog f = new ParamActionDialog((JFrame) this.getOwner(), true, false,
                actionListBox.getSelectedIndex(), actionList);
        f.setTitle(java.util.ResourceBundle.getBundle("i18n/ups").getString("ConfiAct"));
        f.setBounds(200, 200, 300, 270);
        f.setVisible(true);
    }

    /*
     * @param evt Event source
     */
    private void removeDevice(ActionEvent evt) {
        // Same guard as removeAction: index -1 means no device is selected and the list stays as
        // is.
        int selected = nameListBox.getSelectedIndex();
        // Nothing to remove when no device is selected
        if (selected >= 0)
            nameList.removeElementAt(selected);
    }

    /*
     * @param evt Event source
     */
    private void addDevice(ActionEvent evt) {
        // Opens SelectUpsDialog with nameList and the device catalog upsCatalog; the third
        // argument is true here and false in editDevice, and the same JFrame cast rule as for the
        // action dialogs applies.
        JDialog f = new SelectUpsDialog((JFrame) this.getOwner(), true, true
                , nameListBox.getSelectedIndex(), nameList, upsCatalog);
        f.setTitle(java.util.ResourceBundle.getBundle("i18n/ups").getString("selectaups"));
        f.setBounds(200, 200, 280, 150);
        f.setVisible(true);
    }

    /*
     * @param evt Event source
     */
    private void editDevice(ActionEvent evt) {
        // Passes the current device selection, -1 when none, with false as the third argument.
        JDialog f = new SelectUpsDialog((JFrame) this.getOwner(), true, false
                , nameListBox.getSelectedIndex(), nameList, upsCatalog);
        f.setTitle(java.util.ResourceBundle.getBundle("i18n/ups").getString("selectaups"));
        f.setBounds(200, 200, 280, 150);
        f.setVisible(true);
    }

    /*
     * @param evt Event source
     */
    private void onWindowClosing(java.awt.event.WindowEvent evt) {
        // Hides before disposing; like cancel, nothing is written to schedulerGroups.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * These package-level static entry points let other classes in app.schedule invoke the private
     * handlers on a given form; each forwards its event unchanged.
     */
    static void handleAddDevice(ConfigForm f, ActionEvent evt) { f.addDevice(evt); }

    static void handleEditDevice(ConfigForm f, ActionEvent evt) { f.editDevice(evt); }

    static void handleRemoveDevice(ConfigForm f, ActionEvent evt) { f.removeDevice(evt); }

    static void handleAddAction(ConfigForm f, ActionEvent evt) { f.addAction(evt); }

    static void handleEditAction(ConfigForm f, ActionEvent evt) { f.editAction(evt); }

    static void handleRemoveAction(ConfigForm f, ActionEvent evt) { f.removeAction(evt); }

    static void handleSave(ConfigForm f, ActionEvent evt) { f.save(evt); }

    static void handleNoop(ConfigForm f, ActionEvent evt) { f.doNothing(evt); }

    static void handleWindowClosing(ConfigForm f, java.awt.event.WindowEvent evt) { f.onWindowClosing(evt); }
}
