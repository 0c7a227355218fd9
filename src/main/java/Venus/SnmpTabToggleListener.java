/*
 * Enables the setup frame's third tab, index 2, only while the SNMP check box is selected.
 */
package Venus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnmpTabToggleListener implements ActionListener
{
	SnmpTabToggleListener(SetupFrame frame) { this.frame = frame; }
	
	public void actionPerformed(ActionEvent e) { frame.tabs.setEnabledAt(2, frame.snmpBox.isSelected()); }
	
	private final SetupFrame frame;
}
