/*
 * Limits how many bytes are read from a wrapped stream: each read lowers remaining, and at zero
 * read returns -1 as end of stream.
 */
package app.snmp;

import java.io.IOException;
import java.io.InputStream;

/** limits incoming data */
public class LimitedInputStream extends InputStream {

	public int remaining;
	InputStream input;
	
	
	public LimitedInputStream(InputStream input, int remaining) {
		this.input = input;
		this.remaining = remaining;
	}
	
	
	public int read() throws IOException {
		if (remaining == 0)
			return -1;
		// A negative limit is never decremented, so reading goes on without limit.
		if (remaining < 0)
			return input.read();
		remaining--;
		return input.read();
	}

	
}
