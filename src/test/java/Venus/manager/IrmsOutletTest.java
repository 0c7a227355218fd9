/*
 * Checks the outlet commands of the manager's IRMS tab against an IRMS unit on this machine. The
 * unit records every SNMP set it receives as "OID=value" and keeps the state of each outlet.
 * Before the tests, the unit is polled until the outlet panel is online, and then the third outlet
 * is selected by a click. Each command presses a button on the tab, answers the confirmation, and
 * compares the new sets with the outlet's state on the unit.
 */
package Venus.manager;

import static Venus.manager.AlarmJobsTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Venus.SnmpActionHandler;

import irms.IrmsOutletPanel;

import java.awt.event.MouseEvent;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import standin.IrmsSnmpStandIn;

/** The outlet commands of the manager's IRMS tab on an IRMS unit on this machine, polled over SNMP. */
@Timeout(120)
class IrmsOutletTest
{
	/**
	 * The OID prefix for the outlet table. Each set expected below adds a column and ".3" for the
	 * third outlet.
	 */
	static final String OUTLET3 = "1.3.6.1.4.1.5491.5.1.2.6.";
	static IrmsSnmpStandIn unit;
	static IrmsPanel tab;

	@BeforeAll
	static void start() throws Exception
	{
		manager();
		// Port 0 lets the unit pick a free port; getPort passes the real one on to poll.
		unit = new IrmsSnmpStandIn("127.0.0.1", 0);
		unit.start();
		poll("Rack A", unit.getPort(), 11);
		IrmsOutletPanel outlets = SnmpActionHandler.treeManager.config.outletPanel;
		waitFor(() -> outlets.online);
		tab = (IrmsPanel) frame.tabs.getComponentAt(frame.tabs.indexOfTab("IRMS"));
		// the user clicks the third outlet
		edt(() -> outlets.mousePressed(new MouseEvent(outlets, MouseEvent.MOUSE_PRESSED, 0, 0, 2 * 80 + 20, 60, 1, false)));
		// The click at x = 2*80+20 = 180, y = 60 is mapped by the panel to index 2, the third
		// outlet. Every command below acts on that outlet.
		assertEquals(2, tab.selector.index);
	}

	@AfterAll
	static void stop() throws Exception
	{
		closeManager();
		unit.stop();
	}

	/** Presses the command button and answers its confirmation; the sets the unit got, each once. */
	static List<String> command(AbstractButton button, String answer) throws Exception
	{
		// Only sets that arrive after this count belong to this command.
		int before = unit.sets.size();
		press(button);
		// The confirmation ends with the outlet number, " 3", which shows that the command is
		// aimed at the selected outlet.
		assertTrue(answer(null, answer).endsWith(" 3"));
		edt(() -> {});  // the command is sent on the event thread
		// distinct removes repeated sets, so each OID=value appears once in the order it first
		// came.
		return unit.sets.subList(before, unit.sets.size()).stream().distinct().toList();
	}

	@Test
	void onOffTestAndResetSwitchTheOutlet() throws Exception
	{
		// Test sets column 3 to 1, which turns the outlet off on the unit.
		assertEquals(List.of(OUTLET3 + "3.3=1"), command(tab.buttonTest, "Yes"));
		assertTrue(unit.off[2]);
		// On sends two sets: column 4 = 0 clears line B, then column 3 = 0 turns the outlet back
		// on.
		assertEquals(List.of(OUTLET3 + "4.3=0", OUTLET3 + "3.3=0"), command(tab.buttonOn, "Yes"));
		assertFalse(unit.off[2] || unit.lineB[2]);
		// Off sets column 4 to 1 rather than column 3: the unit ends with line B set and off
		// cleared.
		assertEquals(List.of(OUTLET3 + "4.3=1", OUTLET3 + "3.3=0"), command(tab.buttonOff, "Yes"));
		assertTrue(unit.lineB[2] && !unit.off[2]);
		assertEquals(List.of(OUTLET3 + "7.3=1"), command(tab.buttonReset, "Yes"));
		assertEquals(1, unit.resets[2]);
		// Answering No sends no sets, so the outlet stays on.
		assertEquals(List.of(), command(tab.buttonTest, "No"));
		assertFalse(unit.off[2]);
	}

	@Test
	void aRefusedCommandSaysTheUserHasNoRights() throws Exception
	{
		// With a set community that the manager does not use, the unit refuses the set, and the
		// manager shows the "youdont" message.
		unit.setCommunity = "secret";
		try {
			assertEquals(List.of(), command(tab.buttonTest, "Yes"));
			assertEquals(ResourceBundle.getBundle("i18n/ManagerBundle").getString("youdont"), answer(null, "OK"));
			assertFalse(unit.off[2]);
		} finally {
			// Put back even if an assertion failed, because the other test uses the same unit.
			unit.setCommunity = "private";
		}
	}
}
