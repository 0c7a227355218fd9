package app.modem;

import com.ups.comm.ModemData;

import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.WindowEvent;

public class ModemSettingsDialog extends Dialog
{

	ModemData modem;
	private Choice portChoice;
	private Choice typeChoice;
	public TextField initField;
	private TextField dialField;
	public TextField tel1Field;
	public List numberList;

	public ModemSettingsDialog(Frame owner, ModemData modem)
	{
		super(owner, true);
		this.modem = modem;
	}

	private void saveSettings()
	{
		modem.port = portChoice.getSelectedItem();
		modem.type = typeChoice.getSelectedItem();
		modem.init = initField.getText();
		modem.dial = dialField.getText();

		// Shift the stored numbers down one slot, oldest first, so that no value is overwritten
		// before it is copied. The old tel5 is dropped and tel takes the new entry.
		modem.tel5 = modem.tel4;
		modem.tel4 = modem.tel3;
		modem.tel3 = modem.tel2;
		modem.tel2 = modem.tel;
		modem.tel = tel1Field.getText();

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
