/*
 * Checks SnmpMessage and Pdu against BER bytes. A get request must encode to an exact byte array,
 * and a set request must survive encoding and parsing. A hand-built response is decoded by value
 * type, and malformed messages must be refused by the parser. decode reads one Asn1Value from the
 * bytes and parses it as a message.
 */
package app.snmp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class SnmpMessageTest
{
	private static SnmpMessage decode(byte[] bytes) throws Exception
	{
		return SnmpMessage.parse(Asn1Value.read(new ByteArrayInputStream(bytes)));
	}

	@Test
	void getRequestEncodesAsBer()
	{
		// Tag 160 is the SNMP GetRequest, and 1 is the request id.
		Pdu pdu = new Pdu(160, 1);
		pdu.addBinding(new ObjectId("1.3.6.1.2.1.1.1.0"));
		byte[] expected = {
			0x30, 0x26, 0x02, 0x01, 0x00, 0x04, 0x06, 'p', 'u', 'b', 'l', 'i', 'c',
			(byte) 0xa0, 0x19, 0x02, 0x01, 0x01, 0x02, 0x01, 0x00, 0x02, 0x01, 0x00,
			0x30, 0x0e, 0x30, 0x0c, 0x06, 0x08, 0x2b, 0x06, 0x01, 0x02, 0x01, 0x01, 0x01, 0x00, 0x05, 0x00 };
		// encode on the message gives an Asn1Value tree; encode on that tree gives its bytes.
		assertArrayEquals(expected, new SnmpMessage("public", pdu).encode().encode());
	}

	@Test
	void setRequestRoundTrips() throws Exception
	{
		// 163 is the SetRequest tag; the request id and the community must both survive the round
		// trip.
		Pdu pdu = new Pdu(163, 4711);
		Asn1Value[] outlet = { new Asn1Value(new ObjectId("1.3.6.1.4.1.5491.2.6.3.8")), new Asn1Value(1) };
		Asn1Value[] delay = { new Asn1Value(new ObjectId("1.3.6.1.2.1.33.1.8.2.0")), new Asn1Value(300) };
		Asn1Value[] name = { new Asn1Value(new ObjectId("1.3.6.1.2.1.1.5.0")), new Asn1Value("rack 1") };
		pdu.addBinding(outlet);
		pdu.addBinding(delay);
		pdu.addBinding(name);
		pdu.addBinding(new Asn1Value[] { new Asn1Value(new ObjectId("1.3.6.1.2.1.1.6.0")), new Asn1Value("Sala \u00e8") });

		SnmpMessage back = decode(new SnmpMessage("private", pdu).encode().encode());
		assertEquals("private", back.community);
		assertEquals(163, back.pdu.type);
		assertEquals(4711, back.pdu.requestId);
		VarBind[] b = back.pdu.getBindings();
		assertEquals(4, b.length);
		assertEquals("1.3.6.1.4.1.5491.2.6.3.8", b[0].name.oidValue().toString());
		assertEquals(1, b[0].value.intValue());
		assertEquals(300, b[1].value.intValue());
		assertEquals("rack 1", b[2].value.stringValue());
		// a text out of ASCII comes back as the default charset wrote it
		assertEquals(new String("Sala \u00e8".getBytes()), b[3].value.stringValue());
	}

	@Test
	void responseValuesAreDecodedByType() throws Exception
	{
		Vector list = new Vector();
		// Tag 64 is the SNMP IpAddress type; its four bytes come back as dotted text.
		list.addElement(new Asn1Value(new Asn1Value[] { new Asn1Value(new ObjectId("1.3.6.1.2.1.4.20.1.1")),
			new Asn1Value(64, new byte[] { 10, 0, (byte) 200, 1 }) }));
		// Tag 67 is TimeTicks. Read big-endian, the bytes 01 00 00 give 65536, which is decoded as
		// a Long.
		list.addElement(new Asn1Value(new Asn1Value[] { new Asn1Value(new ObjectId("1.3.6.1.2.1.1.3.0")),
			new Asn1Value(67, new byte[] { 0x01, 0x00, 0x00 }) }));
		// Request id 9, error status 2 and error index 1 come ahead of the bindings, all inside a
		// tag 162 response.
		Asn1Value[] pdu = { new Asn1Value(9), new Asn1Value(2), new Asn1Value(1), new Asn1Value(162, list) };
		// Version 0 is SNMPv1; the next test shows that version 1 is refused.
		Asn1Value[] message = { new Asn1Value(0), new Asn1Value("public"), new Asn1Value(162, pdu) };

		SnmpMessage back = decode(new Asn1Value(message).encode());
		assertEquals(2, back.pdu.errorStatus);
		assertEquals(1, back.pdu.errorIndex);
		VarBind[] b = back.pdu.getBindings();
		assertEquals("10.0.200.1", b[0].value.value);
		assertEquals(65536L, b[1].value.value);
	}

	@Test
	void malformedMessagesAreRefused()
	{
		// Version 1 is refused even with a well-formed PDU.
		Asn1Value[] v2 = { new Asn1Value(1), new Asn1Value("public"), new Pdu(160, 1, 0, 0, new Vector()).encode() };
		assertThrows(DecodeException.class, () -> decode(new Asn1Value(v2).encode()));
		// A sequence with a version and a community but no PDU.
		Asn1Value[] noPdu = { new Asn1Value(0), new Asn1Value("public") };
		assertThrows(DecodeException.class, () -> decode(new Asn1Value(noPdu).encode()));
		// A lone octet string, not a sequence at all.
		assertThrows(DecodeException.class, () -> decode(new Asn1Value("public").encode()));
	}
}
