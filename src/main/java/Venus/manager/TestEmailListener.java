package Venus.manager;

import app.sms.MailSender;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends one test mail per address in the shown list, through the server and sender fields.
 */
class TestEmailListener implements ActionListener {
	private final EmailSettingsPanel owner;

	TestEmailListener(EmailSettingsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// An empty list sends nothing.
		for (int i = 0; i < owner.emailList.getModel().getSize(); i++) {
			MailSender.sendMessage(owner.smtpServerField.getText(),
					owner.smtpSenderField.getText(), (String) owner.emailList
							.getModel().getElementAt(i),
					"PowerNETGuard", "Test message from PowerNETGuard");
		}
	}
}
