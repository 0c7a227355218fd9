/*
 * Polls a UPS over UDP and feeds each reply either to a status panel or to the status sink. Each
 * pass of communicate sends a query, rating or status request in turn, waits up to one second for
 * the reply, parses it and sleeps for the interval. Before each send it calls resumeWorker, so the
 * PollerBase worker started by setStatusSink times the reply: a received reply sets ready, while a
 * missing one throws, closes the socket and leaves ready false, so the worker counts a failed
 * wait. All requests start from the 16-byte header of buildPacket, and command and setting packets
 * extend it to 20 bytes.
 */
package app.ups.monitor;

import ups.core.UpsMonitorThread;
import app.schedule.UpsDetailPanel;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpUpsMonitor extends PollerBase implements Runnable {

	public String host;
	public int port;
	public int unitId;
	UpsDetailPanel listener;
	DatagramSocket socket;
	byte[] response;
	/**
	 * Consecutive failed communicate passes; a received reply resets it to 0, and the fourth
	 * failure in a row disables the panel.
	 */
	int failCount = 0;
	/**
	 * Cleared only by stop; it ends both the outer and inner poll loops, and isConnected reports
	 * it.
	 */
	boolean polling = true;

	/**
	 * Runs the poll loop on the caller's thread, so this returns only after a failed pass or after
	 * stop.
	 */
	public void onStart() {
		communicate();
	}

	public void onIdle() {
		
	}

	/**
	 * Both loops test polling only before the next request, so a pass already in receive or sleep
	 * completes first.
	 */
	public void stop() {
		polling = false;
	}

	public void sendSetting(int index, int value, boolean v) {
		byte[] pkt = buildPacket(0x0e);
		byte[] chunk = new byte[20];
		for (int i = 0; i < pkt.length; i++) chunk[i] = pkt[i];
		// Big-endian index at bytes 16-17 and value at 18-19: index 300 gives 0x01 then 0x2C.
		chunk[16] = (byte) (index >> 8); chunk[17] = (byte) (index & 255);
		chunk[18] = (byte) (value >> 8); chunk[19] = (byte) (value & 255);

		// Lookup or send errors are dropped, so the caller gets no sign that the packet failed.
		try {
			DatagramPacket pc = new DatagramPacket(chunk,
					chunk.length,
					InetAddress.getByName(host), port);
			socket.send(pc);
		} catch (Exception x) {}
	}

	public void sendCommand(int index, boolean v) {
		byte[] pkt = buildPacket(0x0e);
		// Same packet as sendSetting, except that bytes 18-19 stay zero.
		byte[] chunk = new byte[20];
		for (int i = 0; i < pkt.length; i++) chunk[i] = pkt[i];
		chunk[16] = (byte) (index >> 8); chunk[17] = (byte) (index & 255);

		try {
			DatagramPacket pc = new DatagramPacket(chunk,
					chunk.length,
					InetAddress.getByName(host), port);
			socket.send(pc);
		} catch (Exception x) {}
	}

	public boolean isConnected() {
		return polling;
	}

	UpsMonitorThread statusSink2;
	/**
	 * Replies are stored in the sink, and the outage rules of PollerBase start watching them on a
	 * worker of their own. The caller polls through onStart.
	 */
	public void setStatusSink(UpsMonitorThread sink) {
		statusSink2 = statusSink = sink;
		if (worker == null) {
			// This class overrides run with its poll loop, so the worker calls PollerBase.run
			// through super; the null check above means a second sink never starts a second
			// worker.
			worker = new Thread() { public void run() { UdpUpsMonitor.super.run(); } };
			worker.setDaemon(true);
			worker.start();
		}
	}

	public void onStop() {

	}

	/**
	 * Same layout as sendCommand, with the request code at bytes 16-17.
	 */
	public void sendRequest(int code) {
		// copyOf pads the 16-byte header with zeros up to 20 bytes.
		byte[] pkt = java.util.Arrays.copyOf(buildPacket(0x0f), 20);
		pkt[16] = (byte) (code >> 8); pkt[17] = (byte) (code & 255);
		try {
			DatagramPacket pc = new DatagramPacket(pkt,
					pkt.length,
					InetAddress.getByName(host), port);
			socket.send(pc);
		} catch (Exception x) {}
	}

	/**
	 * Broadcast a type 0x11 packet with the given bytes copied in
	 * right after the type byte. Broadcasts go to 255.255.255.255, or to
	 * the address of the ups.broadcast system property.
	 */
	public void broadcastPacket(byte[] data) {
		// Data longer than 14 bytes makes arraycopy throw before the try, so the caller gets the
		// exception.
		byte[] pkt = new byte[] { 17, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0 };
		System.arraycopy(data, 0, pkt, 1, data.length);
		try {
			DatagramPacket pc = new DatagramPacket(pkt,
					pkt.length,
					InetAddress.getByName(System.getProperty("ups.broadcast", "255.255.255.255")), port);
			socket.send(pc);
		} catch (Exception x) {}
	}

	public String getHost() { return host; }
	public int getPort() { return port; }

	public int getUnitId() { return unitId; }

	/**
	 * Create a monitor for the UPS at the given host and port.
	 * The unit ID goes into byte 2 of every request, and the interval
	 * is the delay in seconds between polls.
	 */
	public UdpUpsMonitor(String host, int port, int unitId,
			UpsDetailPanel listener, int interval) {
		this.host = host;
		this.listener = listener;
		this.port = port;
		this.unitId = unitId;
		this.interval = interval;
		try {
			// If opening fails, socket stays null until communicate or connect opens one.
			socket = new DatagramSocket();
		} catch (IOException x) {}
	}

	public void run() {
		pollLoop();
	}

	void pollLoop() {
		for ( ; polling; ) {
			this.communicate();
			socket = null;  // forces re-connect in new loop
		}
	}

	void communicate() {
		try {
			socket = new DatagramSocket();
			// A missing reply throws a timeout after 1s. That closes the socket and ends this call,
			// and the next call opens a new socket.
			socket.setSoTimeout(1000);

			int state = 0;
			for ( ; polling; ) {
				// state starts at 0, so the first request is the query (1), then rating (2), then
				// status (0), repeating.
				state = (state+1) % 3;
				switch (state) {
				case 0: response = buildStatusRequest(); break;
				case 1: response = buildQueryRequest(); break;
				case 2: response = buildRatingRequest(); break;
				}

				DatagramPacket pc = new DatagramPacket(response, response.length,
						InetAddress.getByName(host), port);
				// This must come before the send and receive: it sets ready to false and wakes the
				// worker, and calling it after receive would undo the ready set by the reply.
				resumeWorker();
				socket.send(pc);

				DatagramPacket pr;
				// The 1024-byte buffer comes back whole from getData, so the fixed offsets used by
				// the parsers (up to 666) read zeros past a short reply instead of throwing.
				socket.receive(pr = new DatagramPacket(new byte[1024], 1024));
				// Setting ready ends the worker's wait early, which lets it reset the tolerance
				// count or run the restore actions.
				ready = true;
				failCount = 0;
				response = pr.getData();
				System.out.println(
						(pr.getAddress() +":") + pr.getPort());
				if (listener != null)
					listener.setPanelEnabled(true);
				parseResponse();
				
				// interval is in seconds; 0 polls again straight away.
				Thread.sleep(interval*1000);
			}
		} catch (Exception x) {
			if (socket != null)
				socket.close();  // the next cycle opens its own
			++failCount;
			// After the fourth straight failure the panel is disabled and the count restarts, so
			// it takes four more failures to reach this point again.
			if (failCount >= 4) {
				failCount = 0;
				if (listener != null)
					listener.setPanelEnabled(false);
			}
		}  // simply return to run loop to re-connect
	}

	public void connect() {
		try {
			socket = new DatagramSocket();
			// The 5 s timeout holds only until communicate replaces this socket with its own 1 s
			// one.
			socket.setSoTimeout(5000);
			if (listener == null)
				return;
			listener.setPanelEnabled(false);
		} catch (Exception x) {}
	}

	byte[] buildQueryRequest() {
		return buildPacket(0x01);
	}

	byte[] buildStatusRequest() {
		return buildPacket(0x03);
	}

	byte[] buildRatingRequest() {
		return buildPacket(0x04);
	}

	byte[] buildDiscoverRequest() {
		return buildPacket(0x10);
	}

	/**
	 * Byte 0 carries the packet type and byte 2 carries the unit ID, cut to its low 8 bits (unit
	 * 260 becomes 4); bytes 6 and 8 are fixed.
	 */
	byte[] buildPacket(int type) {
		byte[] pkt = new byte[] { 0, 0, (byte) 0x01, 0, 0, 0,
				0x01, 0, 0x10, 0, 0, 0, 0, 0, 0, 0 };
		pkt[0] = (byte) type;
		pkt[2] = (byte) this.unitId;
		return pkt;
	}

	/**
	 * Sends the broadcast on the current socket and parses only the first reply; if the socket is
	 * null, the NullPointerException is not caught here.
	 */
	public void discover() {
		try {
			response = buildDiscoverRequest();

			DatagramPacket pc = new DatagramPacket(response, response.length,
					InetAddress.getByName(System.getProperty("ups.broadcast", "255.255.255.255")), port);
			socket.send(pc);

			DatagramPacket pr;
			socket.receive(pr = new DatagramPacket(new byte[1024], 1024));
			failCount = 0;
			response = pr.getData();
			System.out.println(
					(pr.getAddress() +":") + pr.getPort());
			if (listener != null)
				listener.setPanelEnabled(true);
			parseResponse();
		} catch (IOException x) {
			// do nothing
		}
	}

	public void parseResponse() {
		// The first byte of the reply picks the parser: 1, 3, or any other value.
		if (listener != null) {
			// With a listener the values go to the status panel,
			// otherwise they are stored in the status sink.
			if (response[0] == 1) parseSummary();
			else if (response[0] == 3) parseStatus();
			else parseDetails();
		} else {
			// With no listener, types 1 and 3 go to empty methods, so only other reply types
			// update the sink.
			if (response[0] == 1) parseOffline();
			else if (response[0] == 3) parseStatusToModel();
			else parseDataToModel();
		}
	}

	void parseOffline() {
	}

	void parseSummary() {
		listener.applyProtocol(
				readString(response, 122, 134));
		listener.setUpsModel(
				readString(response, 16, 35));
		listener.setSerialNumber(
				readString(response, 92, 105));
	}

	void parseStatusToModel() {
		
	}

	void parseStatus() {
		int status;
		System.out.println("ReadyStatus="+response[16]);
		// The byte is signed, so bit 0x80 makes status negative; the tests below check single
		// bits, and with 0x04 set the panel shows offline and on battery.
		status = response[17];
		listener.setUpsOnIndicator((status & 0x20) == 0);
		listener.setOnlineIndicator((status & 4) == 0);
		listener.setOnBatteryAlarm((status & 0x04) > 0);
		listener.setBatteryLowAlarm((status & 0x02) > 0);
		listener.setBoostIndicator((status & 0x08) > 0);
		listener.setOverloadAlarm((status & 0x01) > 0);
		listener.setOvertemperatureAlarm((status & 0x40) > 0);
		listener.setReplaceBatteryAlarm((response[434] & 0x01) > 0);
		listener.setAlarmIndicator((status & 0xefd8) > 0);
		System.out.println("StatusTxt="+readString(response, 18, 39));
		System.out.println("CommStatus="+response[40]);
		System.out.println("CommStatusTxt="+readString(response, 41, 72));
		// These prints join the two bytes as decimal text, high byte first (1 and 44 print "144");
		// they do not combine them into one 16-bit value.
		System.out.println("TimetoShutdown"+response[80]+response[79]);
		System.out.println("TUPSShutstatus:status="+response[82]+response[81]);
		System.out.println("TUPSShutstatus:StartBattery="+readString(response, 83, 107));
		System.out.println("TUPSShutstatus:Batttime="+response[109]+response[108]);
		System.out.println("TUPSShutstatus:Battcap="+response[111]+response[110]);
		System.out.println("TUPSShutstatus:TimeonBat="+response[113]+response[112]);
		System.out.println("TUPSShutstatus:NumACFail="+response[115]+response[114]);
	}

	void parseDetails() {
		// Each value is little-endian, with the low byte at the even offset: bytes 0xE6, 0x00 give
		// 230. The 0xff masks stop sign extension, without which 0xE6 would count as -26.
		listener.setInputVoltages(((response[267] & 0xff) << 8) + (response[266] & 0xff), 0, 0);
		listener.setOutputVoltages(((response[281] & 0xff) << 8) + (response[280] & 0xff), 0, 0);
		listener.setLoadPercents(((response[293] & 0xff) << 8) + (response[292] & 0xff), 0, 0);
		// Tenths: a raw value of 520 gives 52.0.
		listener.setBatteryVoltage(
				(float) (((response[311] & 0xff) << 8) + (response[310] & 0xff)) / 10);
		listener.setBatteryRuntime(((response[307] & 0xff) << 8) + (response[306] & 0xff));
		listener.setBatteryCapacity(((response[309] & 0xff) << 8) + (response[308] & 0xff));

		// bit 5 == 1 => inverter off
		int status = response[17];
		System.out.println("status byte="+status);
		
		listener.setOutputFrequency(
				(float) (((response[305] & 0xff) << 8) + (response[304] & 0xff)) / 10);
		listener.setInputFrequency(
				(float) (((response[279] & 0xff) << 8) + (response[278] & 0xff)) / 10);
		listener.setBypassFrequency(
				(float) (((response[413] & 0xff) << 8) + (response[412] & 0xff)) / 10);
		
		listener.setBypassVoltages(
			((response[407] & 0xff) << 8) + (response[406] & 0xff),
			((response[409] & 0xff) << 8) + (response[408] & 0xff),
			((response[411] & 0xff) << 8) + (response[410] & 0xff));

		int status2 = response[17];
		// Byte 433 feeds only the line-interactive indicator; byte 432 feeds local mode and byte
		// 434 the replace-battery alarm.
		int status3 = response[433];
		listener.setUpsOnIndicator((status2 & 0x20) == 0);
		listener.setOnlineIndicator((status2 & 4) == 0);
		listener.setOnBatteryAlarm((status2 & 0x04) > 0);
		listener.setBatteryLowAlarm((status2 & 0x02) > 0);
		listener.setBoostIndicator((status2 & 0x08) > 0);
		listener.setOverloadAlarm((status2 & 0x01) > 0);
		listener.setOvertemperatureAlarm((status2 & 0x40) > 0);
		listener.setReplaceBatteryAlarm((response[434] & 0x01) > 0);
		listener.setAlarmIndicator((status2 & 0xefd8) > 0);
		listener.setLocalModeIndicator((response[432] & 0x04) > 0);
		listener.setLineInteractiveIndicator((status3 & 0x04) > 0);

		System.out.println("Boost (1)="+response[666]);
		System.out.println("Buck (1)="+response[664]);
	}

	void parseDataToModel() {
		// upsName is later written to the event log by runActions as the source of each event.
		statusSink2.upsName = readString(response, 504, 521);
		readString(response, 522, 539);
		readString(response, 540, 553);
		System.out.println("Autoconsumption:"
				+ (((response[563] & 0xff) << 8) + (response[562] & 0xff)));
		// Same offsets and byte order as parseDetails, stored in the sink instead of shown.
		statusSink2.inputVoltage1 = ((response[267] & 0xff) << 8) + (response[266] & 0xff);
		statusSink2.outputVoltage1 = ((response[281] & 0xff) << 8) + (response[280] & 0xff);
		statusSink2.outputLoad1 = ((response[293] & 0xff) << 8) + (response[292] & 0xff);
		statusSink2.batteryVolts = (float) (((response[311] & 0xff) << 8) + (response[310] & 0xff)) / 10;
		statusSink2.batteryRuntime = ((response[307] & 0xff) << 8) + (response[306] & 0xff);
		statusSink2.batteryCapacity = ((response[309] & 0xff) << 8) + (response[308] & 0xff);
		int status = response[17];
		System.out.println("status byte="+status);
		statusSink2.outputFrequency = (float) (((response[305] & 0xff) << 8) + (response[304] & 0xff)) / 10;
		statusSink2.inputFrequency = (float) (((response[279] & 0xff) << 8) + (response[278] & 0xff)) / 10;
		statusSink2.bypassFrequency = (float) (((response[413] & 0xff) << 8) + (response[412] & 0xff)) / 10;

		statusSink2.bypassVoltage1 = ((response[407] & 0xff) << 8) + (response[406] & 0xff);
		statusSink2.bypassVoltage2 = ((response[409] & 0xff) << 8) + (response[408] & 0xff);
		statusSink2.bypassVoltage3 = ((response[411] & 0xff) << 8) + (response[410] & 0xff);

		statusSink2.upsOn = (response[17] & 0x20) == 0;
		statusSink2.onBatteryAlarm = (response[17] & 0x04) > 0;
		statusSink2.batteryLow = (response[17] & 0x02) > 0;
		statusSink2.onBypass = (response[17] & 0x08) > 0;
		statusSink2.overload = (response[17] & 0x01) > 0;
		statusSink2.overtemperature = (response[17] & 0x40) > 0;

		statusSink2.replaceBattery = (response[434] & 0x01) > 0;
		statusSink2.locked = (response[432] & 0x04) > 0;
	}

	/**
	 * Copies bytes from start up to end, excluding end, and drops zero bytes wherever they occur.
	 * Each byte becomes one char by a direct cast, with no charset decoding.
	 */
	String readString(byte[] data, int start, int end) {
		String text = "";
		for (int i = start; i < end; i++)
			if (data[i] != 0) text += (char) data[i];
		return text;
	}
}
