package Venus.manager;

import app.ui.LoginDialog;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

class UserLoader implements Runnable {
	private final ManagerFrame owner;

	UserLoader(ManagerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Stays empty if reading fails, so login still runs.
		Vector users = new Vector();
		try {
			ObjectInputStream stream = new ObjectInputStream(
					new FileInputStream("users.ser"));
			// Reads the serialized user list saved in users.ser.
			users = (Vector) stream.readObject();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// show the login dialog
		owner.currentUser = LoginDialog.login(owner, users);
		// A null login result falls back to ManagerFrame.showLoginDialog.
		if (owner.currentUser == null) {
			ManagerFrame.showLoginDialog(owner);
		}
	}
}
