/*
 * Maps between SNMPv1 messages and their ASN.1 form: a SEQUENCE of version 0, community string and
 * PDU. encode builds that form from the held request or response PDU. parse and parseTrap check a
 * decoded message and hand its third element to Pdu.decode or TrapPdu.parse.
 */
package app.snmp;

import java.util.Vector;

public class SnmpMessage
{
 public String community;
 public Pdu pdu;
 public TrapPdu trapPdu;
 
 /**
  * An INTEGER 0 shared by every encoded message, since SNMPv1 carries version number 0.
  */
 public static Asn1Value version = new Asn1Value(0);
 
 public SnmpMessage(String community, Pdu pdu)
 {
  this.community = community;
  this.pdu = pdu;
 }
 
 public SnmpMessage(String community, TrapPdu trapPdu)
 {
  this.community = community;
  this.trapPdu = trapPdu;
 }
 
 public Asn1Value encode()
 {
  Asn1Value[] array = new Asn1Value[3];
  array[0] = SnmpMessage.version;
  array[1] = new Asn1Value(community);
  array[2] = pdu.encode();
  return new Asn1Value(array);
 }
 
 public static SnmpMessage parse(Asn1Value message) throws DecodeException
 {
  Asn1Value versionNumber;
  Asn1Value vCommunity;
  Asn1Value vPdu;
  
  // Only a constructed value decodes to a Vector, so a primitive message is rejected here.
  if (message.value instanceof Vector)
  {
   Vector messageVector = message.vectorValue();
     
   try
   {
    // Vector.elementAt throws ArrayIndexOutOfBoundsException for a missing element, which becomes
    // a DecodeException naming the part.
    versionNumber = (Asn1Value)messageVector.elementAt(0);
   }
   catch (ArrayIndexOutOfBoundsException ex)
   {
    throw new DecodeException("version");
   }
   
   // Only version 0, SNMPv1, is accepted.
   if (versionNumber.intValue() != 0)  // version-1
    throw new DecodeException("illegal version");
    
   try
   {
    vCommunity = (Asn1Value)messageVector.elementAt(1);
   }
   catch (ArrayIndexOutOfBoundsException ex)
   {
    throw new DecodeException("community");
   }

   try
   {
    vPdu = (Asn1Value)messageVector.elementAt(2);
   }
   catch (ArrayIndexOutOfBoundsException ex)
   {
    throw new DecodeException("pdu missing");
   }
   // The community element must hold a String, so it has to be decoded from an OCTET STRING.
   return new SnmpMessage(vCommunity.stringValue(), Pdu.decode(vPdu));
  } 
  else
   throw new DecodeException("message");
  
 }
 
  public static SnmpMessage parseTrap(Asn1Value message) throws DecodeException
 {
  Asn1Value versionNumber;
  Asn1Value vCommunity;
  Asn1Value vTrapPdu;
  
  if (message.value instanceof Vector)
  {
   Vector messageVector = message.vectorValue();
     
   try
   {
    versionNumber = (Asn1Value)messageVector.elementAt(0);
   }
   catch (ArrayIndexOutOfBoundsException ex)
   {
    throw new DecodeException("version");
   }
   
   if (versionNumber.intValue() != 0)  // version-1
    throw new DecodeException("illegal version");
    
   try
   {
    vCommunity = (Asn1Value)messageVector.elementAt(1);
   }
   catch (ArrayIndexOutOfBoundsException ex)
   {
    throw new DecodeException("community");
   }

   try
   {
    vTrapPdu = (Asn1Value)messageVector.elementAt(2);
   }
   catch (ArrayIndexOutOfBoundsException ex)
   {
    throw new DecodeException("pdu missing");
   }
   // Same checks as parse, but the PDU is read as an SNMPv1 trap.
   return new SnmpMessage(vCommunity.stringValue(), TrapPdu.parse(vTrapPdu));
  } 
  else
   throw new DecodeException("message");
  
 }
}
