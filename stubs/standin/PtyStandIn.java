// The part the serial device stand-ins share: one end of a pseudo-terminal pair, read byte by byte on a daemon thread.
package standin;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the device for reading and writing; run reads it with next() until stop.
 */
public abstract class PtyStandIn implements Runnable {

	private final String path;
	InputStream in;
	OutputStream out;
	volatile boolean running;

	PtyStandIn(String path) {
		this.path = path;
	}

	/** Opens the device and answers on a daemon thread. */
	public void start() throws IOException {
		in = new FileInputStream(path);
		out = new FileOutputStream(path);
		running = true;
		Thread t = new Thread(this, getClass().getSimpleName());
		t.setDaemon(true);
		t.start();
	}

	public void stop() throws IOException {
		running = false;
		in.close();
		out.close();
	}

	/** The next byte read; throws once stopped. */
	int next() throws Exception {
		while (running && in.available() == 0) Thread.sleep(5);
		if (!running) throw new IOException("stopped");
		return in.read();
	}
}
