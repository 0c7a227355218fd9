/*
 * Checked exception signalling that an SNMP message lacks an expected part.
 */
package app.snmp;

public class DecodeException extends SnmpException
{
 public DecodeException(String message)
 {
  super(message);
 }
}
