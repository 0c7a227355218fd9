package app.config;

import app.snmp.ObjectId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Object names of the UPS-MIB (RFC 1628, under 1.3.6.1.2.1.33) and the order in which a UPS
 * is walked. Names may carry an instance suffix, as in "upsAlarmsPresent.0".
 */
public class OidUtils {

	/** The root of the UPS-MIB objects. */
	private static final String UPS_OBJECTS = "1.3.6.1.2.1.33.1";

	/** The first identifier past the walked objects; a walk ends before it. */
	private static final String END = "1.3.6.1.2.1.33.2";

	/** Rows walked in the input, output and bypass tables: one per line of a 3-phase unit. */
	private static final int LINES = 3;

	/** Object name to numeric identifier, in MIB order. */
	private static final Map<String, String> NAMES = new LinkedHashMap<String, String>();

	/** Every readable instance, in table order. */
	private static final List<String> ORDER = new ArrayList<String>();

	static {
		group("1", new String[] { "upsIdentManufacturer", "upsIdentModel", "upsIdentUPSSoftwareVersion",
				"upsIdentAgentSoftwareVersion", "upsIdentName", "upsIdentAttachedDevices" });
		group("2", new String[] { "upsBatteryStatus", "upsSecondsOnBattery", "upsEstimatedMinutesRemaining",
				"upsEstimatedChargeRemaining", "upsBatteryVoltage", "upsBatteryCurrent", "upsBatteryTemperature" });
		group("3", new String[] { "upsInputLineBads", "upsInputNumLines" });
		table("3.3.1", new String[] { "upsInputLineIndex", "upsInputFrequency", "upsInputVoltage",
				"upsInputCurrent", "upsInputTruePower" }, LINES);
		group("4", new String[] { "upsOutputSource", "upsOutputFrequency", "upsOutputNumLines" });
		table("4.4.1", new String[] { "upsOutputLineIndex", "upsOutputVoltage", "upsOutputCurrent",
				"upsOutputPower", "upsOutputPercentLoad" }, LINES);
		group("5", new String[] { "upsBypassFrequency", "upsBypassNumLines" });
		table("5.3.1", new String[] { "upsBypassLineIndex", "upsBypassVoltage", "upsBypassCurrent",
				"upsBypassPower" }, LINES);
		group("6", new String[] { "upsAlarmsPresent" });
		// alarm rows come and go, so they are named but not walked
		table("6.2.1", new String[] { "upsAlarmId", "upsAlarmDescr", "upsAlarmTime" }, 0);
		group("7", new String[] { "upsTestId", "upsTestSpinLock", "upsTestResultsSummary",
				"upsTestResultsDetail", "upsTestStartTime", "upsTestElapsedTime" });
		group("8", new String[] { "upsShutdownType", "upsShutdownAfterDelay", "upsStartupAfterDelay",
				"upsRebootWithDuration", "upsAutoRestart" });
		group("9", new String[] { "upsConfigInputVoltage", "upsConfigInputFreq", "upsConfigOutputVoltage",
				"upsConfigOutputFreq", "upsConfigOutputVA", "upsConfigOutputPower", "upsConfigLowBattTime",
				"upsConfigAudibleStatus", "upsConfigLowVoltageTransferPoint", "upsConfigHighVoltageTransferPoint" });
	}

	/** Scalars numbered 1.. under a group; each is walked at instance 0. */
	private static void group(String group, String[] names) {
		for (int i = 0; i < names.length; i++) {
			String oid = UPS_OBJECTS + "." + group + "." + (i + 1);
			NAMES.put(names[i], oid);
			ORDER.add(oid + ".0");
		}
	}

	/** Table columns numbered 1.. under an entry; the first one is the row index and is not read. */
	private static void table(String entry, String[] columns, int rows) {
		for (int i = 0; i < columns.length; i++) {
			String oid = UPS_OBJECTS + "." + entry + "." + (i + 1);
			NAMES.put(columns[i], oid);
			for (int row = 1; i > 0 && row <= rows; row++)
				ORDER.add(oid + "." + row);
		}
	}

	/**
	 * Turns "name.suffix" into dotted numbers. Numeric input and unknown names come back as given.
	 */
	public static String toNumericOid(String oid) {
		String s = oid.trim();
		if (s.startsWith("."))
			s = s.substring(1);
		if (s.length() == 0 || Character.isDigit(s.charAt(0)))
			return s;
		int dot = s.indexOf('.');
		String base = NAMES.get(dot < 0 ? s : s.substring(0, dot));
		if (base == null)
			return oid;
		return dot < 0 ? base : base + s.substring(dot);
	}

	/** The canonical dotted form, as the agent compares identifiers. */
	public static String normalize(String oid) {
		return new ObjectId(toNumericOid(oid)).toString();
	}

	/** The first instance of a full walk. */
	public static String firstOid() {
		return ORDER.get(0);
	}

	/** The end of a full walk; it is the next identifier after the last walked instance. */
	public static String lastOid() {
		return END;
	}

	/**
	 * The next instance in table order, or lastOid() after the last one. An identifier that is
	 * not walked gives the first walked instance that follows it.
	 */
	public static String nextOid(String oid) {
		String s = normalize(oid);
		int i = ORDER.indexOf(s);
		if (i >= 0)
			return i + 1 < ORDER.size() ? ORDER.get(i + 1) : END;
		for (String next : ORDER)
			if (compare(next, s) > 0)
				return next;
		return END;
	}

	/** Whether the identifier is one of the instances a full walk reads. */
	public static boolean isWalked(String oid) {
		return ORDER.contains(normalize(oid));
	}

	/** A readable name, such as "upsInputVoltage.2"; unknown identifiers come back as given. */
	public static String describe(String oid) {
		String s = normalize(oid);
		String best = null;
		for (Map.Entry<String, String> e : NAMES.entrySet())
			if ((s.equals(e.getValue()) || s.startsWith(e.getValue() + "."))
					&& (best == null || e.getValue().length() > NAMES.get(best).length()))
				best = e.getKey();
		return best == null ? oid : best + s.substring(NAMES.get(best).length());
	}

	/** Orders two dotted identifiers arc by arc. */
	private static int compare(String a, String b) {
		int[] x = new ObjectId(a).getIds();
		int[] y = new ObjectId(b).getIds();
		for (int i = 0; i < x.length && i < y.length; i++)
			if (x[i] != y[i])
				return x[i] < y[i] ? -1 : 1;
		return x.length - y.length;
	}
}
