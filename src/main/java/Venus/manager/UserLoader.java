package Venus.manager;

import app.ui.LoginDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Vector;

public class UserLoader implements Runnable {
	private final ManagerFrame owner;

	UserLoader(ManagerFrame owner) {
		this.owner = owner;
	}

	/**
	 * The users saved in users.ser. A first run, with no users.ser yet, gets the users shipped
	 * with the program; the user manager then saves users.ser.
	 */
	public static Vector readUsers() {
		// Stays empty if reading fails, so login still runs.
		Vector users = new Vector();
		try {
			InputStream in = new File("users.ser").exists() ? new FileInputStream("users.ser")
					: UserLoader.class.getResourceAsStream("/users.ser");
			ObjectInputStream stream = new ObjectInputStream(in);
			// Reads the serialized user list saved in users.ser.
			users = (Vector) stream.readObject();
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return users;
	}

	@Override
	public void run() {
		Vector users = readUsers();

		// show the login dialog
		owner.currentUser = LoginDialog.login(owner, users);
		// A null login result falls back to ManagerFrame.showLoginDialog.
		if (owner.currentUser == null) {
			ManagerFrame.showLoginDialog(owner);
		}
	}
}
