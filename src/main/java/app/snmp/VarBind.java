/*
 * Holds one SNMP variable binding, a name paired with a value, and converts it to and from
 * Asn1Value form. Encoding wraps the pair in a two-element Asn1Value; decoding reads the name at
 * index 0 and the value at index 1, converting some tagged raw byte values in place.
 */
package app.snmp;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class VarBind {

	
	public Asn1Value name = null;
	public Asn1Value value = null;


	public VarBind(Asn1Value name, Asn1Value value) {
		this.name = name;
		this.value = value;
	}


	public VarBind(ObjectId n) {
		this(new Asn1Value(n));
	}

	public VarBind(Asn1Value n) {
		this.name = n;
		value = Asn1Value.NULL;
	}


	/**
	 * Accepts a VarBind, an ObjectId, an Asn1Value[] pair or an Asn1Value; bare names get
	 * Asn1Value.NULL, and any other type leaves both fields null.
	 */
	public VarBind(Object obj) {
		if (obj instanceof VarBind)
			set(((VarBind)obj).name, ((VarBind)obj).value);
		else if (obj instanceof ObjectId)
			set(new Asn1Value((ObjectId)obj), Asn1Value.NULL);
		else if (obj instanceof Asn1Value[])
			set(((Asn1Value[])obj)[0], ((Asn1Value[])obj)[1]);
		else if (obj instanceof Asn1Value)
			set((Asn1Value)obj, Asn1Value.NULL);
	}


	private void set(Asn1Value n, Asn1Value v) {
		name = n;
		value = v;
	}


	public Asn1Value[] toArray() {
		return new Asn1Value[] { name, value };
	}


	public Asn1Value encode() {
		return new Asn1Value(toArray());
	}



	public static Vector decodeList(Asn1Value value) {
		Vector vec = value.vectorValue();
		Vector result = new Vector();
		for (Enumeration e=vec.elements();e.hasMoreElements();) {
			Asn1Value v = (Asn1Value)e.nextElement();
			result.addElement(decode(v));
		}
		return result;
	}


	
	public static VarBind decode(Asn1Value value) {
		Vector vec = value.vectorValue();
		Asn1Value data = (Asn1Value)vec.elementAt(1);
		// decodeValue changes data in place, so the new binding holds the converted value.
		decodeValue(data);
		return new VarBind((Asn1Value)vec.elementAt(0), data);
	}



	public static void decodeValue(Asn1Value value) {
		if (value.tag == 64) {
			// four bytes in dotted notation
			byte[] bytes = (byte[])value.value;
			value.value = unsignedByteAt(bytes, 0) + "." + 
							unsignedByteAt(bytes, 1) + "." +
							unsignedByteAt(bytes, 2) + "." +
							unsignedByteAt(bytes, 3);
		}
		else if (value.tag == 65 ||
				value.tag == 66 ||
				value.tag == 67) {

			byte[] bytes = (byte[])value.value;
			// If reading fails, the raw bytes stay as the value.
			try {
				value.value = new Long(Asn1Value.readLong(new ByteArrayInputStream(bytes), bytes.length));
			} catch (IOException ex) {
				
			}
		}
		// all other types keep their value
	}



	private static String unsignedByteAt(byte[] bytes, int index) {
		int x = bytes[index];
		// Java bytes are signed; adding 256 turns -1 into 255.
		if (x < 0) x += 256;
		return String.valueOf(x);
	}


	
	public String toString() {
		return name.toString() + " = " + value.toString();
	}


}
