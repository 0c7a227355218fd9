package Venus.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Venus.SnmpActionHandler;

import app.snmp.Asn1Value;
import app.snmp.SnmpAgent;
import app.snmp.SnmpMessage;
import app.ui.AlarmConfig;
import app.ui.UserRecord;
import app.ups.monitor.PolledUps;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import irms.Fixture;

import standin.GsmModemStandIn;
import standin.IrmsSnmpStandIn;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

/**
 * The alarm actions of the manager. Its static part starts the manager for each manager job test
 * class of this package, as a user does: in the working folder, logging in as a user with every
 * right.
 */
@Timeout(300)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class AlarmJobsTest
{
	/**
	 * The frame manager() started, shared by every helper and by each test class that imports
	 * them.
	 */
	static ManagerFrame frame;
	/**
	 * Files the alarm actions write; they are deleted before and after the class so a test sees
	 * only what it caused.
	 */
	static final String[] FILES = { "ConfigEmail.xml", "ConfigSMS.xml", "ConfigScript.xml", "event.log", "alarm.flag" };
	/**
	 * The handler's alarm settings at start, put back by stop() after the fifth test replaces
	 * them.
	 */
	static AlarmConfig started;
	static GreenMail mail;
	static GsmModemStandIn gsm;
	static Process socat;
	/**
	 * Temp folder whose "device" entry the modem listens on and whose "app" entry the fifth test's
	 * settings name as the SMS provider.
	 */
	static Path tty;

	@BeforeAll
	static void start() throws Exception
	{
		manager();
		started = SnmpActionHandler.trapSender;
		for (String f : FILES)
			new File(f).delete();
		tty = Files.createTempDirectory("tty");
		socat = Fixture.socat(tty);
		gsm = new GsmModemStandIn(tty.resolve("device").toString());
		gsm.start();
		// SMTP on loopback port 25, where the fifth test's alarm settings send mail.
		mail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
	}

	@AfterAll
	static void stop() throws Exception
	{
		closeManager();
		SnmpActionHandler.trapSender = started;
		mail.stop();
		gsm.stop();
		socat.destroy();
		for (String f : FILES)
			new File(f).delete();
	}

	@Test
	@Order(1)
	void aPolledUnitThatStopsAnsweringLosesCommunicationAndGetsItBack() throws Exception
	{
		// The node uses a port found free, so the unit can be stopped and started again on the
		// same port to lose and then restore communication.
		int port = freePort();
		IrmsSnmpStandIn unit = new IrmsSnmpStandIn("127.0.0.1", port);
		unit.start();
		SnmpTreeNode rack = poll("Rack P", port, 11);
		// walked; from now on only polled (tries shortened from 3 x 4 s)
		waitFor(() -> SnmpActionHandler.snmpData.pendingWalks.isEmpty() && SnmpActionHandler.snmpData.walkDone);
		// Set only after the walk has finished, so only the polls use the short timeouts.
		Arrays.fill(SnmpActionHandler.snmpData.snmpSession.target.retryTimeouts, 300);
		unit.stop();
		// totalTimeout turns true once the stopped unit stops answering, and the event log must
		// record the loss under the node's name.
		waitFor(() -> rack.totalTimeout);
		assertTrue(Files.readString(Path.of("event.log")).contains("Rack P\tDevice communication lost"));
		// A new unit on the same port answers the node's polls again, so totalTimeout must fall
		// back to false and the restore must be logged.
		unit = new IrmsSnmpStandIn("127.0.0.1", port);
		unit.start();
		try {
			waitFor(() -> !rack.totalTimeout);
			assertTrue(Files.readString(Path.of("event.log")).contains("Rack P\tDevice communication restored"));
		} finally {
			unit.stop();
		}
	}

	@Test
	@Order(2)
	void aTrapTakesThePollerToTheNodeThatSentIt() throws Exception
	{
		PolledUps ups = new PolledUps();
		try {
			poll("UPS T", agent(ups), 10);
			waitFor(() -> SnmpActionHandler.snmpData.pendingWalks.isEmpty());
			trap("127.0.0.1");
			waitFor(() -> frame.statusLabel.getText().equals(ManagerStartTest.bundle("i18n/ManagerBundle", "trap1")));
		} finally {
			ups.stop();
		}
	}

	@Test
	@Order(3)
	void aTrapsAlarmsGoToTheNodeThatSentItNotToTheChosenOne() throws Exception
	{
		int port = freePort();
		IrmsSnmpStandIn rack = new IrmsSnmpStandIn("127.0.0.1", port);
		rack.start();
		PolledUps ups = new PolledUps();
		try {
			SnmpTreeNode sender = new SnmpTreeNode("UPS S", "127.0.0.3", agent(ups), 162, null, null, 0, 0, 0, 0, 0, 0, "public", "private", 10);
			edt(() -> frame.addNode(sender));
			poll("Rack S", port, 11);
			waitFor(() -> SnmpActionHandler.snmpData.pendingWalks.isEmpty() && SnmpActionHandler.snmpData.walkDone);
			// The UPS goes on battery, so the alarm the trap leads to is logged with the bundle's
			// onbat text.
			ups.adapter.battery();
			trap("127.0.0.3");
			String onBattery = "\t" + ManagerStartTest.bundle("i18n/ManagerBundle", "onbat");
			waitFor(() -> ManagerStartTest.eventLog().contains("UPS S" + onBattery));
			// The alarm is logged under the sender's name and not under Rack S, the node the
			// poller was on.
			assertFalse(ManagerStartTest.eventLog().contains("Rack S" + onBattery));
		} finally {
			ups.stop();
			rack.stop();
		}
	}

	@Test
	@Order(4)
	void aTrapSentRightAfterItsDeviceStartsIsRead() throws Exception
	{
		// snmptrap -v 1 -c public 127.0.0.1 1.3.6.1.4.1.5491 127.0.0.1 6 1 50: a time stamp of one byte
		byte[] trap = HexFormat.of().parseHex("302702010004067075626c6963a41a06072b06010401aa7340047f0000010201060201014301323000");
		// Parsed straight from the bytes with no socket; the time stamp must come back as 50.
		assertEquals(50, SnmpMessage.parseTrap(Asn1Value.read(new ByteArrayInputStream(trap))).trapPdu.timeStamp);
	}

	@Test
	@Order(5)
	void lostAndRestoredCommunicationRunTheActionsOfTheirLevel() throws Exception
	{
		// the actions of the first level, set on the settings the manager loads at its start (the
		// Preferences that save them are licensed)
		AlarmConfig config = SnmpActionHandler.trapSender = new AlarmConfig("PowerNETGuard", SnmpActionHandler.treeManager.config.outletPanel);
		// Mail, SMS and a command are all set on that level, so one loss of communication must
		// produce a mail at the SMTP server, a text at the modem and the alarm.flag file.
		config.emailRecipients[0].add("ops@mail.example");
		config.mailServer = "127.0.0.1";
		config.mailSender = "manager@mail.example";
		config.smsRecipients[0].add("+391234");
		// The SMS provider is the temp folder's app path, while the modem listens on its device
		// path, so texts sent this way are recorded in gsm.messages.
		config.smsProvider = tty.resolve("app").toString();
		config.smsUsername = "+390000";
		config.commandEnabled[0] = true;
		config.commands[0] = "touch alarm.flag";

		int port = freePort();
		// Nothing listens on this free port, so the node reaches total timeout without a unit ever
		// being started.
		SnmpTreeNode rack = poll("Rack 1", port, 11);
		waitFor(() -> rack.totalTimeout);
		// the folder's table marks the node polled, in yellow while it does not answer
		click((SnmpTreeNode) rack.getParent());
		// The rack's row in the folder's table is found by comparing node objects, starting from
		// row 0.
		int row = 0;
		while (frame.tableModel.getNode(row) != rack)
			row++;
		assertTrue(highlighted(row, Color.yellow));
		// All three actions must have run: the command creates alarm.flag, and one text and one
		// mail arrive.
		waitFor(() -> new File("alarm.flag").exists() && gsm.messages.size() == 1 && mail.getReceivedMessages().length == 1);
		assertNotNull(mail.getUserManager().getUserByEmail("ops@mail.example"));
		assertEquals("UPS alarm", mail.getReceivedMessages()[0].getSubject());
		String body = GreenMailUtil.getBody(mail.getReceivedMessages()[0]);
		// The body names the event and the node as name/address.
		assertTrue(body.contains("Device communication lost") && body.contains("Rack 1/127.0.0.1"), body);
		GsmModemStandIn.Sms text = gsm.messages.get(0);
		assertEquals("+391234", text.number());
		assertEquals("+390000", text.serviceCentre());
		assertTrue(text.text().contains("Device communication lost"));
		assertTrue(Files.readString(Path.of("event.log")).contains("Rack 1\tDevice communication lost"));
		// The manager's log area records each step the alarm took.
		String log = frame.logArea.getText();
		assertTrue(log.contains("Event logged") && log.contains("Running command") && log.contains("Sending mail to ops@mail.example")
				&& log.contains("Sending SMS to +391234"), log);

		// the unit answers again, and the user reconnects from the tree's popup
		IrmsSnmpStandIn unit = new IrmsSnmpStandIn("127.0.0.1", port);
		unit.start();
		try {
			// button() finds the Reconnect item in the popup menu without showing it, and doClick
			// runs on the event thread.
			edt(() -> button(frame.popupMenu, "Reconnect").doClick());
			// (an outlet of the unit over its threshold may raise the overload alarm as well)
			waitFor(() -> !rack.totalTimeout && java.util.Arrays.stream(mail.getReceivedMessages())
					.anyMatch(m -> GreenMailUtil.getBody(m).contains("Device communication restored")));
			assertTrue(Files.readString(Path.of("event.log")).contains("Rack 1\tDevice communication restored"));
			waitFor(() -> gsm.messages.stream().anyMatch(m -> m.text().contains("Device communication restored")));
		} finally {
			closeManager();
			unit.stop();
		}
	}

	/** The UPS monitor's SNMP agent for the polled UPS, on a free port, which is returned. */
	static int agent(PolledUps ups) throws Exception
	{
		// The agent serves only this UPS's unit and is started before its port is returned.
		Vector devices = new Vector();
		devices.add(ups.unit);
		int port = freePort();
		new SnmpAgent(port, devices).start();
		return port;
	}

	/** Sends an SNMPv1 trap from the address, as snmptrap -v 1 -c public 127.0.0.1 1.3.6.1.4.1.5491 127.0.0.1 6 1 '' does. */
	static void trap(String from) throws Exception
	{
		byte[] trap = HexFormat.of().parseHex("302802010004067075626c6963a41b06072b06010401aa7340047f000001020106020101430268513000");
		// The socket is bound to the given source address on port 0, so the trap's sender address
		// is that address; the trap goes to loopback port 162.
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName(from))) {
			s.send(new DatagramPacket(trap, trap.length, InetAddress.getLoopbackAddress(), 162));
		}
	}

	static int freePort() throws Exception
	{
		// The system picks an unused port; the socket closes on return, leaving that port number
		// for the caller's unit or agent.
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Whether the node table draws the first cell of the row on the colour. */
	static boolean highlighted(int row, Color color) throws Exception
	{
		// The renderer for cell (row, 0) paints off-screen into a 200 by 20 image; any pixel of
		// exactly the colour gives true, and a renderer that paints no such pixel gives false.
		BufferedImage image = new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB);
		edt(() -> {
			Component c = frame.table.prepareRenderer(frame.table.getCellRenderer(row, 0), row, 0);
			c.setSize(200, 20);
			c.paint(image.getGraphics());
		});
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 20; y++)
				if (image.getRGB(x, y) == color.getRGB())
					return true;
		return false;
	}

	/** Starts the manager, polling every second. */
	static void manager() throws Exception
	{
		// Files the manager reads at start; each must be absent or deletable, so the manager sees
		// only what is written below.
		String[] start = { "users.ser", "upsmon.ini", "jupsmon.ini" };
		for (String f : start)
			assertTrue(!new File(f).exists() || new File(f).delete());
		Vector users = new Vector();
		// One user, "tester" with password "pw", with all eight flags true.
		users.add(new UserRecord("tester", "", "pw".toCharArray(), true, true, true, true, true, true, true, true));
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("users.ser"))) {
			out.writeObject(users);
		}
		Files.writeString(Path.of("upsmon.ini"), "[System]\nautowalk=0\n[Network]\nCheckRate=1\n");
		Files.writeString(Path.of("jupsmon.ini"), "[Java common]\n");
		// main returns with the login dialog showing, which is found as the showing dialog that
		// holds a password field.
		ManagerFrame.main(new String[0]);
		Window login = window(w -> w instanceof JDialog && find(w, JPasswordField.class, c -> true) != null);
		edt(() -> {
			find(login, JPasswordField.class, c -> true).setText("pw");
			button(login, "Login").doClick();
		});
		// The login dialog's owner is the manager frame, whose ready flag must be true before any
		// test uses it.
		frame = (ManagerFrame) login.getOwner();
		waitFor(() -> frame.ready);
		// The start files are removed once the frame is ready, so they do not outlast the start.
		for (String f : start)
			new File(f).delete();
	}

	/** Ends the manager as its exit does, but for the end of the program. */
	static void closeManager() throws Exception
	{
		// Polling is stopped before the frame is disposed on the event thread; the program itself
		// keeps running.
		SnmpActionHandler.snmpData.stopPolling();
		edt(frame::dispose);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 600 checks 100 ms apart, about 60 s, then one final assert with no message.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(condition.getAsBoolean());
	}

	static void edt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Depth-first over the children, matching both the type and the test; the first passing
	 * component is returned, the root itself is never checked, and null means there is no match.
	 */
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static AbstractButton button(Container c, String text)
	{
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The first showing window that passes the test, waited for. */
	static Window window(Predicate<Window> test) throws InterruptedException
	{
		// Every showing window is tested on each round, and the last one that passes in
		// Window.getWindows() order is kept.
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && test.test(w))
					found[0] = w;
			return found[0] != null;
		});
		return found[0];
	}

	/** Types the input, if any, in the message box shown and presses the option (OK, Yes, ...); its message. */
	static String answer(String input, String option) throws Exception
	{
		// The box is the showing dialog that holds a JOptionPane.
		Window box = window(w -> w instanceof JDialog && find(w, JOptionPane.class, p -> true) != null);
		JOptionPane pane = find(box, JOptionPane.class, p -> true);
		// Swing's look-and-feel text for the option, read for "OK" from the key
		// "OptionPane.okButtonText"; when the key has no value, the option's own text is used.
		String text = UIManager.getString("OptionPane." + option.toLowerCase() + "ButtonText");
		edt(() -> {
			if (input != null)
				find(pane, JTextComponent.class, t -> true).setText(input);
			button(pane, text == null ? option : text).doClick();
		});
		waitFor(() -> !box.isShowing());
		// The message is read after the box has closed; String.valueOf gives "null" for a box
		// without a message.
		return String.valueOf(pane.getMessage());
	}

	/** A click that may open a modal box, which answer() then closes. */
	static void press(AbstractButton b)
	{
		// invokeLater, so a modal box the click opens does not block the caller; answer() then
		// finds and closes it.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** A click on the node in the tree, which takes the poller to it. */
	static void click(SnmpTreeNode node) throws Exception
	{
		edt(() -> {
			// The parent path is expanded first because getPathBounds returns null for a row that
			// is not visible.
			frame.tree.expandPath(node.getTreePath().getParentPath());
			Rectangle r = frame.tree.getPathBounds(node.getTreePath());
			// The press lands 2 px inside the row's bounds and goes straight to each of the tree's
			// mouse listeners, with no real mouse.
			MouseEvent e = new MouseEvent(frame.tree, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, false);
			for (MouseListener l : frame.tree.getMouseListeners())
				l.mousePressed(e);
		});
	}

	/** Adds an SNMP agent to the folder shown and polls it. */
	static SnmpTreeNode poll(String name, int port, int type) throws Exception
	{
		// Only the name, port and type vary; the other arguments are the same fixed values the
		// third test's sender node uses.
		SnmpTreeNode node = new SnmpTreeNode(name, "127.0.0.1", port, 162, null, null, 0, 0, 0, 0, 0, 0, "public", "private", type);
		edt(() -> frame.addNode(node));
		click(node);
		// Returns only once the poller's current target is this node, not merely once the node has
		// been added.
		waitFor(() -> SnmpActionHandler.snmpData.currentTarget != null && SnmpActionHandler.snmpData.currentTarget.node == node);
		return node;
	}
}
