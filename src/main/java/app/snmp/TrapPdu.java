/*
 * Holds an SNMPv1 trap: enterprise OID, agent address, generic and specific trap numbers,
 * timestamp and variable bindings. parse reads these from the six elements of a decoded trap PDU.
 * addVarBind either replaces the binding list or appends one binding.
 */
package app.snmp;

import java.math.BigInteger;
import java.util.Vector;

public class TrapPdu
{
 public ObjectId enterprise;
 public int[] agentAddress;
 public int genericTrap;
 public int specificTrap;
 public int timeStamp;
 public Vector varBinds;
 
 public TrapPdu(Vector varBinds)
 {
  this.varBinds = varBinds;
 }
 
 public TrapPdu()
 {
  this(new Vector());
 }
  
 public TrapPdu(ObjectId enterprise, int[] agentAddress, int genericTrap, int specificTrap, int timeStamp, Vector bindings)
 {
 	this.enterprise = enterprise;
 	this.agentAddress = agentAddress;
 	this.genericTrap = genericTrap;
 	this.specificTrap = specificTrap;
 	this.timeStamp = timeStamp;
 
 	// A fresh list first, so a null bindings argument leaves the trap with an empty list.
 	varBinds = new Vector();
 	addVarBind(bindings);	
 }
 
 public static TrapPdu parse(Asn1Value message) throws DecodeException
 {
  try
  {
   if (message.value instanceof Vector)
   {
  	Vector vList = (Vector)message.value;
  	Asn1Value vEnterprise = (Asn1Value)vList.elementAt(0);
  	Asn1Value vAgentAddress = (Asn1Value)vList.elementAt(1);
  	Asn1Value vGenericTrap = (Asn1Value)vList.elementAt(2);
  	Asn1Value vSpecificTrap = (Asn1Value)vList.elementAt(3);
  	Asn1Value vTimeStamp = (Asn1Value)vList.elementAt(4);
  	Asn1Value vVarBindList = (Asn1Value)vList.elementAt(5);
  	
  	ObjectId enterprise = vEnterprise.oidValue();
  	int[] agentAddress = vAgentAddress.ipAddress();
  	int genericTrap = vGenericTrap.intValue();
  	int specificTrap = vSpecificTrap.intValue();
  	// The timestamp arrives as raw bytes and is read as an unsigned big-endian number, so 0x01
  	// 0x00 gives 256.
  	int timeStamp = new BigInteger(1, (byte[])vTimeStamp.value).intValue();

  	Vector varBinds = VarBind.decodeList(vVarBindList);
  	
  	return new TrapPdu(enterprise, agentAddress, genericTrap, specificTrap, timeStamp, varBinds);
   }
   else
    throw new DecodeException("pdu content");
  }
  catch (ArrayIndexOutOfBoundsException ex)
  {
   // Fewer than six elements end here as a structural decode error.
   throw new DecodeException("pdu structure");
  }
 }
 
 public void addVarBind(Object value)
 {
  if (value == null)
   return;
   
  // A Vector replaces the current list wholesale rather than being merged into it; any other value
  // is wrapped in one VarBind and appended.
  if (value instanceof Vector)
   varBinds = (Vector)value;
  else
   varBinds.addElement(new VarBind(value));
 }
}
