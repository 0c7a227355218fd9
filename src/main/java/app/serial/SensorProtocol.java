/*
 * Talks to outlet and rack sensor units over a serial link. Each build method makes a request
 * frame of an address byte, a command code and, for set commands, a payload of hex characters
 * ending in a checksum, and records the expected reply length in built. sendBytes applies that
 * state and hands the request to the link. readFrame is then called on each poll; it finds the
 * reply in the buffered input and, once the reply is complete, handleResponse decodes it into
 * board.outlets or board.rackComponent. poll and pollRack chain the ident, status and version
 * requests, while TimeoutHandler reads holeIndex, commandSent and ready to mark units offline.
 */
package app.serial;

import irms.IRMSTools;
import irms.IrmsOutletPanel;
import irms.SnmpResponseHandler;

import java.io.BufferedInputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public class SensorProtocol extends ProtocolBase {
    /**
     * Static, so every instance updates the board passed to the most recent constructor.
     */
    private static IRMSTools board;
    private byte[] responseBuffer = new byte[200];
    /**
     * Expected length of the current reply, set by sendBytes from built; readFrame waits until
     * this many bytes have arrived.
     */
    private int frameLength = 0;
    public int holeIndex = 0;
    /**
     * Set when an ident (code 51) reply is decoded and cleared by TimeoutHandler on timeout; poll
     * checks it to see whether the hole answered.
     */
    public boolean ready;
    /**
     * True while the current request was built as a set command; TimeoutHandler uses it to tell a
     * failed set command from an unanswered poll.
     */
    public boolean commandSent = false;

    /**
     * modemType 1 selects SerialioModemPort, 0 selects ModemPort, any other value
     * SerialModemTransport. All run at 1200 baud with delay 20 and a timeout of 10 ticks.
     */
    public SensorProtocol(String portName, PrintStream log, IRMSTools parent, int modemType) throws PortOpenException {
        board = parent;
        if (modemType == 1) {
            this.link = new SerialioModemPort(portName, 1200, 8, 1, 0, true, this, log, 20, 10, true);
        } else if (modemType == 0) {
            this.link = new ModemPort(portName, 1200, 8, 1, 0, true, this, log, 20, 10, true);
        } else {
            this.link = new SerialModemTransport(portName, 1200, 8, 1, 0, true, this, log, 20, 10, true);
        }
        super.timeoutListener = new TimeoutHandler(this, parent);
    }

    /**
     * The frame state of each request built and not yet sent: the reply length and whether it is
     * a set command. sendBytes applies it, so a request built on another thread while one is on
     * the line cannot change the state of that one. Hole 2 is sent as -121, and (-121 - 133) & 127
     * = 2. The rack address -46 gives 77, which TimeoutHandler treats as the rack.
     */
    private final Map<byte[], int[]> built = Collections.synchronizedMap(new IdentityHashMap<byte[], int[]>());

    private void setFrame(byte[] request, int responseLen) {
        setFrame(request, responseLen, false);
    }

    private void setFrame(byte[] request, int responseLen, boolean setCommand) {
        built.put(request, new int[]{responseLen, setCommand ? 1 : 0});
    }

    /**
     * Synchronized so that the frame state and the send of one request don't interleave with
     * another caller's; a request that was not built here keeps the previous state.
     */
    public synchronized void sendBytes(byte[] value) throws Exception {
        int[] frame = built.remove(value);
        if (frame != null) {
            this.frameLength = frame[0];
            this.holeIndex = (value[0] - 133) & 127;
            this.commandSent = frame[1] == 1;
        }
        super.sendBytes(value);
    }

    /**
     * Returns 1 to be called again with the same stream, 0 once a frame has been decoded, and 2
     * when more bytes arrived than the frame allows or an exception occurred.
     */
    public int readFrame(byte[] request, BufferedInputStream input) {
        boolean aborted = false;
        try {
            try {
                // The first call only marks the stream, and later calls rewind to that mark, so
                // each call rescans every byte received for this request; connected is cleared
                // after a frame is read, so the next request sets a fresh mark.
                if (this.connected) {
                    input.reset();
                } else {
                    this.connected = true;
                }
            } catch (Exception e) {
            }
            input.mark(500);
            if (input.available() == 0) {
                return 1;
            }
            int offset = 0;
            int count = 0;
            boolean frameStarted = false;
            do {
                if (frameStarted) {
                    if (aborted) {
                        return 2;
                    }
                    // After the code byte has matched, completion needs exactly frameLength -
                    // offset - 2 bytes left, so that the total received equals frameLength.
                    // Example: frameLength 22 with the code as the second byte gives offset 0 and
                    // count 2, so 20 bytes must remain; more than 22 gives 2, and any other count
                    // returns 1 to wait.
                    if (input.available() > this.frameLength - offset) {
                        return 2;
                    }
                    if (input.available() == (this.frameLength - offset) - 2) {
                        // Rewinds, skips the bytes before the frame start and copies the frame
                        // into responseBuffer.
                        input.reset();
                        this.connected = false;
                        input.skip(offset);
                        input.read(this.responseBuffer, 0, this.frameLength - offset);
                        super.timeoutListener.onComplete();
                        handleResponse(request, this.responseBuffer);
                        return 0;
                    }
                    return 1;
                }
                // the frame starts one byte before the echoed command code
                if (input.read() == request[1]) {
                    frameStarted = true;
                    // offset is the index of the byte just before the matched code byte.
                    offset = count - 1;
                }
                count++;
            } while (input.available() != 0);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Status and version are sent only if the ident reply set ready; a missing ready flag is
     * turned into an exception, so every failure takes the same path and clears the hole's shown
     * values.
     */
    public void poll(int id) {
        try {
            sendBytes(buildIdentRequest(id));
            if (this.ready) {
                sendBytes(buildStatusRequest(id));
                sendBytes(buildVersionRequest(id));
                return;
            }
            throw new NullPointerException();
        } catch (Exception e) {
            resetHole(id);
        }
    }

    /**
     * Polls the rack sensor unit (address -46): the analog values first, then, once it has
     * answered, its status and version.
     */
    public void pollRack() {
        try {
            sendBytes(buildRackRequest((byte) 65, 22));
            if (board.rackComponent.active) {
                sendBytes(buildRackRequest((byte) 63, 22));
                sendBytes(buildRackRequest((byte) 86, 46));
            }
        } catch (Exception e) {
            // Any exception from a rack send marks the rack inactive.
            board.rackComponent.active = false;
        }
    }

    private byte[] buildRackRequest(byte code, int responseLen) {
        byte[] request = {(byte) -46, code};
        setFrame(request, responseLen);
        return request;
    }

    /**
     * Puts the hole's panel into its no-data state: both inputs blacked out and every reading
     * zeroed.
     */
    private void resetHole(int hole) {
        board.outlets[hole].blackoutA = true;
        board.outlets[hole].blackoutB = true;
        board.outlets[hole].voltageA = 0;
        board.outlets[hole].voltageB = 0;
        board.outlets[hole].frequencyA = 0;
        board.outlets[hole].frequencyB = 0;
        board.outlets[hole].currentThreshold = 0;
        board.outlets[hole].mainsThreshold = 0;
        board.outlets[hole].lastMessage = "";
        board.outlets[hole].resetValues();
    }

    /**
     * Dispatches on the command code in request[1]. Every readHex call skips the first two bytes
     * of data, so word 0 is the hex pair at data[2] and data[3].
     */
    private String handleResponse(byte[] request, byte[] data) {
        int phaseShift = 0;
        if (request[1] == 65) {
            board.rackComponent.active = true;
            System.out.println(new String(data));
            // Rack analog values: a raw 100 in word 0 gives vline2 141, and a raw 100 in word 1
            // gives temp2 40; word 3 is not read.
            board.rackComponent.vline2 = (int) (((double) readHex8(data, 0)) * 1.41d);
            board.rackComponent.temp2 = (int) (((double) readHex8(data, 1)) * 0.4d);
            board.rackComponent.vline1 = (int) (((double) readHex8(data, 2)) * 1.41d);
            board.rackComponent.wet = readHex8(data, 4);
            board.rackComponent.temp1 = (int) (((double) readHex8(data, 5)) * 0.4d);
            return "";
        } else if (request[1] == 63) {
            if (request[0] == -46) {
                System.out.println(new String(data));
                // Bit 0 and bit 1 of a word are separate flags: word 0 holds door and smoke, word
                // 1 holds the two fans.
                board.rackComponent.doorOpen = (readHex8(data, 0) & 1) == 1;
                board.rackComponent.smoke = (readHex8(data, 0) & 2) == 2;
                board.rackComponent.fan1On = (readHex8(data, 1) & 1) == 1;
                board.rackComponent.fan2On = (readHex8(data, 1) & 2) == 2;
                board.rackComponent.shockCounter = readHex8(data, 2);
            } else {
                System.out.println(new String(data));
                System.out.println("HoleA " + readHex8(data, 0));
                System.out.println("HoleB " + readHex8(data, 1));
                System.out.println("StatusLine " + readHex8(data, 2));
                System.out.println("StatusOut " + readHex8(data, 3));
                // The printed phase is always raw * 11, but a raw 1 is stored as 0 unless
                // showCommandsMenu is set; a raw 15 stores 165, which updateStatusText reports as
                // a phase shift.
                System.out.println("Sfasamento " + (readHex8(data, 4) * 11));
                if (IRMSTools.showCommandsMenu || readHex8(data, 4) != 1) {
                    phaseShift = readHex8(data, 4) * 11;
                }
                board.outlets[this.holeIndex].phaseShift = phaseShift;
                board.outlets[this.holeIndex].blackoutB = (readHex8(data, 2) & 2) == 2;
                board.outlets[this.holeIndex].blackoutA = (readHex8(data, 2) & 1) == 1;
                updateStatusText(board.outlets[this.holeIndex]);
                System.out.println("Threshold I: " + readHex16(data, 5));
                System.out.println("Hole threshold: " + readHex8(data, 7));
                board.outlets[this.holeIndex].currentThreshold = readHex16(data, 5);
                board.outlets[this.holeIndex].mainsThreshold = readHex8(data, 7);
                board.outlets[this.holeIndex].setFrameVisible(true);
            }
        } else if (request[1] == 86) {
            String devStr = new String(data);
            System.out.println(devStr);
            String msg = "";
            // Decodes the 20 hex pairs at data[2] to data[41] into a 20-character text.
            for (int j = 2; j < 42; j += 2) {
                System.out.print((char) parseHexPair(data[j], data[j + 1]));
                msg = msg + ((char) parseHexPair(data[j], data[j + 1]));
            }
            System.out.println("");
            // If the store into outlets throws, for example because holeIndex is outside the
            // array, the text becomes the rack's version instead.
            try {
                board.outlets[this.holeIndex].lastMessage = msg;
                return "";
            } catch (Exception ex) {
                board.rackComponent.version = msg;
                return "";
            }
        } else if (request[1] == 51) {
            board.outlets[this.holeIndex].setVisible(true);
            board.outlets[this.holeIndex].online = true;
            System.out.println(new String(data));
            // Voltages scale by 0.12, so a raw 1000 gives 120.
            board.outlets[this.holeIndex].voltageA = (int) (((double) readHex16(data, 0)) * 0.12d);
            board.outlets[this.holeIndex].voltageB = (int) (((double) readHex16(data, 2)) * 0.12d);
            try {
                // Frequency is 250000 divided by the raw period word, so 5000 gives 50; a zero
                // word throws, and 0 is stored instead.
                board.outlets[this.holeIndex].frequencyA = 250000 / readHex16(data, 4);
            } catch (Exception ex) {
                board.outlets[this.holeIndex].frequencyA = 0;
            }
            try {
                board.outlets[this.holeIndex].frequencyB = 250000 / readHex16(data, 6);
            } catch (Exception ex) {
                board.outlets[this.holeIndex].frequencyB = 0;
            }
            // For outlet i, bit i of the pair at data[66] and of the pair at data[68] pick the
            // state: relay bit 0 gives sequence bit + 1 (1 or 2), and relay bit 1 gives 0. The
            // current comes from the 24-bit word starting at data[6i+18], as sqrt(raw)*31/200
            // truncated and then divided by ten, so a raw 1000000 gives 15.5.
            for (int i = 0; i < 8; i++) {
                int relayState = (parseHexPair(data[66], data[67]) >> i) & 1;
                int sequence = (parseHexPair(data[68], data[69]) >> i) & 1;
                board.outlets[this.holeIndex].setOutlet(i, relayState == 0 ? sequence + 1 : 0, ((float) ((int) ((Math.sqrt((double) readHex24(data, (i * 3) + 8)) * 31.0d) / 200.0d))) / 10.0f);
            }
            // Records that this hole answered, so poll goes on to status and version.
            this.ready = true;
            return "";
        } else {
            System.out.println(new String(data));
        }
        return "";
    }

    /**
     * Priority: blackoutA gives 1, then blackoutB gives 2, then a phase above 160 gives 3; otherwise
     * 0.
     */
    private void updateStatusText(IrmsOutletPanel outlet) {
        int status = SnmpResponseHandler.INPUT_OK;
        if (outlet.blackoutA) {
            status = SnmpResponseHandler.INPUT_BLACKOUT_A;
        } else if (outlet.blackoutB) {
            status = SnmpResponseHandler.INPUT_BLACKOUT_B;
        } else if (outlet.phaseShift > 160) {
            status = SnmpResponseHandler.INPUT_PHASE_SHIFT;
        }
        outlet.status = status;
        switch (status) {
            case SnmpResponseHandler.INPUT_OK:
                outlet.statusText = "Input lines OK";
                return;
            case SnmpResponseHandler.INPUT_BLACKOUT_A:
                outlet.statusText = "Blackout A";
                return;
            case SnmpResponseHandler.INPUT_BLACKOUT_B:
                outlet.statusText = "Blackout B";
                return;
            case SnmpResponseHandler.INPUT_PHASE_SHIFT:
                outlet.statusText = "Phase shift " + outlet.phaseShift + "°";
                return;
            default:
                return;
        }
    }

    /**
     * Open and close requests go to the rack address; shift picks code 102 or 103 instead of 70 or
     * 71.
     */
    public byte[] buildOpenCommand(boolean shift) {
        byte cmd = (byte) 70;
        if (shift) {
            cmd = (byte) 102;
        }
        byte[] request = {(byte) -46, cmd};
        setFrame(request, 2);
        return request;
    }

    public byte[] buildCloseCommand(boolean shift) {
        byte cmd = (byte) 71;
        if (shift) {
            cmd = (byte) 103;
        }
        byte[] request = {(byte) -46, cmd};
        setFrame(request, 2);
        return request;
    }

    private byte[] buildIdentRequest(int hole) {
        byte[] request = {(byte) (hole + 133), (byte) 51};
        setFrame(request, 74);
        return request;
    }

    private byte[] buildStatusRequest(int hole) {
        byte[] request = {(byte) (hole + 133), (byte) 63};
        setFrame(request, 22);
        return request;
    }

    /**
     * Layout: address, code 97, each byte as two hex characters, then four bytes that
     * appendChecksum overwrites. The request is flagged as a set command, so a timeout only clears
     * commandSent.
     */
    public byte[] buildSetPairCommand(int hole, byte wordA, byte wordB) {
        byte[] request = new byte[]{(byte) (hole + 133), (byte) 97, highNibbleChar(wordA), lowNibbleChar(wordA), highNibbleChar(wordB), lowNibbleChar(wordB), (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        appendChecksum(request);
        System.out.println(new String(request));
        setFrame(request, 2, true);
        return request;
    }

    /**
     * currentThreshold is sent as four hex characters of its low 16 bits and mainsThreshold as two
     * of its low byte; this request is not flagged as a set command, so a timeout marks the hole
     * offline.
     */
    public byte[] buildSetWordCommand(int hole, int currentThreshold, int mainsThreshold) {
        byte[] currentHex = encodeHexWord(currentThreshold);
        byte[] request = new byte[]{(byte) (hole + 133), (byte) 98, currentHex[0], currentHex[1], currentHex[2], currentHex[3], highNibbleChar((byte) mainsThreshold), lowNibbleChar((byte) mainsThreshold), (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        appendChecksum(request);
        setFrame(request, 2);
        return request;
    }

    /**
     * 16 bytes: address, code 114, the opcode as two hex characters, two 16-bit words as four
     * characters each, and the checksum field.
     */
    public byte[] buildSetDoubleCommand(int hole, byte opcode, int wordA, int wordB) {
        byte[] hexA = encodeHexWord(wordA);
        byte[] hexB = encodeHexWord(wordB);
        byte[] request = new byte[]{(byte) (hole + 133), (byte) 114, highNibbleChar(opcode), lowNibbleChar(opcode), hexA[0], hexA[1], hexA[2], hexA[3], hexB[0], hexB[1], hexB[2], hexB[3], (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        appendChecksum(request);
        System.out.println(new String(request));
        setFrame(request, 2, true);
        return request;
    }

    private byte[] buildVersionRequest(int hole) {
        byte[] request = {(byte) (hole + 133), (byte) 86};
        setFrame(request, 46);
        return request;
    }

    public byte[] buildQueryCommand(int hole, byte opcode) {
        byte[] request = new byte[]{(byte) (hole + 133), (byte) 110, highNibbleChar(opcode), lowNibbleChar(opcode), (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        appendChecksum(request);
        System.out.println(new String(request));
        setFrame(request, 2);
        return request;
    }

    /**
     * Word i is the hex pair at data[2i+2] and data[2i+3], so word 1 reads data[4] and data[5].
     */
    private int readHex8(byte[] data, int wordIndex) {
        wordIndex = (wordIndex + wordIndex) + 2;
        return parseHexPair(data[wordIndex], data[wordIndex + 1]);
    }

    /**
     * Reads 4 hex characters from the same start, so word 5 here covers words 5 and 6 of
     * readHex8.
     */
    private int readHex16(byte[] data, int wordIndex) {
        wordIndex = (wordIndex + wordIndex) + 2;
        return (parseHexPair(data[wordIndex], data[wordIndex + 1]) << 8) + parseHexPair(data[wordIndex + 2], data[wordIndex + 3]);
    }

    /**
     * Three pairs, most significant first, starting at data[2i+2].
     */
    private int readHex24(byte[] data, int wordIndex) {
        wordIndex = (wordIndex + wordIndex) + 2;
        return (((parseHexPair(data[wordIndex], data[wordIndex + 1]) << 16) + (parseHexPair(data[wordIndex + 2], data[wordIndex + 3]) << 8)) + parseHexPair(data[wordIndex + 4], data[wordIndex + 5]));
    }

    /**
     * Characters from 'A' up count as 10 plus their distance from 'A', and the others as their
     * distance from '0'; '2' and 'C' give 2*16+12 = 44.
     */
    private int parseHexPair(byte b1, byte b2) {
        byte nibble1;
        byte nibble2;
        if (((byte) 65) <= b1) {
            nibble1 = (byte) ((b1 - 65) + 10);
        } else {
            nibble1 = (byte) (b1 - 48);
        }
        if (((byte) 65) <= b2) {
            nibble2 = (byte) ((b2 - 65) + 10);
        } else {
            nibble2 = (byte) (b2 - 48);
        }
        return (nibble1 << 4) + nibble2;
    }

    /**
     * Maps the six codes just past '9' (58 to 63) to 'A' to 'F', so '0' plus a nibble becomes a
     * hex digit; other bytes pass unchanged.
     */
    private byte toHexLetter(byte ch) {
        switch (ch) {
            case (byte) 58:
                return (byte) 65;
            case (byte) 59:
                return (byte) 66;
            case (byte) 60:
                return (byte) 67;
            case (byte) 61:
                return (byte) 68;
            case (byte) 62:
                return (byte) 69;
            case (byte) 63:
                return (byte) 70;
            default:
                return ch;
        }
    }

    /**
     * Example: 0x3C gives 12 | 48 = 60, which maps to 67 ('C').
     */
    private byte lowNibbleChar(byte value) {
        return toHexLetter((byte) ((value & 15) | 48));
    }

    /**
     * The signed shift can leave high bits set, but lowNibbleChar keeps only four: (byte) 0xF0 >>
     * 4 is -1, which gives 'F'.
     */
    private byte highNibbleChar(byte value) {
        return lowNibbleChar((byte) (value >> 4));
    }

    /**
     * 300 gives "012C"; -1 keeps its low 16 bits and gives "FFFF".
     */
    private byte[] encodeHexWord(int value) {
        byte[] result = new byte[4];
        String hex = Integer.toHexString(value & 65535);
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        hex = hex.toUpperCase();
        result[0] = toHexLetter((byte) hex.charAt(0));
        result[1] = toHexLetter((byte) hex.charAt(1));
        result[2] = toHexLetter((byte) hex.charAt(2));
        result[3] = toHexLetter((byte) hex.charAt(3));
        return result;
    }

    /**
     * Sums every byte except the last as an unsigned value and writes the low 16 bits as four hex
     * characters into the last four bytes; the zero placeholders add nothing. Example:
     * buildQueryCommand(2, (byte) 5) sums 135+110+48+53 = 346 = 0x15A, written as "015A".
     */
    private void appendChecksum(byte[] buffer) {
        int sum = 0;
        for (int i = 0; i < buffer.length - 1; i++) {
            sum += buffer[i] & 255;
        }
        String hex = Integer.toHexString(sum & 65535).toUpperCase();
        while (hex.length() < 4) {
            hex = "0" + hex;
        }
        buffer[buffer.length - 4] = toHexLetter((byte) hex.charAt(0));
        buffer[buffer.length - 3] = toHexLetter((byte) hex.charAt(1));
        buffer[buffer.length - 2] = toHexLetter((byte) hex.charAt(2));
        buffer[buffer.length - 1] = toHexLetter((byte) hex.charAt(3));
    }
}
