/*
 * Builds a form window for entering a new SNMP node (name, device type, host, two community
 * strings and port) and turns the entries into an SnmpTreeNode on create. Either constructor calls
 * initComponents, which lays out the form and wires the listeners. The create button's listener
 * reaches the private addNode through the static submit. addNode validates the host, builds the
 * node and hands it to the receiver the constructor stored: the MainFrame, which also shows the
 * node in its scheduler, or the TreePanel.
 */
package Venus.manager;

import app.schedule.IconLabelCellRenderer;
import app.schedule.TreePanel;
import app.snmp.Communities;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

public class AddNodeDialog extends JFrame {

	private ResourceBundle bundle = ResourceBundle.getBundle("i18n/ManagerBundle");
	private javax.swing.JTextField hostField;
	private javax.swing.JRadioButton fixedPortButton;
	private javax.swing.JRadioButton customPortButton;
	public javax.swing.JSpinner portSpinner;
	private javax.swing.JComboBox typeCombo;
	private javax.swing.JTextField nameField;
	private javax.swing.JButton createButton;
	private javax.swing.JButton cancelButton;
	private javax.swing.ButtonGroup portGroup;
	/**
	 * Which of owner and nodeSink is set depends on the constructor used; addNode checks owner
	 * first and otherwise uses nodeSink.
	 */
	private MainFrame owner;
	private TreePanel nodeSink;
	private javax.swing.JTextField publicCommunityField;
	private javax.swing.JTextField privateCommunityField;

	public AddNodeDialog(MainFrame owner, int oA) {
		this.setTitle(bundle.getString("newsnmpobject"));
		initComponents();
		this.owner = owner;

	}

	public AddNodeDialog(TreePanel treePanel, int oA) {
		this.setTitle(bundle.getString("newsnmpobject"));
		initComponents();
		nodeSink = treePanel;

	}

	private void initComponents() {

		hostField = new javax.swing.JTextField("xxx.xxx.xxx.xxx");
		fixedPortButton = new javax.swing.JRadioButton(bundle.getString("defport"));
		customPortButton = new javax.swing.JRadioButton(bundle.getString("cusport"));
		typeCombo = new javax.swing.JComboBox();
		nameField = new javax.swing.JTextField(bundle.getString("new"));
		createButton = new javax.swing.JButton(bundle.getString("create"));
		cancelButton = new javax.swing.JButton(bundle.getString("cancel"));
		portGroup = new javax.swing.ButtonGroup();
		// Starts at 8085 within 0..65535 and is disabled at first; addNode reads it only when
		// customPortButton is selected.
		portSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(8085, 0, 65535, 1));
		publicCommunityField = new javax.swing.JTextField(Communities.publicCommunity);
		privateCommunityField = new javax.swing.JTextField(Communities.privateCommunity);

		portGroup.add(fixedPortButton);
		portGroup.add(customPortButton);
		// Each combo item is a two-element array of label and icon, drawn by
		// IconLabelCellRenderer; addNode decides the node type from the item's position, not its
		// label.
		typeCombo.addItem(new Object[] { "UPS", new ImageIcon(getClass().getResource("/img/UPSblank.png")) });
		typeCombo.addItem(new Object[] { "IRMS", new ImageIcon(getClass().getResource("/img/IRMSblank.png")) });
		typeCombo.setRenderer(new IconLabelCellRenderer());
		// Three columns: labels, a 5dlu gap and the fields; the row spec is empty because
		// DefaultFormBuilder adds rows as fields are appended.
		FormLayout layout = new FormLayout("100dlu, 5dlu, 60dlu",
				// 3 columns
				"");
		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.append(bundle.getString("name"), nameField);
		builder.append(bundle.getString("type"), typeCombo);
		builder.appendSeparator("Connection");
		builder.append(bundle.getString("hostname"), hostField);
		builder.append(bundle.getString("pubcomm"), publicCommunityField);
		builder.append(bundle.getString("prcomm"), privateCommunityField);

		builder.appendSeparator("SNMP Port");
		builder.append(fixedPortButton);
		builder.nextLine();
		builder.append(customPortButton, portSpinner);

		builder.nextLine();
		final JPanel buttons = new JPanel();
		buttons.add(createButton);
		buttons.add(new javax.swing.JLabel("     "));
		buttons.add(cancelButton);
		// Spans all three columns so the button panel sits below both the labels and the fields.
		builder.append(buttons, 3);

		this.getContentPane().add(builder.getPanel());
		// Fixed port is the initial choice, which matches the spinner being disabled just below.
		fixedPortButton.setSelected(true);
		fixedPortButton.addActionListener(new DisableButtonListener(this));
		customPortButton.addActionListener(new CustomPortListener(this));
		portSpinner.setEnabled(false);
		createButton.addActionListener(new CreateNodeListener(this));
		cancelButton.addActionListener(new DisposeActionListener(this));
	}

	private void addNode() {
		String name = nameField.getText();
		try {
			// Resolving the host text is the validation: a host that cannot be resolved throws
			// UnknownHostException, shows the wrong-IP message and leaves the dialog open for
			// correction.
			InetAddress address = InetAddress.getByName(hostField.getText());
			String ip = hostField.getText();
			// 161 is kept whenever the fixed-port option is selected; 162 is passed alongside as
			// the second port.
			int port = 161;
			String publicComm = publicCommunityField.getText();
			String privateComm = privateCommunityField.getText();
			if (customPortButton.isSelected())
				port = (Integer) portSpinner.getValue();
			// Index 1 (the IRMS entry) gives type 11; any other index, including the UPS entry,
			// gives 10.
			int type = 10;
			if (typeCombo.getSelectedIndex() == 1)
				type = 11;
			SnmpTreeNode newChild = new SnmpTreeNode(name, ip, port, 162, address, null, 0, 0, 0, 0, 0, 0, publicComm, privateComm, type);

			if (owner != null)
				owner.addNode(newChild);
			else
				nodeSink.addNode(newChild);
			// Only the MainFrame path schedules the new node for display; a TreePanel receiver
			// just gets the node added.
			if (owner != null)
				owner.scheduler.showNodeAtDate(newChild, new GregorianCalendar(), 6);
			this.dispose();

		} catch (UnknownHostException e) {
			JOptionPane.showMessageDialog(this, bundle.getString("wrongip"), "PowerNETGuard",
					JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Package-level entry point for listeners such as CreateNodeListener, since addNode is
	 * private.
	 */
	static void submit(AddNodeDialog dialog) {
		dialog.addNode();
	}
}
