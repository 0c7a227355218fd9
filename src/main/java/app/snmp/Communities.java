package app.snmp;

/**
 * Community names for getting access to the UPS module
 */
public class Communities{
	
	
	 /**
	  * These are mutable statics; each SnmpTarget takes the current publicCommunity value when it
	  * is created.
	  */
	 public static String publicCommunity = "public";
	
	 public static String privateCommunity = "private";
}
