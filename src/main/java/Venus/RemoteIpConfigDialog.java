/*
 * Builds a modal dialog for entering a MAC address, an IP address and a netmask, each split across
 * separate text fields held in arrays, plus a Configure button. The MAC row sits in one JGoodies
 * form panel and the IP and netmask rows in a second. Both panels and then the button are added in
 * that order to a FlowLayout content pane. Clicks on Configure go to a TelnetLaunchListener that
 * is given this dialog.
 */
package Venus;

import ups.ui.ScreenUtils;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

class RemoteIpConfigDialog extends JDialog {
	JTextField[] macFields, ipFields, netmaskFields;
	JButton configureButton;
	public final UpsViewerFrame owner;

	/**
	 * owner is kept in the public field, while parent is the window the modal dialog attaches to;
	 * the two arguments may differ.
	 */
	RemoteIpConfigDialog(UpsViewerFrame owner, UpsViewerFrame parent) {
		super(parent, "Remote IP Configure", true);
		this.owner = owner;
		macFields = new JTextField[] { new JTextField("00"),
				new JTextField("60"), new JTextField("35"), new JTextField(),
				new JTextField(), new JTextField() };
		ipFields = new JTextField[] { new JTextField(), new JTextField(),
				new JTextField(), new JTextField() };
		netmaskFields = new JTextField[] { new JTextField(), new JTextField(),
				new JTextField(), new JTextField() };
		configureButton = new JButton("Configure");
		// Only prefilled fields are locked, so the first three MAC fields keep their fixed text
		// and the last three stay editable.
		for (JTextField tf : macFields) {
			if (!tf.getText().equals(""))
				tf.setEnabled(false);
		}

		setLayout(new FlowLayout());
		configureButton.addActionListener(new TelnetLaunchListener(this));

		FormLayout layout = new FormLayout("50dlu, 5dlu,"
				+ "13dlu,1dlu,2dlu,1dlu,13dlu,1dlu,2dlu,1dlu,"
				+ "13dlu,1dlu,2dlu,1dlu,"
				+ "13dlu,1dlu,2dlu,1dlu,13dlu,1dlu,2dlu,1dlu,13dlu");

		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();

		// first row
		builder.append("MAC Address", macFields[0]);
		builder.append("-", macFields[1]);
		builder.append("-", macFields[2]);
		builder.append("-", macFields[3]);
		builder.append("-", macFields[4]);
		builder.append("-", macFields[5]);
		getContentPane().add(builder.getPanel());

		// 2-nd layout
		layout = new FormLayout("50dlu, 5dlu,"
				+ "20dlu,2dlu,2dlu,2dlu,20dlu,2dlu,2dlu,2dlu,"
				+ "20dlu,2dlu,2dlu,2dlu,20dlu");

		builder = new DefaultFormBuilder(layout);
		builder.append("IP Address", ipFields[0]);
		builder.append(".", ipFields[1]);
		builder.append(".", ipFields[2]);
		builder.append(".", ipFields[3]);
		builder.append("Netmask", netmaskFields[0]);
		builder.append(".", netmaskFields[1]);
		builder.append(".", netmaskFields[2]);
		builder.append(".", netmaskFields[3]);
		getContentPane().add(builder.getPanel());

		getContentPane().add(configureButton);

		ScreenUtils.centerWindow(this, 350, 170);
	}
}
