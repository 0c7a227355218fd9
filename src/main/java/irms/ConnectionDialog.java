/*
 * Shows a modal dialog for choosing local (serial) or remote (SNMP) connection, the SNMP port, the
 * polling time, the GET and SET communities, and eight device rows, each with an enable flag, a
 * host and a description. The constructor lays out the fixed-position widgets, wires the
 * listeners, fills the widgets from ConfigIRMS.xml and centres the dialog. saveConfig writes the
 * values back to that file as a fixed sequence of XMLEncoder objects, and loadConfig reads them in
 * the same order. IRMSTools.loadConfig reads the file in that order too, so the three must change
 * together. The static wrappers let other classes in the package reach the private save and
 * refresh methods.
 */
package irms;

import ups.ui.ScreenUtils;
import app.gui.OsDetector;

import java.awt.Rectangle;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Implements the dialog that lets the user change connection options,
 * like protocol and polling time
 */
public class ConnectionDialog extends JDialog
{
// Variabili di interfaccia grafica

	private JRadioButton localRadio	    	= new JRadioButton();
	/**
	 * Shares connectionGroup with localRadio, so selecting one clears the other. Neither is
	 * selected until loadConfig reads a saved choice.
	 */
	private JRadioButton remoteRadio	    	= new JRadioButton();
	private ButtonGroup connectionGroup    = new ButtonGroup();
	private JLabel serialPortLabel		  	= new JLabel();
	/**
	 * Items come from OsDetector.getSerialPortNames in addListeners. Because the combo box is not
	 * editable, loadConfig reselects the saved port only if it is among those items.
	 */
	private JComboBox serialPortCombo	   	= new JComboBox();
	private JLabel snmpPortLabel			 	= new JLabel();
	private JTextField snmpPortField    		= new JTextField();
	private JLabel pollingLabel			 	= new JLabel();
	private JTextField pollingField     		= new JTextField();
	private JTextField getCommunityField 	= new JTextField();
	private JTextField setCommunityField	= new JTextField();
	private JLabel enableDeviceLabel			= new JLabel();
	private JLabel ipLabel						= new JLabel();
	private JLabel descriptionLabel			= new JLabel();
	private JLabel getCommunityLabel			 	= new JLabel();
	private JLabel setCommunityLabel				= new JLabel();
	
	/**
	 * Row i of the device table is deviceEnableBox i, deviceIpField i and deviceDescField i. The
	 * same index becomes the unit number in IRMSTools, since it reads the saved blocks in row
	 * order.
	 */
	private JCheckBox deviceEnableBox0		= new JCheckBox();
	private JCheckBox deviceEnableBox1		= new JCheckBox();
	private JCheckBox deviceEnableBox2		= new JCheckBox();
	private JCheckBox deviceEnableBox3		= new JCheckBox();
	private JCheckBox deviceEnableBox4		= new JCheckBox();
	private JCheckBox deviceEnableBox5		= new JCheckBox();
	private JCheckBox deviceEnableBox6		= new JCheckBox();
	private JCheckBox deviceEnableBox7		= new JCheckBox();

	/**
	 * Host name or IP address of each unit, saved as entered.
	 */
	private JTextField deviceIpField0		= new JTextField();
	private JTextField deviceIpField1		= new JTextField();
	private JTextField deviceIpField2		= new JTextField();
	private JTextField deviceIpField3		= new JTextField();
	private JTextField deviceIpField4		= new JTextField();
	private JTextField deviceIpField5		= new JTextField();
	private JTextField deviceIpField6		= new JTextField();
	private JTextField deviceIpField7		= new JTextField();
	
	/**
	 * Free text that IRMSTools joins with the host or serial port to form a unit window title.
	 */
	private JTextField deviceDescField0		= new JTextField();
	private JTextField deviceDescField1		= new JTextField();
	private JTextField deviceDescField2		= new JTextField();
	private JTextField deviceDescField3		= new JTextField();
	private JTextField deviceDescField4		= new JTextField();
	private JTextField deviceDescField5		= new JTextField();
	private JTextField deviceDescField6		= new JTextField();
	private JTextField deviceDescField7		= new JTextField();	

	private JButton okButton                = new JButton();
	private JButton cancelButton            = new JButton();

	public ConnectionDialog(JFrame parent)
	{
		// The true flag makes the dialog modal, so making it visible blocks the calling code until
		// the dialog is hidden or disposed.
		super(parent,"IRMS Connection",true);

		try
		{
			// Listeners are added before loadConfig, so the values it loads fire them, and
			// addListeners also fills the port list that loadConfig selects from. Any exception
			// here is printed, and the remaining steps, centring included, are skipped.
			buildLayout();
			addListeners();
			loadConfig();
			// Centres a 460 by 520 window, which has room for the buttons laid out between y 440
			// and 470.
			ScreenUtils.centerWindow(this,460,520);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Writes 31 objects in a fixed order and overwrites the previous file. A
	 * FileNotFoundException, for example for an unwritable directory, is printed and nothing is
	 * saved.
	 */
	private void saveConfig()
	{
	    try
		{
  		 	 	// The relative name places the file in the current working directory, the same
  		 	 	// path that both loadConfig methods open.
  		 	 	XMLEncoder encoder=new XMLEncoder(new BufferedOutputStream(new FileOutputStream("ConfigIRMS.xml")));
		 	 	// Boolean true means local serial mode, which IRMSTools turns into protocol code
		 	 	// 1. The value is boxed because XMLEncoder writes objects only.
		 	 	encoder.writeObject(new Boolean(localRadio.isSelected()));
		 	 	// The selected item is written as it is; it is null when the combo box holds no
		 	 	// ports.
		 	 	encoder.writeObject(serialPortCombo.getSelectedItem());
		 	 	// Port and polling time are stored as raw field text. IRMSTools parses both with
		 	 	// Integer.parseInt and treats the polling value as seconds.
		 	 	encoder.writeObject(snmpPortField.getText());
		 	 	encoder.writeObject(pollingField.getText());
		 	 	encoder.writeObject(getCommunityField.getText());
		 	 	encoder.writeObject(setCommunityField.getText());
		 	 	
		 	 	// Eight host entries come first, then eight descriptions, then eight enable flags,
		 	 	// each block in row order 0 to 7. IRMSTools fills hostNames, deviceDescriptions
		 	 	// and deviceEnabled from these blocks.
		 	 	encoder.writeObject(deviceIpField0.getText());
		 	 	encoder.writeObject(deviceIpField1.getText());
		 	 	encoder.writeObject(deviceIpField2.getText());
		 	 	encoder.writeObject(deviceIpField3.getText());
		 	 	encoder.writeObject(deviceIpField4.getText());
		 	 	encoder.writeObject(deviceIpField5.getText());
		 	 	encoder.writeObject(deviceIpField6.getText());
		 	 	encoder.writeObject(deviceIpField7.getText());
		 	 	
		 	 	encoder.writeObject(deviceDescField0.getText());
		 	 	encoder.writeObject(deviceDescField1.getText());
		 	 	encoder.writeObject(deviceDescField2.getText());
		 	 	encoder.writeObject(deviceDescField3.getText());
		 	 	encoder.writeObject(deviceDescField4.getText());
		 	 	encoder.writeObject(deviceDescField5.getText());
		 	 	encoder.writeObject(deviceDescField6.getText());
		 	 	encoder.writeObject(deviceDescField7.getText());
		 	 	
		 	 	encoder.writeObject(new Boolean(deviceEnableBox0.isSelected()));
		 	 	encoder.writeObject(new Boolean(deviceEnableBox1.isSelected()));
		 	 	encoder.writeObject(new Boolean(deviceEnableBox2.isSelected()));
		 	 	encoder.writeObject(new Boolean(deviceEnableBox3.isSelected()));		 	 	
		 	 	encoder.writeObject(new Boolean(deviceEnableBox4.isSelected()));
		 	 	encoder.writeObject(new Boolean(deviceEnableBox5.isSelected()));
		 	 	encoder.writeObject(new Boolean(deviceEnableBox6.isSelected()));
		 	 	encoder.writeObject(new Boolean(deviceEnableBox7.isSelected()));		 	 	
		 	 	
		 	 	// The last entry is the shared IrmsOutletPanel.defaultValues array. IRMSTools reads at
		 	 	// least 8 values from it.
		 	 	encoder.writeObject(IrmsOutletPanel.defaultValues);
		 	 	// close flushes the buffered stream and ends the XML document. Without it the file
		 	 	// may be left incomplete.
		 	 	encoder.close();   

		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Package-level entry that lets code elsewhere in irms trigger the private save.
	 */
	static void saveConfig(ConnectionDialog dialog)
	{
		dialog.saveConfig();
	}


	/**
	 * Restores the widgets from ConfigIRMS.xml in the exact order saveConfig wrote them. If the
	 * file is missing, the error is printed and the defaults set by buildLayout stay. Fewer
	 * entries, or entries of another type, make readObject or a cast throw, and the constructor's
	 * catch then prints the exception.
	 */
	private void loadConfig()
	{
		try
		{
		 	 	XMLDecoder decoder=new XMLDecoder(new BufferedInputStream(new FileInputStream("ConfigIRMS.xml")));
		 	 	// Selecting either radio button clears the other through the shared ButtonGroup
		 	 	// and fires the mode listeners added earlier.
		 	 	if(((Boolean)decoder.readObject()).booleanValue())
	 	 			localRadio.setSelected(true);
		 	 	else
		 	 		remoteRadio.setSelected(true);	 	 		
		 	 	serialPortCombo.setSelectedItem(decoder.readObject());
		 	 	snmpPortField.setText((String)decoder.readObject());
		 	 	pollingField.setText((String)decoder.readObject());
		 	 	getCommunityField.setText((String)decoder.readObject());
		 	 	setCommunityField.setText((String)decoder.readObject());

		 	 	deviceIpField0.setText((String)decoder.readObject());
		 	 	deviceIpField1.setText((String)decoder.readObject());
		 	 	deviceIpField2.setText((String)decoder.readObject());
		 	 	deviceIpField3.setText((String)decoder.readObject());		 	 	
		 	 	deviceIpField4.setText((String)decoder.readObject());
		 	 	deviceIpField5.setText((String)decoder.readObject());
		 	 	deviceIpField6.setText((String)decoder.readObject());
		 	 	deviceIpField7.setText((String)decoder.readObject());		 	 		 	 	
		 	 	
		 	 	deviceDescField0.setText((String)decoder.readObject());
		 	 	deviceDescField1.setText((String)decoder.readObject());
		 	 	deviceDescField2.setText((String)decoder.readObject());
		 	 	deviceDescField3.setText((String)decoder.readObject());		 	 	
		 	 	deviceDescField4.setText((String)decoder.readObject());
		 	 	deviceDescField5.setText((String)decoder.readObject());
		 	 	deviceDescField6.setText((String)decoder.readObject());
		 	 	deviceDescField7.setText((String)decoder.readObject());		 	 		 	 	
		 	 		 	 	
		 	 	// Each box that changes from unchecked to checked fires its EnableFieldListener,
		 	 	// which enables the matching IP field.
		 	 	deviceEnableBox0.setSelected(((Boolean)decoder.readObject()).booleanValue());
		 	 	deviceEnableBox1.setSelected(((Boolean)decoder.readObject()).booleanValue());
		 	 	deviceEnableBox2.setSelected(((Boolean)decoder.readObject()).booleanValue());
		 	 	deviceEnableBox3.setSelected(((Boolean)decoder.readObject()).booleanValue());
		 	 	deviceEnableBox4.setSelected(((Boolean)decoder.readObject()).booleanValue());
		 	 	deviceEnableBox5.setSelected(((Boolean)decoder.readObject()).booleanValue());
		 	 	deviceEnableBox6.setSelected(((Boolean)decoder.readObject()).booleanValue());
		 	 	deviceEnableBox7.setSelected(((Boolean)decoder.readObject()).booleanValue());
		 	 	
		 	    // Assigns the static field, so the loaded values are shared by every IrmsOutletPanel.
		 	    IrmsOutletPanel.defaultValues=(int[])decoder.readObject();
		 	 	decoder.close();

		 	 	// setSelected fires an item event only when the state actually changes. A box
		 	 	// loaded as unchecked, already its default, would therefore leave its IP field
		 	 	// enabled. This call brings all eight fields in line with their boxes.
		 	 	updateFieldStates();
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}


	private void addListeners()
	{
			localRadio.addItemListener(new LocalModeListener(this));
			remoteRadio.addItemListener(new RemoteModeListener(this));
     		
    		// Each enable box gets its own EnableFieldListener bound to the IP field of the same
    		// row, so checking box 3 enables only deviceIpField3.
    		deviceEnableBox0.addItemListener(new EnableFieldListener(this,deviceIpField0));
    		deviceEnableBox1.addItemListener(new EnableFieldListener(this,deviceIpField1));
    		deviceEnableBox2.addItemListener(new EnableFieldListener(this,deviceIpField2));
    		deviceEnableBox3.addItemListener(new EnableFieldListener(this,deviceIpField3));
    		deviceEnableBox4.addItemListener(new EnableFieldListener(this,deviceIpField4));
    		deviceEnableBox5.addItemListener(new EnableFieldListener(this,deviceIpField5));
    		deviceEnableBox6.addItemListener(new EnableFieldListener(this,deviceIpField6));
    		deviceEnableBox7.addItemListener(new EnableFieldListener(this,deviceIpField7));
    		// Ports are added in the order OsDetector returns them. With none, the combo box stays
    		// empty and its selection stays null.
    		String[] serialPorts=OsDetector.getSerialPortNames();
    		for(int a=0;a<serialPorts.length;a++)
    			serialPortCombo.addItem(serialPorts[a]);
    		// OK goes through ApplyListener and Cancel through CloseListener, and both are given
    		// this dialog.
    		okButton.addActionListener(new ApplyListener(this));
    		cancelButton.addActionListener(new CloseListener(this));
	}

	/**
	 * Enables each IP field exactly when the box in its row is checked. The description fields are
	 * left as they are.
	 */
	private void updateFieldStates()
	{
	 	 deviceIpField0.setEnabled(deviceEnableBox0.isSelected());
	 	 deviceIpField1.setEnabled(deviceEnableBox1.isSelected());
	 	 deviceIpField2.setEnabled(deviceEnableBox2.isSelected());
	 	 deviceIpField3.setEnabled(deviceEnableBox3.isSelected());
	 	 deviceIpField4.setEnabled(deviceEnableBox4.isSelected());
	 	 deviceIpField5.setEnabled(deviceEnableBox5.isSelected());
	 	 deviceIpField6.setEnabled(deviceEnableBox6.isSelected());
	 	 deviceIpField7.setEnabled(deviceEnableBox7.isSelected()); 		
	}

	/**
	 * Static wrapper around the private updateFieldStates, callable from other classes in the
	 * package.
	 */
	static void updateFieldStates(ConnectionDialog dialog)
	{
		dialog.updateFieldStates();
	}

	/**
	 * With a null layout manager, each component is placed only by its setBounds rectangle. A new
	 * widget therefore needs both bounds and an add call, or it has zero size and does not show.
	 */
	private void buildLayout() throws Exception
	{
		 getContentPane().setLayout(null);
  		 connectionGroup.add(localRadio);
  		 localRadio.setText("Local");
  		 localRadio.setBounds(new Rectangle(30,30,117,20));
  		 connectionGroup.add(remoteRadio);
  		 remoteRadio.setText("Remote (SNMP)");
  		 remoteRadio.setBounds(new Rectangle(30,60,117,20));
  		 serialPortLabel.setText("Serial port");
  		 serialPortLabel.setBounds(new Rectangle(200, 30, 78, 20));
  		 serialPortCombo.setBounds(new Rectangle(300,30, 120, 20));
  		 snmpPortLabel.setText("SNMP port");
  		 snmpPortLabel.setBounds(new Rectangle(200,60,130, 20));
  		 // Defaults shown when no saved file exists: SNMP port 161, polling every 5 seconds, and
  		 // communities public and private.
  		 snmpPortField.setText("161");
  		 snmpPortField.setBounds(new Rectangle(350,60,70,20));
  		 pollingLabel.setText("Polling time (sec.)");
  		 pollingLabel.setBounds(new Rectangle(200,90,130,20));
  		 pollingField.setText("5");
  		 pollingField.setBounds(new Rectangle(350,90,70,20));
  		 getCommunityLabel.setText("GET community");
  		 getCommunityLabel.setBounds(new Rectangle(30,120,100,20));
  		 getCommunityField.setText("public");
  		 getCommunityField.setBounds(new Rectangle(130,120,70,20));
  		 setCommunityLabel.setText("SET community");
  		 setCommunityLabel.setBounds(new Rectangle(250,120,100,20));
  		 setCommunityField.setText("private");
  		 setCommunityField.setBounds(new Rectangle(350,120,70,20));
  		 enableDeviceLabel.setText("Enable device");
  		 enableDeviceLabel.setBounds(new Rectangle(35,150,117,26));
  		 ipLabel.setText("IP address or Hostname");
  		 ipLabel.setBounds(new Rectangle(150,150,120,20));
  		 descriptionLabel.setText("Description");
  		 descriptionLabel.setBounds(new Rectangle(300,150,120,20));
  		 // Device rows start at y 180 and step down by 30 pixels, so row i sits at 180 + 30 × i.
  		 // Row 7 lands at 390, above the buttons at 440.
  		 deviceEnableBox0.setText("0");
  		 deviceEnableBox0.setBounds(new Rectangle(60,180,60,20));
	 	 deviceEnableBox1.setText("1");
	 	 deviceEnableBox1.setBounds(new Rectangle(60,210,60,20));
	 	 deviceEnableBox2.setText("2");
	 	 deviceEnableBox2.setBounds(new Rectangle(60,240,60,20));
	 	 deviceEnableBox3.setText("3");
	 	 deviceEnableBox3.setBounds(new Rectangle(60,270,60,20)); 
  		 deviceEnableBox4.setText("4");
  		 deviceEnableBox4.setBounds(new Rectangle(60,300,60,20));
	 	 deviceEnableBox5.setText("5");
	 	 deviceEnableBox5.setBounds(new Rectangle(60,330,60,20));
	 	 deviceEnableBox6.setText("6");
	 	 deviceEnableBox6.setBounds(new Rectangle(60,360,60,20));
	 	 deviceEnableBox7.setText("7");
	 	 deviceEnableBox7.setBounds(new Rectangle(60,390,60,20));	 	 		 			
  		 // The IP fields reuse the row y values in the column at x 150; the description fields use
  		 // x 300.
  		 deviceIpField0.setBounds(new Rectangle(150,180,120,20));
	 	 deviceIpField1.setBounds(new Rectangle(150,210,120,20));
	 	 deviceIpField2.setBounds(new Rectangle(150,240,120,20));
	 	 deviceIpField3.setBounds(new Rectangle(150,270,120,20));
  		 deviceIpField4.setBounds(new Rectangle(150,300,120,20));
	 	 deviceIpField5.setBounds(new Rectangle(150,330,120,20));
	 	 deviceIpField6.setBounds(new Rectangle(150,360,120,20));
	 	 deviceIpField7.setBounds(new Rectangle(150,390,120,20));  		 	 	
  		 deviceDescField0.setBounds(new Rectangle(300,180,120,20));
	 	 deviceDescField1.setBounds(new Rectangle(300,210,120,20));
	 	 deviceDescField2.setBounds(new Rectangle(300,240,120,20));
	 	 deviceDescField3.setBounds(new Rectangle(300,270,120,20));
  		 deviceDescField4.setBounds(new Rectangle(300,300,120,20));
	 	 deviceDescField5.setBounds(new Rectangle(300,330,120,20));
	 	 deviceDescField6.setBounds(new Rectangle(300,360,120,20));
	 	 deviceDescField7.setBounds(new Rectangle(300,390,120,20));
  		 okButton.setText("OK");
  		 okButton.setBounds(new Rectangle(80,440,100,30));
  		 cancelButton.setText("Cancel");
  		 cancelButton.setBounds(new Rectangle(280,440,100,30));

		  getContentPane().add(localRadio, null);
		  getContentPane().add(remoteRadio, null);
		  getContentPane().add(serialPortLabel, null);
		  getContentPane().add(serialPortCombo, null);
		  getContentPane().add(snmpPortLabel, null);
		  getContentPane().add(snmpPortField, null);
		  getContentPane().add(pollingLabel, null);
		  getContentPane().add(pollingField, null);
		  getContentPane().add(getCommunityLabel, null);
		  getContentPane().add(getCommunityField, null);
		  getContentPane().add(setCommunityLabel, null);
		  getContentPane().add(setCommunityField, null);
		  getContentPane().add(enableDeviceLabel,null);
		  getContentPane().add(ipLabel,null);
		  getContentPane().add(deviceEnableBox0,null);
	 	  getContentPane().add(deviceEnableBox1,null);
	 	  getContentPane().add(deviceEnableBox2,null);
	 	  getContentPane().add(deviceEnableBox3,null);	 	  
  		  getContentPane().add(deviceEnableBox4,null);
	 	  getContentPane().add(deviceEnableBox5,null);
	 	  getContentPane().add(deviceEnableBox6,null);
	 	  getContentPane().add(deviceEnableBox7,null);	 	  
		  getContentPane().add(deviceIpField0,null);
	 	  getContentPane().add(deviceIpField1,null);
	 	  getContentPane().add(deviceIpField2,null);
	 	  getContentPane().add(deviceIpField3,null);
	 	  getContentPane().add(deviceIpField4,null);
	 	  getContentPane().add(deviceIpField5,null);
	 	  getContentPane().add(deviceIpField6,null);
	 	  getContentPane().add(deviceIpField7,null); 	  	 	  
		  getContentPane().add(descriptionLabel,null);
		  getContentPane().add(deviceDescField0,null);
	 	  getContentPane().add(deviceDescField1,null);
	 	  getContentPane().add(deviceDescField2,null);
	 	  getContentPane().add(deviceDescField3,null);
	 	  getContentPane().add(deviceDescField4,null);
	 	  getContentPane().add(deviceDescField5,null);
	 	  getContentPane().add(deviceDescField6,null);
	 	  getContentPane().add(deviceDescField7,null); 	  	 	  	 		  	 	  
  		  getContentPane().add(okButton, null);
  		  getContentPane().add(cancelButton, null);
	}
}
