/*
 * Enables the bound text field when the watched checkbox becomes selected and disables it when the
 * checkbox is deselected, following each item state change.
 */
package irms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JTextField;

class EnableFieldListener implements ItemListener 
{
	JTextField textField;

	EnableFieldListener(ConnectionDialog dialog,JTextField textField) 
	{
		this.textField=textField;
	}

	public void itemStateChanged(ItemEvent e) 
	{
		textField.setEnabled(e.getStateChange()==ItemEvent.SELECTED);
	}
}
