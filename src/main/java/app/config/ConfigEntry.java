package app.config;

/**
 * The class ConfigEntry holds the key, the value and the tag of an entry.
 */
public class ConfigEntry {
	
	/** The key of the ConfigEntry, i.e. an identifier key word. */
	String key;
	/** The value of the ConfigEntry. */
	String value;
	/** Its tag is used to distinguish ConfigEntries. */
	String tag;

	/**
	 * Constructor of a generic ConfigEntry.
	 * @param keyVal sets the key
	 * @param valVal sets the value
	 * @param descr a description (unused)
	 * @param xmlTag sets the keytag
	 */
	public ConfigEntry(String keyVal, String valVal, String descr, String xmlTag) {
		key = keyVal;
		value = valVal;
		tag = xmlTag;
	}
}
