package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Venus.SnmpActionHandler;

import app.schedule.AboutFrame;
import app.schedule.EventLogDialog;
import app.ui.LoginDialog;
import app.ui.UserManagerDialog;
import app.ui.UserRecord;
import app.ups.monitor.PolledUps;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.jfree.data.time.TimeSeries;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;

import standin.IrmsSnmpStandIn;

/**
 * The manager as its main starts it on a first run, driven through its menus, tree, table, map and
 * dialogs: UPS nodes read the UPS monitor's SNMP agent (over a UPS adapter on this machine), IRMS
 * nodes an IRMS unit on this machine. The jobs build on each other, in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
@Timeout(120)
class ManagerStartTest
{
	static final String[] FILES = { "users.ser", "nodes.ser", "event.log", "DBManutenzione.xml" };
	/** The settings files the first run writes, unless they were there before. */
	static final List<File> written = new ArrayList<>();
	static PolledUps ups;
	static IrmsSnmpStandIn irms;
	static int agentPort;
	static ManagerFrame frame;

	@BeforeAll
	static void start() throws Exception
	{
		for (String f : FILES)
			new File(f).delete();
		for (String f : new String[] { "upsmon.ini", "jupsmon.ini" })
			if (!new File(f).exists())
				written.add(new File(f));
		ups = new PolledUps();
		agentPort = agent(ups);
		irms = new IrmsSnmpStandIn("127.0.0.1", 0);
		irms.start();
	}

	@AfterAll
	static void stop()
	{
		SnmpActionHandler.snmpData.stopPolling();
		for (Window w : Window.getWindows())
			w.dispose();
		ups.stop();
		irms.stop();
		for (String f : FILES)
			new File(f).delete();
		written.forEach(File::delete);
	}

	@Test
	@Order(1)
	void loginWithTheShippedUser() throws Exception
	{
		frame = login("nobody");
		assertNull(frame.currentUser);
		assertEquals(bundle("i18n/ups", "invalidlogin"), answer(null, "OK"));
		login("admin");
		waitFor(() -> frame.ready);
		assertEquals("admin", frame.currentUser.name);
		assertTrue(frame.getJMenuBar().getMenu(0).isEnabled());
		assertTrue(frame.access.granted);
	}

	@Test
	@Order(2)
	void addedNodesArePolledAndShown() throws Exception
	{
		SnmpTreeNode ups1 = addNode(menuItem("File", 0), "ups1", 0, agentPort);
		SnmpTreeNode rack1 = addNode(menuItem("File", 0), "rack1", 1, irms.getPort());
		assertEquals(10, ups1.objectType);
		assertEquals("127.0.0.1", rack1.ip);

		// the address box takes the poller to the UPS: values of the agent, read over SNMP
		edt(() -> frame.addressCombo.setSelectedItem(ups1.getTreeAddress()));
		waitFor(() -> last(ups1.t1) == 230 && last(ups1.ld1) == 35);
		waitFor(() -> labels(SnmpActionHandler.treeManager.config.upsStatus).contains("UPS_01"));

		// the table lists the nodes of the root folder clicked; a row click polls its node
		clickTree(0);
		JTable table = frame.table;
		waitFor(() -> table.getValueAt(row(ups1), 0).toString().startsWith("*ups1 ("));
		assertEquals("127.0.0.1, " + irms.getPort(), table.getValueAt(row(rack1), 1));
		clickRow(row(rack1));
		waitFor(() -> Math.abs(last(rack1.ldi[3]) - 2.1) < 1e-3 && last(rack1.ti1) == 230);
		assertEquals(230, SnmpActionHandler.treeManager.config.outletPanel.voltageA);
		waitFor(() -> table.getValueAt(row(rack1), 0).toString().startsWith("*rack1"));
	}

	@Test
	@Order(3)
	void foldersAndTheAddressBox() throws Exception
	{
		// the map's folder menu: new folder, then a new node inside it
		clickTree(0);
		SwingUtilities.invokeLater(mapMenuItem("newfolder")::doClick);
		answer("Rack room", "OK");
		SnmpTreeNode root = (SnmpTreeNode)MainFrame.getTreeModel().getRoot();
		waitFor(() -> root.moveToChildrenFolder("Rack room") != null);
		SnmpTreeNode folder = root.moveToChildrenFolder("Rack room");

		clickTree(frame.tree.getRowForPath(folder.getTreePath()));
		assertEquals("World:/Rack room", frame.addressCombo.getSelectedItem());
		SnmpTreeNode ups2 = addNode(mapMenuItem("new"), "ups2", 0, agentPort);
		assertEquals(folder, ups2.getParent());

		// the address box opens the folder and polls the node in it
		edt(() -> frame.addressCombo.setSelectedItem("World:/Rack room/ups2"));
		waitFor(() -> frame.handler.getSelectedNode() == ups2 && last(ups2.t1) == 230);
	}

	@Test
	@Order(4)
	void theMapOpensFoldersByTheirAreaAndConnectsNodes() throws Exception
	{
		SnmpTreeNode folder = ((SnmpTreeNode)MainFrame.getTreeModel().getRoot()).moveToChildrenFolder("Rack room");
		SnmpTreeNode ups2 = (SnmpTreeNode)folder.getChildAt(0);
		clickTree(0);
		edt(() -> frame.tabs.setSelectedComponent(frame.treePanel));
		// define the folder's active area on the root map: choose it, then drag the area out
		SwingUtilities.invokeLater(mapMenuItem("activearea")::doClick);
		answer(null, "OK");
		waitFor(() -> (Boolean)get(frame.treePanel, "hasArea"));
		mouse(frame.treePanel, MouseEvent.MOUSE_PRESSED, 50, 50, false);
		mouse(frame.treePanel, MouseEvent.MOUSE_RELEASED, 150, 120, false);
		assertEquals("50 50 150 120", folder.activeX1 + " " + folder.activeY1 + " " + folder.activeX2 + " " + folder.activeY2);

		// a click in the area zooms into the folder, which the tree and the address box follow
		mouse(frame.treePanel, MouseEvent.MOUSE_PRESSED, 100, 80, false);
		mouse(frame.treePanel, MouseEvent.MOUSE_RELEASED, 100, 80, false);
		waitFor(() -> "World:/Rack room".equals(frame.addressCombo.getSelectedItem()) && frame.tree.getSelectionPath().getLastPathComponent() == folder);

		// the icon's popup connects to its node, with a new walk
		java.util.Date walked = ups2.timestamp;
		mouse(frame.treePanel, MouseEvent.MOUSE_PRESSED, 20, 20, true);
		Container icon = (Container)get(frame.treePanel, "itemMenu");
		edt(() -> {
			find(icon, JMenuItem.class, i -> i.getText().equals(bundle("i18n/ManagerBundle", "connect"))).doClick();
			icon.setVisible(false);
		});
		waitFor(() -> ups2.timestamp.after(walked));

		// up one level, back to the root
		edt(mapMenuItem("upone")::doClick);
		waitFor(() -> "World:/".equals(frame.addressCombo.getSelectedItem()));
		edt(() -> frame.tabs.setSelectedIndex(0));
	}

	@Test
	@Order(5)
	void removeAsksAndTakesTheFolderWithWhatItHolds() throws Exception
	{
		SnmpTreeNode root = (SnmpTreeNode)MainFrame.getTreeModel().getRoot();
		SnmpTreeNode folder = root.moveToChildrenFolder("Rack room");
		SnmpTreeNode ups2 = (SnmpTreeNode)folder.getChildAt(0);
		edt(() -> frame.tree.expandPath(folder.getTreePath()));
		clickTree(frame.tree.getRowForPath(ups2.getTreePath()));
		SwingUtilities.invokeLater(frame.removeButton::doClick);
		answer(null, "Cancel");
		assertEquals(folder, ups2.getParent());
		clickTree(frame.tree.getRowForPath(folder.getTreePath()));
		SwingUtilities.invokeLater(frame.removeButton::doClick);
		answer(null, "OK");
		waitFor(() -> folder.getParent() == null);
		assertFalse(MainFrame.getNodes().contains(ups2));
	}

	@Test
	@Order(6)
	void lostAndRestoredCommunicationGoIntoTheEventLog() throws Exception
	{
		int port = freePort();
		SnmpTreeNode rack2 = silentNode("rack2", 1, port);
		String lost = bundle("i18n/ManagerBundle", "devicecommlost");
		waitFor(() -> eventLog().contains("rack2\t" + lost));
		IrmsSnmpStandIn unit = new IrmsSnmpStandIn("127.0.0.1", port);
		unit.start();
		try
		{
			// a right click on the node selects it and opens the popup, whose Reconnect walks it again
			Rectangle r = frame.tree.getRowBounds(frame.tree.getRowForPath(rack2.getTreePath()));
			mouse(frame.tree, MouseEvent.MOUSE_PRESSED, r.x + 5, r.y + 5, true);
			assertEquals(rack2, frame.tree.getSelectionPath().getLastPathComponent());
			edt(() -> {
				((JMenuItem)frame.popupMenu.getComponent(2)).doClick();
				frame.popupMenu.setVisible(false);
			});
			waitFor(() -> !rack2.totalTimeout);
			waitFor(() -> eventLog().contains("rack2\t" + bundle("i18n/ManagerBundle", "devicecommrest")));
		}
		finally
		{
			unit.stop();
		}

		// the event log viewer shows the log
		SwingUtilities.invokeLater(menuItem("View", 0)::doClick);
		EventLogDialog log = (EventLogDialog)window(EventLogDialog.class::isInstance);
		JTable rows = find(log, JTable.class, t -> true);
		assertTrue(rows.getRowCount() >= 2);
		edt(log::dispose);
	}

	@Test
	@Order(7)
	void theUserManagerAddsEditsRemovesAndSaves() throws Exception
	{
		SwingUtilities.invokeLater(menuItem("Tools", 2)::doClick);
		UserManagerDialog users = (UserManagerDialog)window(UserManagerDialog.class::isInstance);
		edt(() -> {
			// Edit and Delete with no row selected change nothing
			button(users, bundle("i18n/ups", "edit")).doClick();
			button(users, bundle("i18n/ups", "Delete")).doClick();
			users.nameField.setText("operator");
			users.passwordField.setText("op");
			users.repasswordField.setText("op");
			users.monitorBox.setSelected(true);
			button(users, bundle("i18n/ups", "addnew")).doClick();
			users.userTable.setRowSelectionInterval(1, 1);
			users.descriptionField.setText("night shift");
			users.repasswordField.setText("op");
			button(users, bundle("i18n/ups", "edit")).doClick();
			users.nameField.setText("spare");
			button(users, bundle("i18n/ups", "addnew")).doClick();
			users.userTable.setRowSelectionInterval(2, 2);
			button(users, bundle("i18n/ups", "Delete")).doClick();
		});
		// a users file that cannot be written is told, and the dialog stays open
		assertTrue(new File("users.ser").mkdir());
		press(button(users, bundle("i18n/ups", "OK")));
		assertTrue(answer(null, "OK").startsWith("Error in saving the users"));
		assertTrue(users.isDisplayable());
		assertTrue(new File("users.ser").delete());
		edt(button(users, bundle("i18n/ups", "OK"))::doClick);
		assertFalse(users.isDisplayable());
		Vector saved;
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream("users.ser")))
		{
			saved = (Vector)in.readObject();
		}
		assertEquals(2, saved.size());
		UserRecord op = (UserRecord)saved.get(1);
		assertEquals("operator night shift op", op.name + " " + op.description + " " + new String(op.password));
		assertTrue(op.monitor && !op.admin);
		assertEquals("admin", saved.get(0).toString());
	}

	@Test
	@Order(8)
	void aboutShowsTheNodeCount() throws Exception
	{
		SwingUtilities.invokeLater(menuItem("Help", 0)::doClick);
		AboutFrame about = (AboutFrame)window(AboutFrame.class::isInstance);
		assertTrue(labels(about).contains("Nodes: 3"), labels(about));
		edt(about::dispose);
	}

	@Test
	@Order(9)
	void exitSavesTheTreeThatTheNextStartReads() throws Exception
	{
		Object session = SnmpActionHandler.snmpData.snmpSession;
		exit();
		// the stop of the first poller ends its requests, so the second manager starts after it
		waitFor(() -> ((DatagramSocket)get(session, "socket")).isClosed() && (boolean)get(session, "active"));
		edt(frame::dispose);
		frame = login("admin");
		waitFor(() -> frame.ready);
		List<String> names = new ArrayList<>();
		for (Object n : MainFrame.getNodes())
			names.add(n + " " + ((SnmpTreeNode)n).port);
		assertEquals("[World 0, rack2 " + ((SnmpTreeNode)MainFrame.getNodes().get(1)).port + ", rack1 " + irms.getPort()
				+ ", ups1 " + agentPort + "]", names.toString());
		assertEquals("private", ((SnmpTreeNode)MainFrame.getNodes().get(3)).privateComm);
	}

	@Test
	@Order(10)
	void theNodePortGoesNoHigherThanTheLastUdpPort() throws Exception
	{
		edt(menuItem("File", 0)::doClick);
		AddNodeDialog dialog = (AddNodeDialog)window(AddNodeDialog.class::isInstance);
		edt(() -> {
			((JTextField)get(dialog, "nameField")).setText("rack3");
			((JTextField)get(dialog, "hostField")).setText("127.0.0.1");
			((AbstractButton)get(dialog, "customPortButton")).doClick();
			dialog.portSpinner.setValue(65535);
			find(dialog.portSpinner, AbstractButton.class, b -> "Spinner.nextButton".equals(b.getName())).doClick();
			((AbstractButton)get(dialog, "createButton")).doClick();
		});
		SnmpTreeNode rack3 = (SnmpTreeNode)MainFrame.findNodesByIp("127.0.0.1").stream().filter(n -> n.toString().equals("rack3")).findFirst().get();
		assertEquals(65535, rack3.port);
	}

	@Test
	@Order(11)
	void exitEndsAtOnceWhileANodeDoesNotAnswer() throws Exception
	{
		// a UPS that does not answer is walked until its requests time out
		int port = freePort();
		SnmpTreeNode ups3 = silentNode("ups3", 0, port);
		waitFor(() -> SnmpActionHandler.snmpData.pendingWalks.isEmpty());
		app.snmp.SnmpSession session = SnmpActionHandler.snmpData.snmpSession;
		long start = System.currentTimeMillis();
		exit();
		// Exit did not wait for the requests still queued for ups3, which end once its port answers
		assertTrue(System.currentTimeMillis() - start < 5000);
		IrmsSnmpStandIn unit = new IrmsSnmpStandIn("127.0.0.1", port);
		unit.start();
		try
		{
			waitFor(() -> session.threadGroup.activeCount() == 0);
		}
		finally
		{
			unit.stop();
		}
	}

	/**
	 * Adds a node on a port where nothing answers and selects it: after three requests without reply
	 * it has lost communication (the code's tries are 3 x 4 s; they are shortened here to keep the
	 * tests short).
	 */
	static SnmpTreeNode silentNode(String name, int type, int port) throws Exception
	{
		SnmpTreeNode node = addNode(menuItem("File", 0), name, type, port);
		edt(() -> frame.addressCombo.setSelectedItem(node.getTreeAddress()));
		waitFor(() -> {
			if (SnmpActionHandler.snmpData.currentTarget != null && SnmpActionHandler.snmpData.currentTarget.node == node)
				java.util.Arrays.fill(SnmpActionHandler.snmpData.snmpSession.target.retryTimeouts, 300);
			return node.totalTimeout;
		});
		return node;
	}

	/** File > Exit, with the end of the program caught. */
	static void exit()
	{
		SecurityManager sm = new SecurityManager()
		{
			public void checkPermission(Permission p)
			{
			}

			public void checkExit(int status)
			{
				throw new SecurityException("exit " + status);
			}
		};
		try
		{
			System.setSecurityManager(sm);
		}
		catch (UnsupportedOperationException e)
		{
			Assumptions.abort("System.exit cannot be caught on this Java");
		}
		try
		{
			assertThrows(SecurityException.class, () -> menuItem("File", 3).getActionListeners()[0].actionPerformed(null));
		}
		finally
		{
			System.setSecurityManager(null);
		}
	}

	/** Starts the manager as main does (the first time) and logs in with the password. */
	static ManagerFrame login(String password) throws Exception
	{
		if (frame == null || !frame.isDisplayable())
			new Thread(() -> ManagerFrame.main(new String[0])).start();
		LoginDialog login = (LoginDialog)window(LoginDialog.class::isInstance);
		JPasswordField field = find(login, JPasswordField.class, f -> true);
		SwingUtilities.invokeLater(() -> {
			field.setText(password);
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		return (ManagerFrame)login.getOwner();
	}

	/** Fills AddNodeDialog (type 0 UPS, 1 IRMS; custom port) opened by the item, and creates. */
	static SnmpTreeNode addNode(JMenuItem opener, String name, int type, int port) throws Exception
	{
		int before = MainFrame.getNodes().size();
		edt(opener::doClick);
		AddNodeDialog dialog = (AddNodeDialog)window(AddNodeDialog.class::isInstance);
		edt(() -> {
			((JTextField)get(dialog, "nameField")).setText(name);
			((JComboBox)get(dialog, "typeCombo")).setSelectedIndex(type);
			((JTextField)get(dialog, "hostField")).setText("127.0.0.1");
			((AbstractButton)get(dialog, "customPortButton")).doClick();
			dialog.portSpinner.setValue(port);
			((AbstractButton)get(dialog, "createButton")).doClick();
		});
		assertFalse(dialog.isDisplayable());
		assertEquals(before + 1, MainFrame.getNodes().size());
		for (Object n : MainFrame.getNodes())
			if (n.toString().equals(name))
				return (SnmpTreeNode)n;
		return null;
	}

	/** The item of the menu named by the key of i18n/ups, or by its own text. */
	static JMenuItem menuItem(String menu, int index)
	{
		java.util.ResourceBundle ups = java.util.ResourceBundle.getBundle("i18n/ups");
		String text = ups.containsKey(menu) ? ups.getString(menu) : menu;
		for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
			if (frame.getJMenuBar().getMenu(i).getText().equals(text))
				return frame.getJMenuBar().getMenu(i).getItem(index);
		throw new AssertionError(menu);
	}

	/** An item of the map's folder menu, by its bundle key. */
	static JMenuItem mapMenuItem(String key) throws Exception
	{
		Container menu = (Container)get(frame.treePanel, "folderMenu");
		return find(menu, JMenuItem.class, i -> i.getText().equals(bundle("i18n/ManagerBundle", key)));
	}

	static void mouse(Component c, int id, int x, int y, boolean popup) throws Exception
	{
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1)));
	}

	static void clickTree(int row) throws Exception
	{
		JTree tree = frame.tree;
		edt(() -> {
			Rectangle r = tree.getRowBounds(row);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	static void clickRow(int row) throws Exception
	{
		JTable table = frame.table;
		edt(() -> {
			Rectangle r = table.getCellRect(row, 0, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
		});
	}

	static int row(SnmpTreeNode node)
	{
		for (int i = 0; i < frame.tableModel.getRowCount(); i++)
			if (frame.tableModel.getNode(i) == node)
				return i;
		return -1;
	}

	static double last(TimeSeries s)
	{
		return s.getItemCount() == 0 ? -1 : s.getValue(s.getItemCount() - 1).doubleValue();
	}

	static String eventLog()
	{
		try
		{
			return new String(Files.readAllBytes(Paths.get("event.log")));
		}
		catch (java.io.IOException e)
		{
			return "";
		}
	}

	static String labels(Container c)
	{
		StringBuilder s = new StringBuilder();
		for (Component x : c.getComponents())
			s.append(x instanceof JLabel ? ((JLabel)x).getText() + "|" : x instanceof javax.swing.text.JTextComponent
					? ((javax.swing.text.JTextComponent)x).getText() + "|" : x instanceof Container ? labels((Container)x) : "");
		return s.toString();
	}

	static String bundle(String name, String key)
	{
		return java.util.ResourceBundle.getBundle(name).getString(key);
	}

	static Object get(Object o, String name)
	{
		try
		{
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		}
		catch (ReflectiveOperationException e)
		{
			throw new AssertionError(e);
		}
	}
}
