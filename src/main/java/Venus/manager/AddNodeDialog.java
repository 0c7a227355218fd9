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
	private MainFrame owner;
	private TreePanel nodeSink;
	private javax.swing.JTextField publicCommunityField;
	private javax.swing.JTextField privateCommunityField;

	public AddNodeDialog(MainFrame o, int oA) {
		this.setTitle(bundle.getString("newsnmpobject"));
		initComponents();
		owner = o;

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
		portSpinner = new javax.swing.JSpinner(new SpinnerNumberModel(8085, 0, 65535, 1));
		publicCommunityField = new javax.swing.JTextField(Communities.publicCommunity);
		privateCommunityField = new javax.swing.JTextField(Communities.privateCommunity);

		portGroup.add(fixedPortButton);
		portGroup.add(customPortButton);
		typeCombo.addItem(new Object[] { "UPS", new ImageIcon(getClass().getResource("/img/UPSblank.png")) });
		typeCombo.addItem(new Object[] { "IRMS", new ImageIcon(getClass().getResource("/img/IRMSblank.png")) });
		typeCombo.setRenderer(new IconLabelCellRenderer());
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
		final JPanel p;
		(p = new JPanel()).add(createButton);
		p.add(new javax.swing.JLabel("     "));
		p.add(cancelButton);
		builder.append(p, 3);

		this.getContentPane().add(builder.getPanel());
		fixedPortButton.setSelected(true);
		fixedPortButton.addActionListener(new DisableButtonListener(this));
		customPortButton.addActionListener(new CustomPortListener(this));
		portSpinner.setEnabled(false);
		createButton.addActionListener(new CreateNodeListener(this));
		cancelButton.addActionListener(new DisposeActionListener(this));
	}

	private void addNode() {
		String n = nameField.getText();
		try {
			InetAddress add = InetAddress.getByName(hostField.getText());
			String i = hostField.getText();
			int p = 161;
			String pu = publicCommunityField.getText();
			String pr = privateCommunityField.getText();
			if (customPortButton.isSelected())
				p = (Integer) portSpinner.getValue();
			int dt = 10;
			if (typeCombo.getSelectedIndex() == 1)
				dt = 11;
			SnmpTreeNode newChild = new SnmpTreeNode(n, i, p, 162, add, null, 0, 0, 0, 0, 0, 0, pu, pr, dt);

			if (owner != null)
				owner.addNode(newChild);
			else
				nodeSink.addNode(newChild);
			if (owner != null)
				owner.scheduler.showNodeAtDate(newChild, new GregorianCalendar(), 6);
			this.dispose();

		} catch (UnknownHostException e) {
			JOptionPane.showMessageDialog(this, bundle.getString("wrongip"), "PowerNETGuard",
					JOptionPane.ERROR_MESSAGE);
		}

	}

	static void submit(AddNodeDialog a) {
		a.addNode();
	}
}
