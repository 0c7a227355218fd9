/*
 * Exception for an SNMP response whose error status is not zero. Its message names the status
 * where ERROR_NAMES has it, for example "SNMP error in response:  noSuchName: 1" for status 2 at
 * index 1.
 */
package app.snmp;

public class ResponseException extends SnmpException
{
 public static String[] ERROR_NAMES = {
  "noError",
  "tooBig",
  "noSuchName",
  "badValue",
  "readOnly",
  "genErr"
 };
 
 public int errorStatus;
 public int errorIndex;

 public ResponseException(Pdu pdu)
 {
  this("SNMP error in response: ", pdu.errorStatus, pdu.errorIndex);
 }
 
 public ResponseException(String s, int errorStatus, int errorIndex)
 {
  super(
	 s + " " +
	  (errorStatus >= 0 && errorStatus < ERROR_NAMES.length ? ERROR_NAMES[errorStatus] : String.valueOf(errorStatus)) +
	  ": " +
	  String.valueOf(errorIndex)
	);
  this.errorStatus = errorStatus;
  this.errorIndex = errorIndex; 
 }
}
