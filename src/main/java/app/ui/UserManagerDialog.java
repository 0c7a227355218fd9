/*
 * Modal editor for a list of users. It shows a working copy of the list in a read-only table of
 * names and descriptions, with form fields below for one user's name, description, password,
 * password confirmation and eight rights checkboxes. Selecting a row fills the form through
 * UserSelectionListener, and buildUser turns the form back into a UserRecord. Adding to or
 * removing from users leaves the caller's vector unchanged, because users is a clone of it and the
 * original is kept as sourceUsers. The add, edit, delete and OK buttons each pass the dialog to
 * their own listener class.
 */
package app.ui;

import ups.ui.ScreenUtils;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class UserManagerDialog
    extends JDialog        
{
    /**
     * The caller's own vector, kept by reference.
     */
    Vector sourceUsers;
    Vector users;
    public UserManagerDialog(JFrame parent, Vector users)
    {
        super(parent, true);
        // Vector.clone is shallow: the new vector refers to the same UserRecord objects, so
        // changing a record's fields shows through both vectors.
        this.users=(Vector)users.clone();
        this.sourceUsers=users;
        // users must already be set here, because initComponents calls loadTableModel, which reads
        // it.
        initComponents();
        ScreenUtils.centerWindow(this, 520, 660);
    }

    private void initComponents()
    {
        userTable=new JTable();
        nameLabel=new JLabel();
        nameField=new JTextField();
        descriptionLabel=new JLabel();
        passwordLabel=new JLabel();
        rightsLabel=new JLabel();
        descriptionField=new JTextField();
        passwordField=new JPasswordField();
        repasswordLabel=new JLabel();
        repasswordField=new JPasswordField();
        monitorBox=new JCheckBox();
        controlBox=new JCheckBox();
        defineBox=new JCheckBox();
        changeConfBox=new JCheckBox();
        showLogGraphBox=new JCheckBox();
        clearLogBox=new JCheckBox();
        userAdminBox=new JCheckBox();
        adminBox=new JCheckBox();
        JScrollPane scrollPane=new JScrollPane();
        addButton=new JButton();
        editButton=new JButton();
        deleteButton=new JButton();
        JButton saveButton=new JButton();
        
        // With no layout manager, every child below needs setBounds or it has zero size.
        getContentPane().setLayout(null);
        
        // The close box only hides the dialog; the window is not disposed.
        addWindowListener(new WindowCloseHandler(this));
        
        loadTableModel();
        // Single selection means UserSelectionListener's lowest selected index is the one selected
        // row.
        userTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        userTable.getSelectionModel().addListSelectionListener(new UserSelectionListener(this));
        
        scrollPane.getViewport().add(userTable);
        
        getContentPane().add(scrollPane);
        scrollPane.setBounds(20, 20, 470, 170);
        
        nameLabel.setText(ResourceBundle.getBundle("i18n/ups").getString("Name"));
        getContentPane().add(nameLabel);
        nameLabel.setBounds(20, 210, 33, 16);
        
        getContentPane().add(nameField);
        nameField.setBounds(160, 210, 110, 20);
        
        descriptionLabel.setText(ResourceBundle.getBundle("i18n/ups").getString("Description"));
        getContentPane().add(descriptionLabel);
        descriptionLabel.setBounds(20, 240, 65, 16);
        
        passwordLabel.setText(ResourceBundle.getBundle("i18n/ups").getString("Password"));
        getContentPane().add(passwordLabel);
        passwordLabel.setBounds(20, 270, 58, 16);
        
        rightsLabel.setText(ResourceBundle.getBundle("i18n/ups").getString("Rights"));
        getContentPane().add(rightsLabel);
        rightsLabel.setBounds(20, 310, 36, 16);
        
        getContentPane().add(descriptionField);
        descriptionField.setBounds(160, 240, 330, 20);
        
        getContentPane().add(passwordField);
        passwordField.setBounds(160, 270, 110, 20);
        
        repasswordLabel.setText(ResourceBundle.getBundle("i18n/ups").getString("Repassword"));
        getContentPane().add(repasswordLabel);
        repasswordLabel.setBounds(280, 270, 100, 16);
        
        getContentPane().add(repasswordField);
        repasswordField.setBounds(380, 270, 110, 20);
        
        monitorBox.setText(ResourceBundle.getBundle("i18n/ups").getString("Monitor"));
        getContentPane().add(monitorBox);
        // The rights rows sit 30 px apart from y 340 to y 520: control at 340 comes first, then
        // monitor at 370, define at 400, and the rest below.
        monitorBox.setBounds(160, 370, 280, 24);
        
        controlBox.setText(ResourceBundle.getBundle("i18n/ups").getString("Control"));
        getContentPane().add(controlBox);
        controlBox.setBounds(160, 340, 280, 24);
        
        defineBox.setText(ResourceBundle.getBundle("i18n/ups").getString("Define"));
        getContentPane().add(defineBox);
        defineBox.setBounds(160, 400, 280, 24);
        
        // This box is disabled, gets the same bounds as defineBox, and is never added to the
        // content pane, so it is not displayed. UserSelectionListener still sets it, and buildUser
        // still reads it.
        changeConfBox.setEnabled(false);
        changeConfBox.setText(ResourceBundle.getBundle("i18n/ups").getString("Changeconf"));
        changeConfBox.setBounds(160, 400, 280, 24);
        
        showLogGraphBox.setText(ResourceBundle.getBundle("i18n/ups").getString("showloggraph"));
        getContentPane().add(showLogGraphBox);
        showLogGraphBox.setBounds(160, 430, 280, 24);
        
        clearLogBox.setText(ResourceBundle.getBundle("i18n/ups").getString("clearlog"));
        getContentPane().add(clearLogBox);
        clearLogBox.setBounds(160, 460, 280, 24);
        
        userAdminBox.setText(ResourceBundle.getBundle("i18n/ups").getString("useradmin"));
        getContentPane().add(userAdminBox);
        userAdminBox.setBounds(160, 490, 280, 24);
        
        adminBox.setText(ResourceBundle.getBundle("i18n/ups").getString("admin"));
        getContentPane().add(adminBox);
        adminBox.setBounds(160, 520, 280, 24);
        
        addButton.setText(ResourceBundle.getBundle("i18n/ups").getString("addnew"));
        getContentPane().add(addButton);
        addButton.setBounds(20, 570, 83, 26);
        
        addButton.addActionListener(new AddUserListener(this));
        
        editButton.setText(ResourceBundle.getBundle("i18n/ups").getString("edit"));
        getContentPane().add(editButton);
        editButton.setBounds(180, 570, 107, 26);
        editButton.addActionListener(new EditUserListener(this));
        
        deleteButton.setText(ResourceBundle.getBundle("i18n/ups").getString("Delete"));
        getContentPane().add(deleteButton);
        deleteButton.setBounds(360, 570, 122, 26);
        deleteButton.addActionListener(new RemoveUserListener(this));
        
        pack();
        
        saveButton.setText(ResourceBundle.getBundle("i18n/ups").getString("OK"));
        getContentPane().add(saveButton);
        saveButton.setBounds(180, 600, 107, 26);
        // saveButton is a local variable, so only its listener and the content pane refer to it.
        saveButton.addActionListener(new SaveUsersListener(this));
        
    }
    
    /**
     * Reads the form's current values into a new record. repasswordField is not read here. The
     * boolean arguments follow the order monitor, control, define, changeConf, showLogGraph,
     * clearLog, userAdmin, admin. getPassword returns a fresh char array on each call.
     */
    UserRecord buildUser()
    {
       return new UserRecord(nameField.getText(), descriptionField.getText(), passwordField.getPassword(), 
                                   monitorBox.isSelected(), controlBox.isSelected(), defineBox.isSelected(), 
                                   changeConfBox.isSelected(), showLogGraphBox.isSelected(), clearLogBox.isSelected(), 
                                   userAdminBox.isSelected(), adminBox.isSelected());
    }
    
    /**
     * Builds a new model from users each time and replaces the table's model, so the table shows
     * the list's current state. The column titles come from the resource bundle.
     */
    void loadTableModel()
    {
        UserTableModel model=new UserTableModel(this, getRows(), new String[]{
            ResourceBundle.getBundle("i18n/ups").getString("username"), ResourceBundle.getBundle("i18n/ups").getString("Description")
        });
        userTable.setModel(model);
    }
    
    /**
     * Row i holds the name and description of users element i, and UserSelectionListener relies on
     * this to map a row back to its record. For three users this gives a 3 by 2 array; for an
     * empty vector it gives zero rows.
     */
    public Object[][] getRows()
    {
        Object[][] rows=new Object[users.size()][2];
        for (int i=0; i<users.size(); i++)
        {
            rows[i][0]=((UserRecord)users.elementAt(i)).name;
            rows[i][1]=((UserRecord)users.elementAt(i)).description;
        }
        return rows;
    }

    // Variables declaration - do not modify
    public javax.swing.JTable userTable;
    private javax.swing.JLabel nameLabel;
    /**
     * These fields are public or package-visible so that the listener classes can read and fill
     * the form directly.
     */
    public javax.swing.JTextField nameField;
    private javax.swing.JLabel descriptionLabel;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JLabel rightsLabel;
    public javax.swing.JTextField descriptionField;
    public javax.swing.JPasswordField passwordField;
    private javax.swing.JLabel repasswordLabel;
    public javax.swing.JPasswordField repasswordField;
    public javax.swing.JCheckBox monitorBox;
    public javax.swing.JCheckBox controlBox;
    public javax.swing.JCheckBox defineBox;
    public javax.swing.JCheckBox changeConfBox;
    public javax.swing.JCheckBox showLogGraphBox;
    public javax.swing.JCheckBox clearLogBox;
    public javax.swing.JCheckBox userAdminBox;
    public javax.swing.JCheckBox adminBox;
    private javax.swing.JButton addButton;
    private javax.swing.JButton editButton;
    private javax.swing.JButton deleteButton;
    // End of variables declaration
    
}
