/*
 * Edits one UpsConfig in a dialog of absolutely positioned Swing controls and, on OK, validates
 * the form and writes it back into that same object. The constructor keeps the config, the edit
 * flag and the owner cast to SetupFrame, and loads the i18n/ups bundle. Then initComponents fills
 * the controls from config and attaches listener objects. The package-level static methods
 * onConnectionChanged, onEnabledChanged and onOk let other classes in the package reach the
 * private update and save steps. Saving checks the key, the serial port and the numbers in that
 * order. It then passes config to the owner through selectUps or addUps and closes the dialog.
 */
package app.schedule;

import Venus.SetupFrame;

import app.gui.OsDetector;
import ups.core.UpsConfig;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Rectangle;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Controls are created when the fields are initialised, so they exist before the constructor calls
 * initComponents. The borders are built later because their titles need the resource bundle.
 */
public class UpsSetupDialog extends JDialog
{
	JPanel contentPanel = new JPanel();

	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	JLabel nameLabel = new JLabel();
	JLabel typeLabel = new JLabel();
	JLabel connectionLabel = new JLabel();

	JTextField nameField = new JTextField();
	/**
	 * Shows and edits config.host; saveSettings goes on only when isValidKey accepts its text.
	 */
	JTextField keyField = new JTextField();

	JRadioButton localRadio = new JRadioButton();
	JRadioButton remoteRadio = new JRadioButton();

	JLabel serialLabel = new JLabel();
	JLabel ipLabel = new JLabel();
	JLabel deviceNumLabel = new JLabel();

	/**
	 * Filled by populatePortList with port names for the running platform, and left empty on an
	 * unrecognised one.
	 */
	JComboBox portCombo = new JComboBox();
	JTextField ipField = new JTextField();
	JTextField deviceNumField = new JTextField();

	JLabel addressLabel = new JLabel();
	JTextField addressField = new JTextField();
	/**
	 * Holds the single item TCP/IP and is enabled only while remote is selected.
	 */
	JComboBox protocolCombo = new JComboBox();
	JPanel emptyPanel = new JPanel();
	JPanel systemPanel = new JPanel();
	TitledBorder systemBorder;
	JPanel upsPanel = new JPanel();
	JPanel rebootPanel = new JPanel();
	Border upsEtchedBorder;
	TitledBorder upsBorder;
	Border rebootEtchedBorder;
	TitledBorder rebootBorder;
	JCheckBox enabledCheck = new JCheckBox();
	JCheckBox delayAfterCheck = new JCheckBox();
	JCheckBox authCheck = new JCheckBox();
	JCheckBox windowCheck = new JCheckBox();

	JTextField delayMinutesField = new JTextField();
	JTextField authMinutesField = new JTextField();
	JLabel delayMinLabel = new JLabel();
	JLabel authMinLabel = new JLabel();

	JCheckBox delayEnabledCheck = new JCheckBox();
	JLabel delayLabel = new JLabel();
	JTextField delayValueField = new JTextField();
	JLabel upsDelayMinLabel = new JLabel();

	JCheckBox rebootEnabledCheck = new JCheckBox();

	JTextField rebootDelayField = new JTextField();
	JLabel rebootDelayLabel = new JLabel();
	JLabel rebootMinLabel = new JLabel();

	/**
	 * Makes localRadio and remoteRadio mutually exclusive; initComponents selects exactly one of
	 * them from config.connection.
	 */
	ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * The owner passed to the constructor, cast to SetupFrame, so an owner of any other Frame type
	 * makes the constructor throw ClassCastException. saveSettings hands the edited config to it.
	 */
	SetupFrame mainFrame;
	/**
	 * Edited in place: radio changes and a successful key check write to it before the rest of the
	 * form is saved.
	 */
	UpsConfig config;
	/**
	 * True updates an existing entry through selectUps; false registers a new one through addUps.
	 */
	boolean editMode;
	/**
	 * Bundle i18n/ups for the default locale, the source of most visible captions and error
	 * messages.
	 */
	ResourceBundle messages;

	public UpsSetupDialog(Frame owner, String title, UpsConfig config, boolean modal, boolean edit)
	{
		// The fields are assigned before initComponents because it reads config and messages. An
		// exception while building the form is printed and not rethrown, so the dialog is still
		// constructed.
		super(owner, title, modal);

		this.config = config;
		this.editMode = edit;
		this.mainFrame = (SetupFrame) owner;
		this.messages = ResourceBundle.getBundle("i18n/ups", Locale.getDefault());

		try
		{
			initComponents();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Builds the whole form: sets captions from the bundle, copies the config values into their
	 * controls and places every control by pixel bounds under null layouts. Each change listener
	 * is attached before the matching setSelected call, so it also reacts to the initial
	 * selection.
	 */
	void initComponents() throws Exception
	{
		this.systemBorder = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134)), this.messages.getString("syssd"));
		this.upsEtchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
		this.upsBorder = new TitledBorder(this.upsEtchedBorder, this.messages.getString("upssd"));
		this.rebootEtchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
		this.rebootBorder = new TitledBorder(this.rebootEtchedBorder, this.messages.getString("upsreboot"));
		// With a null layout, each child shows only where its own setBounds places it.
		this.contentPanel.setLayout(null);
		this.okButton.setText(this.messages.getString("OK"));
		this.okButton.addActionListener(new UpsSetupOkListener(this));
		this.okButton.setBounds(new Rectangle(171, 470, 141, 27));
		this.cancelButton.setText(this.messages.getString("Cancel"));
		this.cancelButton.addActionListener(new DisposeListener(this));
		this.cancelButton.setBounds(new Rectangle(326, 470, 145, 26));
		this.nameLabel.setText(this.messages.getString("upsname"));
		this.nameLabel.setBounds(new Rectangle(20, 30, 159, 25));
		this.typeLabel.setText(this.messages.getString("upstype"));
		this.typeLabel.setBounds(new Rectangle(20, 62, 153, 24));
		this.connectionLabel.setText(this.messages.getString("upsconnecti"));
		this.connectionLabel.setBounds(new Rectangle(20, 94, 168, 28));
		this.nameField.setText(this.config.name);
		this.nameField.setBounds(new Rectangle(205, 33, 186, 24));
		this.keyField.setText(this.config.host);
		this.keyField.setBounds(new Rectangle(205, 62, 186, 23));
		this.localRadio.setText(this.messages.getString("local"));
		this.radioGroup.add(this.localRadio);
		this.radioGroup.add(this.remoteRadio);
		this.localRadio.setBounds(new Rectangle(205, 97, 130, 21));
		// The listener is attached before setSelected below, so it also sees the initial selection
		// taken from config.connection.
		this.localRadio.addChangeListener(new ConnectionChangeListener(this));
		// A connection of 0 means local. Any other value opens the dialog with remote selected.
		this.localRadio.setSelected(this.config.connection == 0);
		this.remoteRadio.setText(this.messages.getString("remote"));
		this.remoteRadio.setBounds(new Rectangle(205, 125, 130, 24));
		this.remoteRadio.addChangeListener(new ConnectionRefreshListener(this));
		this.remoteRadio.setSelected(this.config.connection != 0);
		this.serialLabel.setText(this.messages.getString("serial"));
		this.serialLabel.setBounds(new Rectangle(340, 100, 68, 21));
		this.ipLabel.setText(this.messages.getString("ipaddr"));
		this.ipLabel.setBounds(new Rectangle(340, 129, 118, 21));
		this.deviceNumLabel.setText(this.messages.getString("devicenum"));
		this.deviceNumLabel.setBounds(new Rectangle(340, 160, 121, 27));
		this.portCombo.setBounds(new Rectangle(418, 100, 103, 27));
		// The list is filled before setSelectedItem so that a stored port matching a listed name
		// gets selected. A name not in the list leaves the first listed port selected, and an
		// empty list leaves no selection.
		this.populatePortList();
		this.portCombo.setSelectedItem(this.config.serialPort);
		this.ipField.setText(this.config.ipAddress);
		this.ipField.setBounds(new Rectangle(418, 130, 102, 26));
		// Numeric config values are shown as decimal text; saveSettings parses them back with
		// Integer.parseInt.
		this.deviceNumField.setText(this.config.deviceNumber + "");
		this.deviceNumField.setBounds(new Rectangle(442, 159, 57, 24));
		this.addressLabel.setText(this.messages.getString("address"));
		this.addressLabel.setBounds(new Rectangle(531, 102, 71, 21));
		this.addressField.setText(this.config.address + "");
		this.addressField.setBounds(new Rectangle(617, 102, 32, 26));
		this.protocolCombo.setBounds(new Rectangle(557, 130, 79, 25));
		this.protocolCombo.addItem("TCP/IP");
		this.windowCheck.setText(this.messages.getString("finestra"));
		this.windowCheck.setBounds(20, 160, 250, 20);
		this.windowCheck.setSelected(this.config.notify);
		this.contentPanel.add(this.windowCheck);
		// Receives no children; it only takes up the band between the connection rows and the
		// system panel.
		this.emptyPanel.setBounds(new Rectangle(11, 198, 652, 81));
		this.emptyPanel.setLayout(null);
		this.systemPanel.setBorder(this.systemBorder);
		this.systemPanel.setBounds(new Rectangle(15, 289, 647, 88));
		this.systemPanel.setLayout(null);
		this.upsPanel.setBorder(this.upsBorder);
		this.upsPanel.setBounds(new Rectangle(17, 385, 328, 77));
		this.upsPanel.setLayout(null);
		this.rebootPanel.setBorder(this.rebootBorder);
		this.rebootPanel.setBounds(new Rectangle(349, 385, 310, 79));
		this.rebootPanel.setLayout(null);
		this.enabledCheck.setText(this.messages.getString("Enabled"));
		this.enabledCheck.setBounds(new Rectangle(10, 36, 99, 30));
		// The listener is attached before setSelected, so the initial state from config.systemShutdown
		// already passes through it.
		this.enabledCheck.addChangeListener(new SystemShutdownEnableListener(this));
		this.enabledCheck.setSelected(this.config.systemShutdown);
		this.delayAfterCheck.setText(this.messages.getString("delayafter"));
		this.delayAfterCheck.setBounds(new Rectangle(140, 21, 184, 27));
		this.delayAfterCheck.setSelected(this.config.systemShutdownDelayAllowed);
		this.authCheck.setText(this.messages.getString("ifauth"));
		this.authCheck.setBounds(new Rectangle(139, 53, 205, 27));
		// authCheck starts with the same state as enabledCheck and is disabled, so the user cannot
		// change it. updateEnabledFields keeps its selection following enabledCheck.
		this.authCheck.setSelected(this.enabledCheck.isSelected());
		this.authCheck.setEnabled(false);
		this.delayMinutesField.setText(this.config.systemShutdownDelay + "");
		this.delayMinutesField.setBounds(new Rectangle(346, 28, 79, 22));
		this.authMinutesField.setText(this.config.systemShutdownLead + "");
		this.authMinutesField.setBounds(new Rectangle(346, 55, 78, 22));
		this.delayMinLabel.setText(this.messages.getString("min."));
		this.delayMinLabel.setBounds(new Rectangle(434, 29, 46, 25));
		this.authMinLabel.setText(this.messages.getString("min."));
		this.authMinLabel.setBounds(new Rectangle(434, 58, 42, 18));
		this.delayEnabledCheck.setText(this.messages.getString("Enabled"));
		this.delayEnabledCheck.setBounds(new Rectangle(10, 28, 93, 33));
		this.delayEnabledCheck.addChangeListener(new UpsShutdownEnableListener(this));
		this.delayEnabledCheck.setSelected(this.config.upsShutdown);
		this.delayLabel.setText(this.messages.getString("Delay"));
		this.delayLabel.setBounds(new Rectangle(118, 35, 79, 21));
		this.delayValueField.setText(this.config.upsShutdownDelay + "");
		this.delayValueField.setBounds(new Rectangle(203, 34, 45, 27));
		this.upsDelayMinLabel.setText(this.messages.getString("min."));
		this.upsDelayMinLabel.setBounds(new Rectangle(258, 35, 49, 26));
		this.rebootEnabledCheck.setBounds(new Rectangle(18, 29, 93, 33));
		this.rebootEnabledCheck.setText(this.messages.getString("Enabled"));
		this.rebootEnabledCheck.addChangeListener(new UpsRestartEnableListener(this));
		this.rebootEnabledCheck.setSelected(this.config.upsReboot);
		this.rebootDelayField.setBounds(new Rectangle(203, 34, 45, 27));
		this.rebootDelayField.setBounds(new Rectangle(199, 33, 45, 27));
		this.rebootDelayField.setText(this.config.upsRebootDelay + "");
		this.rebootDelayLabel.setBounds(new Rectangle(118, 35, 79, 21));
		this.rebootDelayLabel.setBounds(new Rectangle(111, 35, 79, 21));
		this.rebootDelayLabel.setText(this.messages.getString("Delay"));
		this.rebootMinLabel.setBounds(new Rectangle(258, 35, 49, 26));
		this.rebootMinLabel.setBounds(new Rectangle(252, 32, 49, 26));
		this.rebootMinLabel.setText(this.messages.getString("min."));
		// Children of systemPanel, upsPanel and rebootPanel use bounds relative to their own
		// panel, not to contentPanel.
		this.getContentPane().add(this.contentPanel);
		this.contentPanel.add(this.nameLabel, null);
		this.contentPanel.add(this.typeLabel, null);
		this.contentPanel.add(this.connectionLabel, null);
		this.contentPanel.add(this.nameField, null);
		this.contentPanel.add(this.keyField, null);
		this.contentPanel.add(this.localRadio, null);
		this.contentPanel.add(this.remoteRadio, null);
		this.contentPanel.add(this.serialLabel, null);
		this.contentPanel.add(this.ipLabel, null);
		this.contentPanel.add(this.deviceNumLabel, null);
		this.contentPanel.add(this.portCombo, null);
		this.contentPanel.add(this.ipField, null);
		this.contentPanel.add(this.deviceNumField, null);
		this.contentPanel.add(this.addressLabel, null);
		this.contentPanel.add(this.addressField, null);
		this.contentPanel.add(this.protocolCombo, null);
		this.contentPanel.add(this.emptyPanel, null);
		this.contentPanel.add(this.okButton, null);
		this.contentPanel.add(this.cancelButton, null);
		this.contentPanel.add(this.systemPanel, null);
		this.systemPanel.add(this.enabledCheck, null);
		this.systemPanel.add(this.delayAfterCheck, null);
		this.systemPanel.add(this.authCheck, null);
		this.systemPanel.add(this.authMinutesField, null);
		this.systemPanel.add(this.delayMinutesField, null);
		this.systemPanel.add(this.delayMinLabel, null);
		this.systemPanel.add(this.authMinLabel, null);
		this.contentPanel.add(this.upsPanel, null);
		this.upsPanel.add(this.delayEnabledCheck, null);
		this.upsPanel.add(this.delayLabel, null);
		this.upsPanel.add(this.delayValueField, null);
		this.upsPanel.add(this.upsDelayMinLabel, null);
		this.contentPanel.add(this.rebootPanel, null);
		this.rebootPanel.add(this.rebootEnabledCheck, null);
		this.rebootPanel.add(this.rebootDelayLabel, null);
		this.rebootPanel.add(this.rebootDelayField, null);
		this.rebootPanel.add(this.rebootMinLabel, null);
		// Only the last setBounds call on a component counts, so these four calls decide where the
		// reboot-panel controls finally appear. They match the positions used in upsPanel.
		this.rebootEnabledCheck.setBounds(new Rectangle(10, 28, 93, 33));
		this.rebootDelayField.setBounds(new Rectangle(203, 34, 45, 27));
		this.rebootDelayLabel.setBounds(new Rectangle(118, 35, 79, 21));
		this.rebootMinLabel.setBounds(new Rectangle(258, 35, 49, 26));
	}

	/**
	 * Fills portCombo for the first platform check that matches, tested in the order Windows,
	 * Linux, Solaris, then USB. The result is nine COM names, ten ttyS names, ten lettered tty
	 * names, or the single item usb.
	 */
	private void populatePortList()
	{
		if(OsDetector.isWindows())
		{
			this.portCombo.addItem("COM1");
			this.portCombo.addItem("COM2");
			this.portCombo.addItem("COM3");
			this.portCombo.addItem("COM4");
			this.portCombo.addItem("COM5");
			this.portCombo.addItem("COM6");
			this.portCombo.addItem("COM7");
			this.portCombo.addItem("COM8");
			this.portCombo.addItem("COM9");
		}
		else if(OsDetector.isLinux())
		{
			this.portCombo.addItem("/dev/ttyS0");
			this.portCombo.addItem("/dev/ttyS1");
			this.portCombo.addItem("/dev/ttyS2");
			this.portCombo.addItem("/dev/ttyS3");
			this.portCombo.addItem("/dev/ttyS4");
			this.portCombo.addItem("/dev/ttyS5");
			this.portCombo.addItem("/dev/ttyS6");
			this.portCombo.addItem("/dev/ttyS7");
			this.portCombo.addItem("/dev/ttyS8");
			this.portCombo.addItem("/dev/ttyS9");
		}
		else if(OsDetector.isSolaris())
		{
			this.portCombo.addItem("/dev/ttya");
			this.portCombo.addItem("/dev/ttyb");
			this.portCombo.addItem("/dev/ttyc");
			this.portCombo.addItem("/dev/ttyd");
			this.portCombo.addItem("/dev/ttye");
			this.portCombo.addItem("/dev/ttyf");
			this.portCombo.addItem("/dev/ttyg");
			this.portCombo.addItem("/dev/ttyh");
			this.portCombo.addItem("/dev/ttyi");
			this.portCombo.addItem("/dev/ttyl");
		}
		else if(OsDetector.usesUsbPort())
		{
			this.portCombo.addItem("usb");
		}
		else
		{
			// On any other platform the list stays empty and an error dialog with no
			// parent is shown. A local connection then cannot be saved.
			JOptionPane.showMessageDialog(null, "Non so che nome dare alle seriali! Piattaforma non supportata?", "Upsetup", JOptionPane.ERROR_MESSAGE);
		}

	}

	// A key has 12 characters: one of the known 6-character prefixes followed by "12" or "96".
	public static boolean isValidKey(String key)
	{
		// A null key is rejected before any length check or substring call can throw.
		if(key == null)
		{
			return false;
		}
		else if(key.length() != 12)
		{
			return false;
		}
		else
		{
			String prefix;
			// The prefix comparison ignores case, so a lower-case key can pass, and validateKey
			// stores it upper-cased. For example, HTSER196ABCD passes: its prefix matches and
			// characters 6 and 7 are 96.
			if(!(prefix = key.substring(0, 6)).equalsIgnoreCase("HTSER1") && !prefix.equalsIgnoreCase("HTSER2") && !prefix.equalsIgnoreCase("HTSER4") && !prefix.equalsIgnoreCase("SENTR1") && !prefix.equalsIgnoreCase("GPSER1"))
			{
				return false;
			}
			else
			{
				String code;
				// Characters 8 to 11 are not examined.
				return ((code = key.substring(6, 8)).equals("12") || code.equals("96"));
			}
		}
	}

	/**
	 * On success config.host is overwritten at once, before saveSettings runs its other checks, so
	 * a later rejection still leaves the new host in config. On failure an error message (type 0,
	 * JOptionPane.ERROR_MESSAGE) is shown and nothing is stored.
	 */
	private boolean validateKey()
	{
		String key;
		if(isValidKey(key = this.keyField.getText()))
		{
			this.config.host = key.toUpperCase();
			return true;
		}
		else
		{
			JOptionPane.showMessageDialog(this, this.messages.getString("invalidprtk"), "Upsetup", 0);
			return false;
		}
	}

	/**
	 * Maps the last two characters of protocol to a code: RU gives 1, RN 2, 55 3, B8 4, anything
	 * else 0. For example, XXRN gives 2. The match is case-sensitive, and protocol must be
	 * non-null with at least two characters, otherwise the call throws.
	 */
	public static int getModelCode(String protocol)
	{
		String suffix;
		if((suffix = protocol.substring(protocol.length() - 2)).equals("RU"))
		{
			return 1;
		}
		else if(suffix.equals("RN"))
		{
			return 2;
		}
		else if(suffix.equals("55"))
		{
			return 3;
		}
		else
		{
			return suffix.equals("B8") ? 4 : 0;
		}
	}

	// Connection type: 0 for a local serial connection, 3 for a remote one.
	private void updateConnectionFields()
	{
		// Writes config.connection directly, so the radio choice changes config before OK is pressed.
		this.config.connection = 3;
		if(this.localRadio.isSelected())
		{
			this.config.connection = 0;
		}

		// Local enables the serial port and address fields; remote enables the IP, device number
		// and protocol fields. Disabled fields keep their text, and saveSettings still parses and
		// stores them, so a disabled numeric field must still hold a whole number.
		this.portCombo.setEnabled(this.localRadio.isSelected());
		this.addressField.setEnabled(this.localRadio.isSelected());
		this.ipField.setEnabled(this.remoteRadio.isSelected());
		this.deviceNumField.setEnabled(this.remoteRadio.isSelected());
		this.protocolCombo.setEnabled(this.remoteRadio.isSelected());
	}

	/**
	 * Package-level static entry point into the private updateConnectionFields.
	 */
	static void onConnectionChanged(UpsSetupDialog dialog)
	{
		dialog.updateConnectionFields();
	}

	/**
	 * Enables delayAfterCheck and both minute fields only while enabledCheck is selected, and
	 * copies its state into authCheck.
	 */
	private void updateEnabledFields()
	{
		this.delayAfterCheck.setEnabled(this.enabledCheck.isSelected());
		this.authCheck.setSelected(this.enabledCheck.isSelected());
		this.delayMinutesField.setEnabled(this.enabledCheck.isSelected());
		this.authMinutesField.setEnabled(this.enabledCheck.isSelected());
	}

	/**
	 * Package-level static entry point into the private updateEnabledFields.
	 */
	static void onEnabledChanged(UpsSetupDialog dialog)
	{
		dialog.updateEnabledFields();
	}

	/**
	 * Returns at the first failed check without closing the dialog, leaving the form as typed.
	 * Example: a device number of abc passes the key and port checks but fails parseInt. The
	 * invalidnum message is shown and the method returns, with only config.host and
	 * config.connection already changed.
	 */
	private void saveSettings()
	{
		// Order matters: the key is checked and stored first, then the serial port and the numbers
		// are checked, and only then are the remaining fields copied.
		if(this.validateKey())
		{
			// config.connection follows the radio selection through updateConnectionFields. Only a local
			// connection (0) needs a serial port.
			if(this.portCombo.getSelectedItem() == null && this.config.connection == 0)
			{
				JOptionPane.showMessageDialog(this, this.messages.getString("invalidser"), "Upsetup", 0);
				return;
			}

			// A numeric field holding no whole number is refused before any field is written, and
			// the dialog stays open.
			try
			{
				// Integer.parseInt accepts an optional sign, so -5 passes. An empty field,
				// surrounding spaces or a value beyond the int range fail.
				for(JTextField field : new JTextField[] {this.deviceNumField, this.addressField, this.delayMinutesField, this.authMinutesField, this.delayValueField, this.rebootDelayField})
					Integer.parseInt(field.getText());
			}
			catch(NumberFormatException e)
			{
				JOptionPane.showMessageDialog(this, this.messages.getString("invalidnum"), "Upsetup", 0);
				return;
			}

			// config is the instance passed to the constructor and is changed field by field.
			this.config.name = this.nameField.getText();
			// Stored for a remote connection too; it is null when the port list is empty.
			this.config.serialPort = (String) this.portCombo.getSelectedItem();
			this.config.ipAddress = this.ipField.getText();
			this.config.deviceNumber = Integer.parseInt(this.deviceNumField.getText());
			this.config.address = Integer.parseInt(this.addressField.getText());
			this.config.notify = this.windowCheck.isSelected();
			this.config.systemShutdown = this.enabledCheck.isSelected();
			this.config.systemShutdownDelayAllowed = this.delayAfterCheck.isSelected();
			this.config.systemShutdownDelay = Integer.parseInt(this.delayMinutesField.getText());
			this.config.systemShutdownLead = Integer.parseInt(this.authMinutesField.getText());
			this.config.upsShutdown = this.delayEnabledCheck.isSelected();
			this.config.upsShutdownDelay = Integer.parseInt(this.delayValueField.getText());
			this.config.upsReboot = this.rebootEnabledCheck.isSelected();
			this.config.upsRebootDelay = Integer.parseInt(this.rebootDelayField.getText());
			if(this.editMode)
			{
				this.mainFrame.selectUps(this.config);
			}
			else
			{
				// A new UPS starts with snmpPort and snmpTrapPort at 0. Editing keeps their current
				// values.
				this.config.snmpPort = 0;
				this.config.snmpTrapPort = 0;
				this.mainFrame.addUps(this.config);
			}

			// Reached only after every check has passed; dispose closes the dialog and releases
			// its window resources.
			this.dispose();
		}
	}

	/**
	 * Package-level static entry point into the private saveSettings.
	 */
	static void onOk(UpsSetupDialog dialog)
	{
		dialog.saveSettings();
	}
}
