/*
 * Modal dialog for pointing the viewer's UDP poller at another UPS. Its three fields start from
 * the poller's current host, port and unit id. OK, or Enter in the IP field, writes all three back
 * and reconnects, while Browse writes only port and device and then runs discovery. The listeners
 * read the fields and the viewer directly, so these stay package-visible.
 */
package Venus;

import ups.ui.ScreenUtils;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

class ChooseUpsDialog extends JDialog
{
	ChooseUpsDialog(UpsViewerFrame viewer, UpsViewerFrame owner)
	{
		super(owner, "Choose the UPS", true);
			this.viewer = viewer;
			ScreenUtils.centerWindow(this, 250, 90);
			getContentPane().setLayout(new FlowLayout());
			getContentPane().add(new JLabel("IP"));
			getContentPane().add(ipField = new JTextField(this.viewer.upsClient.getHost()));
			ipField.addKeyListener(new EnterKeyListener(this));
			getContentPane().add(new JLabel("Port"));
			getContentPane().add(portField = new JTextField(this.viewer.upsClient.getPort()+""));
			getContentPane().add(new JLabel("Device"));
			getContentPane().add(deviceField = new JTextField(this.viewer.upsClient.getUnitId()+""));
			JButton browseButton;
			getContentPane().add(browseButton = new JButton("Browse"));
			browseButton.addActionListener(new ChooseUpsBrowseListener(this));
			JButton okButton;
			getContentPane().add(okButton = new JButton("OK"));
			okButton.addActionListener(new ChooseUpsOkListener(this));
	}
	
	JTextField ipField;
	JTextField portField;
	JTextField deviceField;
	public final UpsViewerFrame viewer;
}
