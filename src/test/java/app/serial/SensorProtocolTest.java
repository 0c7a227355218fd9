package app.serial;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import irms.Fixture;
import irms.IRMSTools;
import irms.IrmsOutletPanel;
import standin.IrmsSerialStandIn;

/** The IRMS serial frames, over a socat pseudo-terminal pair, into the panels of an IRMSTools. */
@Timeout(120)
class SensorProtocolTest {

	/**
	 * Shared by all tests; stop destroys socat and closes the board.
	 */
	static Process socat;
	static String app, device;
	static IRMSTools board;

	@BeforeAll
	static void start() throws Exception {
		// Removing any saved configuration before launch gives the board its default state.
		new File("ConfigIRMS.xml").delete();
		Path dir = Files.createTempDirectory("irms");
		socat = Fixture.socat(dir);
		app = dir.resolve("app").toString();
		device = dir.resolve("device").toString();
		board = Fixture.launch();
	}

	@AfterAll
	static void stop() {
		Fixture.close(board);
		socat.destroy();
	}

	@Test
	void commandsCarryHexFieldsAndTheirChecksum() throws Exception {
		// startComm is never called here, so only the command builders run.
		SensorProtocol s = new SensorProtocol(app, System.out, board, 0);
		try {
			assertEquals("\u0085n010154", new String(s.buildQueryCommand(0, (byte) 1), ISO_8859_1));
			assertEquals("\u0087aA5FF01EA", new String(s.buildSetPairCommand(2, (byte) 0xA5, (byte) -1), ISO_8859_1));
			assertEquals("\u0086b012C140223", new String(s.buildSetWordCommand(1, 300, 20), ISO_8859_1));
			assertEquals("\u0085r09FFFE800A0350", new String(s.buildSetDoubleCommand(0, (byte) 9, 65534, 32778), ISO_8859_1));
		} finally {
			s.stopComm();
		}
	}

	/** 0 is javax.comm (ModemPort), 1 Serialio, any other the "98" transport. */
	@ParameterizedTest
	@ValueSource(ints = {0, 1, 2})
	void eachPortVariantPollsAndSwitches(int variant) throws Exception {
		IrmsSerialStandIn bus = new IrmsSerialStandIn(device, 3);
		bus.start();
		IrmsOutletPanel p = board.outlets[3];
		// Cleared first, so that the assertions can pass only through the poll below.
		p.online = false;
		p.lastMessage = "";
		SensorProtocol s = new SensorProtocol(app, System.out, board, variant);
		try {
			s.startComm();
			s.poll(3);
			assertTrue(p.online);
			assertEquals(2.1f, Fixture.current(p, 3));
			assertTrue(p.lastMessage.startsWith("IRMS 8 fw 2.1"));
			s.sendBytes(s.buildSetPairCommand(3, (byte) 0x81, (byte) 0x02));
			IrmsSerialStandIn.Unit u = bus.unit(3);
			Fixture.waitFor(() -> u.off[0] && u.off[7] && !u.off[1] && u.lineB[1] && !u.lineB[0]);
		} finally {
			s.stopComm();
			bus.stop();
		}
	}

	@Test
	void aReplyCountsOnlyWhenItEndsWhereItShould() throws Exception {
		String words = "07D007D013881388" + "0".repeat(48) + "0502";  // 240 V, 240 V, 50 Hz, 50 Hz, no current, relays, lines
		// The frame holds 74 bytes: the unit address, the reply type, the 68 characters of words
		// at offset 2, and four more characters at offset 70.
		byte[] frame = new byte[74];
		frame[0] = (byte) 0x89;  // unit 4
		frame[1] = '3';
		System.arraycopy(words.getBytes(ISO_8859_1), 0, frame, 2, 68);
		System.arraycopy("0000".getBytes(ISO_8859_1), 0, frame, 70, 4);
		IrmsOutletPanel p = board.outlets[4];
		SensorProtocol s = new SensorProtocol(app, System.out, board, 0);
		try (FileOutputStream dev = new FileOutputStream(device)) {
			s.startComm();
			Thread.sleep(1000);  // past the start-up read of the line
			dev.write(frame);
			s.poll(4);
			assertEquals(240, p.voltageA);
			assertEquals(50.0, p.frequencyA);
			assertArrayEquals(new int[] {0, 2, 0, 1, 1}, Arrays.copyOf(Fixture.states(p), 5));
			// The same frame followed by extra bytes no longer ends where a reply should. The poll
			// therefore clears the voltage and marks the unit offline.
			dev.write(frame);
			dev.write("ZZZ".getBytes(ISO_8859_1));  // three bytes too many
			s.poll(4);
			assertEquals(0, p.voltageA);
			assertFalse(p.online);
		} finally {
			s.stopComm();
		}
	}
}
