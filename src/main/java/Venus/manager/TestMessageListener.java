/*
 * Sends one SMS per entry in the owner's message list, each using the selected port, the center,
 * init and send field texts, and a fixed test text. An empty list sends nothing.
 */
package Venus.manager;

import app.gui.SmsSender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestMessageListener implements ActionListener {
	private final SmsConfigPanel owner;

	TestMessageListener(SmsConfigPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < owner.messageList.getModel().getSize(); i++) {
			SmsSender.send((String) owner.portCombo.getSelectedItem(),
					owner.centerField.getText(), owner.initField.getText(),
					owner.sendField.getText(), (String) owner.messageList
							.getModel().getElementAt(i),
					"Test message from PowerNETGuard");
		}
	}
}
