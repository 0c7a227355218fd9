/*
 * Shows a modal AWT dialog for editing the modem settings held in one ModemData object, filling
 * each control from that object's fields when the dialog is built. OK copies the port, type, init
 * and dial values back, pushes the previous number into the history, and calls saveModemData
 * before disposing the dialog. Cancel and the window's close box only hide and dispose it, so the
 * object keeps its old values.
 */
package app.modem;

import app.gui.OsDetector;
import com.ups.comm.ModemData;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

public class ModemSettingsDialog extends Dialog
{

	ModemData modem;
	private Choice portChoice;
	private Choice typeChoice;
	public TextField initField;
	private TextField dialField;
	public TextField telField;
	public List numberList;

	public ModemSettingsDialog(Frame owner, ModemData modem)
	{
		super(owner, true);
		this.modem = modem;
		ResourceBundle bundle = ResourceBundle.getBundle("i18n/ups");
		setTitle(bundle.getString("modem"));
		portChoice = new Choice();
		// an empty port sends no SMS
		portChoice.add("");
		String[] ports = OsDetector.getSerialPortNames();
		for (int i = 0; i < ports.length; i++)
			portChoice.add(ports[i]);
		portChoice.select(modem.port);
		typeChoice = new Choice();
		typeChoice.add("GSM");
		typeChoice.add("Analog");
		typeChoice.select(modem.type);
		initField = new TextField(modem.init);
		dialField = new TextField(modem.dial);
		telField = new TextField(modem.tel);
		numberList = new List(4);
		// Only non-empty history numbers are listed, so tel2 to tel5 must not be null.
		String[] earlier = { modem.tel2, modem.tel3, modem.tel4, modem.tel5 };
		for (int i = 0; i < earlier.length; i++)
			if (earlier[i].length() > 0)
				numberList.add(earlier[i]);

		Panel fields = new Panel(new GridLayout(0, 2, 5, 5));
		fields.add(new Label(bundle.getString("serial")));
		fields.add(portChoice);
		fields.add(new Label(bundle.getString("modemtype")));
		fields.add(typeChoice);
		fields.add(new Label(bundle.getString("modeminit")));
		fields.add(initField);
		fields.add(new Label(bundle.getString("modemdial")));
		fields.add(dialField);
		fields.add(new Label(bundle.getString("modemtel")));
		fields.add(telField);
		fields.add(new Label(bundle.getString("modemtels")));
		add(fields, BorderLayout.NORTH);
		add(numberList, BorderLayout.CENTER);
		Panel buttons = new Panel();
		Button ok = new Button(bundle.getString("OK"));
		ok.addActionListener(e -> saveSettings());
		buttons.add(ok);
		Button cancel = new Button(bundle.getString("Cancel"));
		cancel.addActionListener(e -> hideDialog(null));
		buttons.add(cancel);
		add(buttons, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) { hideDialog(event); }
		});
	}

	/**
	 * Copies the controls back into the same ModemData object the caller passed in, so the caller
	 * sees the changes even before they are saved.
	 */
	private void saveSettings()
	{
		modem.port = portChoice.getSelectedItem();
		modem.type = typeChoice.getSelectedItem();
		modem.init = initField.getText();
		modem.dial = dialField.getText();

		// The history shifts from the oldest slot downwards, so each slot is copied before it is
		// overwritten and the old tel5 is dropped. Example: with tel "111" and tel2 "222", the
		// result is tel2 "111", tel3 "222", and tel set from the field. Saving an unchanged number
		// stores it twice.
		modem.tel5 = modem.tel4;
		modem.tel4 = modem.tel3;
		modem.tel3 = modem.tel2;
		modem.tel2 = modem.tel;
		modem.tel = telField.getText();

		// after that temporary modem data are saved
		modem.saveModemData();
		dispose();
	}

	private void hideDialog(WindowEvent event)
	{
		setVisible(false);
		dispose();
	}
}
