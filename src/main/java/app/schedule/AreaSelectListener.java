/*
 * Lets the user pick one child folder of the panel's current folder from a choice dialog, and
 * stores the pick on the panel as its selected area.
 */
package app.schedule;

import Venus.manager.SnmpTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

class AreaSelectListener implements ActionListener{
	private final TreePanel panel;

	AreaSelectListener(TreePanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.selectedArea = (SnmpTreeNode)JOptionPane.showInputDialog(panel, ResourceBundle.getBundle("i18n/ManagerBundle").getString("selectarea"), "PowerNETGuard", JOptionPane.QUESTION_MESSAGE, null, panel.currentFolder.getChildrenFolder(), null);
		// A cancelled dialog returns null, which leaves hasArea as it was instead of clearing it.
		if(panel.selectedArea != null)panel.hasArea = true;
	}
}
