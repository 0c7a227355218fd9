/*
 * Menu action that opens a GroupsDialog over the setup frame, working on its UPS table model and
 * groups with the shared SetupFrame.groupFlags.
 */
package Venus;

import ups.ui.ScreenUtils;
import app.schedule.GroupsDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class ConfigureGroupsListener implements ActionListener {
	ConfigureGroupsListener(SetupFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e) {
		JDialog configWindow;
		(configWindow = new GroupsDialog(frame, true, frame.upsModel,
				frame.groups, SetupFrame.groupFlags)).setTitle(frame.bundle
				.getString("configruppi"));
		// Size and position are set before setVisible, so the dialog opens centred at 370 by 390.
		ScreenUtils.centerWindow(configWindow, 370, 390);
		configWindow.setVisible(true);
	}

	private final SetupFrame frame;
}
