package irms;

import static irms.SnmpResponseHandler.applyBlackoutState;
import static irms.SnmpResponseHandler.applyRestoreState;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The outlet states: 0 off, 1 on line A, 2 on line B, as SNMP replies and the serial masks carry them. */
class OutletStateTest {

	/** A reply holds …6.3.n (1 = off) before …6.4.n (1 = line B); the handler applies them in that order. */
	static int reply(int off, int lineB, int state) {
		return applyRestoreState(lineB, applyBlackoutState(off, state));
	}

	@Test
	void snmpRepliesGiveTheState() {
		for (int old = 0; old < 3; old++) {
			assertEquals(0, reply(1, 0, old));
			assertEquals(0, reply(1, 1, old));
			assertEquals(1, reply(0, 0, old));
			assertEquals(2, reply(0, 1, old));
		}
	}

	@Test
	void serialMasksCarryOffAndLineB() {
		IrmsOutletPanel p = new IrmsOutletPanel(0);
		int[] states = {0, 1, 2, 1, 0, 2, 1, 0};
		for (int i = 0; i < 8; i++) p.setOutlet(i, states[i], 0);
		assertEquals((byte) 0x91, p.getInputMask());
		assertEquals((byte) 0x24, p.getOutputMask());
		p.setOutlet(7, 2, 0);
		assertEquals((byte) 0x11, p.getInputMask());
		assertEquals((byte) 0xA4, p.getOutputMask());
	}
}
