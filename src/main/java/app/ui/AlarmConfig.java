/*
 * Holds one device's alarm settings and acts on incoming traps. The constructor fills the level
 * table, then the email, SMS, script and log settings through their panels' loaders, and finally a
 * list of defaults read from ConfigIRMS.xml. dispatchTrap then works from that state. For each
 * trap it picks an event description and maps the event to a level through alarmIndexes. That
 * level decides whether to log, whether to run a command, and which email and SMS recipients get a
 * message. The per-level arrays are shared with the settings dialogs, which replace them when
 * their settings are saved.
 */
package app.ui;

import irms.IrmsOutletPanel;

import Venus.manager.AlarmConfigPanel;
import Venus.manager.EmailSettingsPanel;
import Venus.manager.LogConfigPanel;
import Venus.manager.ManagerConsole;
import Venus.manager.ScriptPanel;
import Venus.manager.SmsConfigPanel;
import Venus.manager.SnmpTreeNode;

import app.sms.MailSender;
import app.gui.SmsSender;

import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

public class AlarmConfig
{
	private String deviceName;
	/**
	 * Read from the i18n/ups bundle when the class is loaded, so a missing key makes class
	 * initialization fail.
	 */
	public static final String alarmLevelNames[] = {
		ResourceBundle.getBundle("i18n/ups").getString("alarml1"), ResourceBundle.getBundle("i18n/ups").getString("alarml2"), ResourceBundle.getBundle("i18n/ups").getString("alarml3"), ResourceBundle.getBundle("i18n/ups").getString("alarml4"), ResourceBundle.getBundle("i18n/ups").getString("alarml5"), ResourceBundle.getBundle("i18n/ups").getString("alarml6")
	};
	/**
	 * Has 29 entries in event order, so message codes 24 to 52 and other codes 0 to 57 fall inside
	 * it when dispatchTrap indexes it.
	 */
	public static final String eventDescriptions[] = {
		ResourceBundle.getBundle("i18n/ManagerBundle").getString("batbad"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("onbat"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("lowbat"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("depbat"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("tembad"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("inbad"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("outbad"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("outoverload"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("onbpass"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("bypbad"), 
		ResourceBundle.getBundle("i18n/ManagerBundle").getString("outoffar"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("upsoffar"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("chfail"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("upsoutf"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("upssoff"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("fanfal"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("fusefal"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("genfau"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("diatestfal"), 
		ResourceBundle.getBundle("i18n/ManagerBundle").getString("commlost"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("awapow"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("shutpen"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("shuimm"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("test"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("irmsoverload"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("irmsblackout"), 
		ResourceBundle.getBundle("i18n/ManagerBundle").getString("devicecommlost"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("devicecommrest"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("mainteinance")
	};
	/**
	 * Maps an event description to its alarm level. The lists below are indexed by that level.
	 */
	public int alarmIndexes[];
	/**
	 * Holds one Vector of address strings per alarm level, indexed by alarmIndexes[event];
	 * EmailSettingsDialog replaces the whole array when it saves.
	 */
	public Vector emailRecipients[];
	public String mailServer;
	public String mailSender;
	/**
	 * Uses the same per-level layout for SMS numbers; SmsSettingsDialog replaces it on save,
	 * together with the provider, username, password and sender fields.
	 */
	public Vector smsRecipients[];
	public String smsProvider;
	public String smsUsername;
	public String smsPassword;
	public String smsSender;
	/**
	 * logEnabled and commandEnabled are per-level switches, and commands holds the command line
	 * run for a level when its switch is on.
	 */
	public boolean logEnabled[];
	public boolean commandEnabled[];
	public String commands[];

	public AlarmConfig(String deviceName, IrmsOutletPanel irmsDataPanel)
	{
		this.deviceName = deviceName;
		// All settings are loaded during construction, before any trap can be passed to this
		// instance.
		initialize(irmsDataPanel);
	}

	/**
	 * The level is looked up by description. Message events use event - 24, for example
	 * 43 -> eventDescriptions[19]. Other events use event >> 1, for example 5 -> end of
	 * eventDescriptions[2].
	 */
	public void dispatchTrap(SnmpTreeNode node, int event, ManagerConsole console, boolean isMessage)
	{
		String desc;
		if(isMessage)
			desc = eventDescriptions[event - 24];
		else
		{
			// odd event codes mark the end of the event with the same description
			if(event % 2 == 1)
				desc = ResourceBundle.getBundle("i18n/ManagerBundle").getString("endevent") + " " + eventDescriptions[event >> 1];
			else
				desc = eventDescriptions[event >> 1];
		}
		
		// The code is reduced to the same index that chose desc, so the description and the level
		// come from one entry; for example, event 5 gives index 2 and level alarmIndexes[2].
		event = isMessage ? event - 24 : event >> 1;
		if(logEnabled[alarmIndexes[event]])
		{
			// Each action first writes a timestamp line and a message line to the console.
			String date = DateFormat.getDateTimeInstance().format(new Date());
			console.appendMessage(date);
			console.appendMessage(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap17"));
			console.getManager().eventLog.log(node.getName(), desc);
		}
		
		if(commandEnabled[alarmIndexes[event]])
		{
			String date = DateFormat.getDateTimeInstance().format(new Date());
			console.appendMessage(date);
			console.appendMessage(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap18"));
			try
			{
				// The command runs as a separate process; any exception from starting it is
				// dropped, so the email and SMS steps still run.
				Runtime.getRuntime().exec(commands[alarmIndexes[event]]);
			}
			catch(Exception exception)
			{
			}
		}
		Iterator iterator;
		// Each recipient of the level gets a separate message; an empty Vector sends none.
		for(iterator = emailRecipients[alarmIndexes[event]].iterator(); iterator.hasNext();)
		{
			String recipient = (String)iterator.next();
			String date = DateFormat.getDateTimeInstance().format(new Date());
			console.appendMessage(date);
			console.appendMessage(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap19") + " " + recipient);
			// The body carries the description, the node's name and IP, and this device's name.
			MailSender.sendMessage(mailServer, mailSender, recipient, ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap20"), ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap21") + "\n" + desc + "\n" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap22") + "\n" + node.getName() + "/" + node.ip + "\n\n\n" + deviceName + ".");
		}

		for(iterator = smsRecipients[alarmIndexes[event]].iterator(); iterator.hasNext();)
		{
			String recipient = (String)iterator.next();
			String date = DateFormat.getDateTimeInstance().format(new Date());
			console.appendMessage(date);
			console.appendMessage(ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap28") + " " + recipient);
			// The SMS text carries the description and the node's name and IP, but not the device
			// name.
			SmsSender.send(smsProvider, smsUsername, smsPassword, smsSender, recipient, ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap21") + " " + desc + "\n" + ResourceBundle.getBundle("i18n/ManagerBundle").getString("trap22") + "\n" + node.getName() + "/" + node.ip);
		}

	}

	private void initialize(IrmsOutletPanel irmsDataPanel)
	{
		alarmIndexes = AlarmConfigPanel.loadAlarmLevels();
		EmailSettingsPanel.loadConfig(this);
		SmsConfigPanel.loadSmsSettings(this);
		ScriptPanel.loadConfigInto(this);
		LogConfigPanel.loadLogConfig(this);
		// Runs last because it also calls resetLimits on the panel passed in.
		loadConfig(irmsDataPanel);
	}

	private void loadConfig(IrmsOutletPanel irmsDataPanel)
	{
		try
		{
			// skip the leading entries of the file; only the int[] after them is used here
			XMLDecoder xmldecoder = new XMLDecoder(new BufferedInputStream(new FileInputStream("ConfigIRMS.xml")));
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			xmldecoder.readObject();
			// Thirty objects are discarded above, so the int[] has to be the 31st object in the
			// file. Any other type throws ClassCastException, which the catch prints, and
			// defaultValues and the panel limits are left unchanged.
			IrmsOutletPanel.defaultValues = (int[])xmldecoder.readObject();
			// An array shorter than eight throws here after defaultValues has already been
			// replaced, and resetLimits is then skipped.
			for(int i = 0; i < 8; i++)
				System.out.println(IrmsOutletPanel.defaultValues[i]);

			irmsDataPanel.resetLimits();
		}
		catch(Exception exception)
		{
			// A missing or unreadable file is printed, and the constructor still completes.
			exception.printStackTrace();
		}
	}
}
