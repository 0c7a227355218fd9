/*
 * Holds one BER-encoded ASN.1 value as a tag byte plus a Java object, and converts between that
 * form and bytes. Writing dispatches on the object's class in writeTo. Constructed values encode
 * each child into its own buffer so their length can be written before the contents. Reading goes
 * through decode, which reads tag, length and contents and recurses into constructed values.
 * Decoding shares one LimitedInputStream whose remaining count decode and readOid narrow to a
 * child's length and then restore, so nested lengths bound how far children read.
 */
package app.snmp;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

public class Asn1Value
{
 public int tag;
 public Object value = null;
 
 /**
  * Tag 5 with a null object, which writeTo emits as the two bytes 05 00.
  */
 public static final Asn1Value NULL = new Asn1Value(5, null);
 
 /**
  * Bit 0x20 of the identifier marks a constructed encoding, so 48 (0x30, SEQUENCE) is constructed
  * and 4 (OCTET STRING) is not.
  */
 public static boolean isConstructed(int tag)
 {
  return ((tag & 0x20) == 0) ? false : true;
 }
 
 public Asn1Value(int tag, Object value)
 {
  this.tag = tag;
  this.value = value;
 }
 
 public Asn1Value(long l)
 {
  tag = 2;
  value = new Long(l);
 }
 
 public Asn1Value(String s)
 {
  tag = 4;
  value = s;
 }
 
 public Asn1Value(ObjectId o)
 {
  tag = 6;
  value = o;
 }
 
 public Asn1Value(Asn1Value[] array)
 {
  tag = 48;
  value = array;
 }
  
 public int intValue()
 {
  return (int)longValue();
 }

 /**
  * Decoded INTEGERs carry a Long and an Integer is also accepted; any other object throws
  * ClassCastException.
  */
 public long longValue()
 {
  if (value instanceof Long)
   return ((Long)value).longValue();
  return ((Integer)value).intValue();
 }
 
 /**
  * Reads the first four bytes as unsigned octets, so the byte -64 becomes 192; returns null when
  * the object is not a byte array.
  */
 public int[] ipAddress()
 {
  if (value instanceof byte[])
  {
   int i;
   int a[] = new int[4];
   byte[] o = (byte[])value;
   
   for (i = 0; i < 4; i ++)
   {
    if (o[i] < 0)
     a[i] = unsignedByte(o[i]);
    else
     a[i] = o[i];
   }   
   
   return a;
  }
  else
   return null;
 }

 /**
  * Big-endian unsigned value of the first two bytes, so 0x01 0xF4 gives 500; an object that is not
  * a byte array falls back to intValue.
  */
 public int uint16Value()
 {
  if (value instanceof byte[])
  {
   byte[] o = (byte[])value;
   int b[] = {0, 0};
   int i;
   
   for (i = 0; i < 2; i ++)
   {
    if (o[i] < 0)
     b[i] = unsignedByte(o[i]);
    else
     b[i] = o[i];
   }
    
   return (b[0] << 8) + b[1];
  }
  else
   return intValue();
 }
  
 public String stringValue()
 {
  return (String)value;
 }
 
 public Vector vectorValue()
 {
  return (Vector)value;
 }
 
 public ObjectId oidValue()
 {
  return (ObjectId)value;
 }

 public Asn1Value[] arrayValue()
 {
  return (Asn1Value[])value;
 }
 
 /**
  * Callers pass only negative bytes, for which adding 256 yields the unsigned value, so -1 gives
  * 255.
  */
 public int unsignedByte(byte b)
 {
  return b + 256;
 }
 
 /**
  * Base-128 encoding of one OID arc, most significant group first, with the high bit set on every
  * byte but the last. For example, 300 is stored as groups 44 and 2 and written as 0x82 0x2C,
  * while 0 writes a single zero byte.
  */
 public static void writeSubId(OutputStream out, int value) throws IOException
 {
  byte[] subIdBuffer = new byte[5];
  int n = 0;
  
  while (value != 0)
  {
   subIdBuffer[n++] = (byte)(value & 127);
   value >>= 7;
  }
  
  for (int k = n-1; k > 0; k--)
   out.write(128 | subIdBuffer[k]);
  
  out.write(subIdBuffer[0]);
 }
 
 /**
  * Values below 128 use the one-byte short form. Otherwise the first byte is 0x80 plus the count
  * of length bytes, followed by those bytes big-endian, so 200 becomes 0x81 0xC8 and 300 becomes
  * 0x82 0x01 0x2C.
  */
 public static void writeLength(OutputStream out, int value) throws IOException
 {
  if (value < 128)
   out.write((byte)value);
  else
  {
   byte[] lengthBuffer = new byte[4];
   byte n = 0;
   
   while (value != 0)
   {
    lengthBuffer[n++] = (byte)(value & 255);
    value >>= 8;
   }
   
   out.write(128 | n);
   
   for (int k = n-1; k >= 0; k--)
    out.write(lengthBuffer[k]);
  }
 }
 
 public void writeTag(OutputStream out) throws IOException
 {
  out.write((byte)tag);
 }

 public void writeTo(OutputStream out) throws IOException
 {
  writeTag(out);
  if (value instanceof Integer)
   writeLong(out, intValue());
  else if (value instanceof Long)
   writeLong(out, longValue());
  else if (value instanceof String)
   writeString(out, stringValue());
  else if (value instanceof byte[])
   writeBytes(out, (byte[])value);
  else if (value instanceof ObjectId)
   writeOid(out, (ObjectId)value);
  else if (value instanceof Vector)
   writeSequence(out, vectorValue());
  else if (value instanceof Asn1Value[])
   writeArray(out, arrayValue());
  else if (value == null)
   out.write(0);
  else
   throw new ClassCastException("invalid content class");
 }
 
 public static void writeLong(OutputStream out, long value) throws IOException
 {
  byte[] longBuffer = new byte[8];
  long padByte = value < 0 ? -1 : 0;
  long loBitMask = 128;
  byte n = 0;
  
  // Stops only once the remaining value is pure sign fill and the last byte's top bit matches the
  // sign. So 128 needs 00 80 (length 2), while -1 stops at FF and 127 at 7F; the count is written
  // as a single length byte.
  while (n == 0 || value != padByte || (longBuffer[n-1] & loBitMask) != (padByte & loBitMask))
  {
   longBuffer[n++] = (byte)(value & 255);
   value >>= 8;
  }
  
  out.write(n);

  for (int k = n-1; k >= 0; k--)
   out.write(longBuffer[k]);
 }
 
 public static void writeString(OutputStream out, String s) throws IOException
 {
  writeLength(out, s.getBytes().length);
  OutputStreamWriter w = new OutputStreamWriter(out);
  w.write(s);
  w.close();
 }

 public static void writeBytes(OutputStream out, byte[] a) throws IOException
 {
  writeLength(out, a.length);
  out.write(a);
 }
 
 public static void writeOid(OutputStream out, ObjectId oid) throws IOException
 {
  int[] ids = oid.getIds();
  
  if (ids.length < 2)
   throw new IllegalArgumentException("OID has less than 2 numbers");
   
  // The first two arcs share one subidentifier, 40 times the first plus the second, so 1.3 becomes
  // 43.
  int i = 40 * ids[0] + ids[1];
  // Arcs go to a buffer first because the length of their encoding must precede it.
  ByteArrayOutputStream bs = new ByteArrayOutputStream();
  writeSubId(bs, i);
  for (i = 2; i < ids.length; i++)
   writeSubId(bs, ids[i]);

  byte[] encoding = bs.toByteArray();
  writeLength(out, encoding.length);
  out.write(encoding);
 }

 public static void writeSequence(OutputStream out, Vector seqVector) throws IOException
 {
  // Each child is encoded into its own buffer so the total length can be written before any
  // contents; writeArray does the same for an array.
  Vector byteStreams = new Vector();
  int totalLength = 0;
  
  for (Enumeration e = seqVector.elements(); e.hasMoreElements();)
  {
   ByteArrayOutputStream bs = new ByteArrayOutputStream();
   Asn1Value value = (Asn1Value)e.nextElement();
   value.writeTo(bs);
   byteStreams.addElement(bs);
   totalLength += bs.size();
  }
  
  writeLength(out, totalLength);

  for (Enumeration e = byteStreams.elements(); e.hasMoreElements();)
  {
   ByteArrayOutputStream x = (ByteArrayOutputStream)e.nextElement();
   out.write(x.toByteArray());
  }
 }
 
 public static void writeArray(OutputStream out, Asn1Value[] array) throws IOException
 {
  ByteArrayOutputStream[] byteStreams = new ByteArrayOutputStream[array.length];
  int totalLength = 0;
  
  for (int i = 0; i < array.length; i ++)
  {
   ByteArrayOutputStream bs = new ByteArrayOutputStream();
   array[i].writeTo(bs);
   byteStreams[i] = bs;
   totalLength += bs.size();
  }
  
  writeLength(out, totalLength);

  for (int i = 0; i < array.length; i ++)
  {
   ByteArrayOutputStream x = byteStreams[i];
   out.write(x.toByteArray());
  }
 }
  
 public byte[] encode()
 {
  ByteArrayOutputStream bs = new ByteArrayOutputStream();
  try
  {
   writeTo(bs);
  }
  catch (IOException ex)
  {
  }
  // Writes go to a ByteArrayOutputStream, so the declared IOException is ignored here; a
  // ClassCastException for an unsupported object still propagates.
  return bs.toByteArray();
 }
 
 public static byte[] readBytes(LimitedInputStream in, int length) throws IOException
 {
  // A remaining count below zero means there is no enclosing limit. Otherwise a negative length,
  // or one that runs past the enclosing value, is rejected before anything is read.
  if (length < 0 || (in.remaining >= 0 && length > in.remaining))
   throw new EOFException("Asn1Value: decode: EOF in primitive value");
  ByteArrayOutputStream bs = new ByteArrayOutputStream();
  // The chunk is capped at 4096 bytes rather than sized from the declared length. The loop reads
  // until length bytes have arrived and treats a read of zero or less as end of stream.
  byte[] chunk = new byte[Math.min(length, 4096)];
  while (bs.size() < length)
  {
   int n = in.read(chunk, 0, Math.min(chunk.length, length - bs.size()));
   if (n <= 0)
    throw new EOFException("Asn1Value: decode: EOF in primitive value");
   bs.write(chunk, 0, n);
  }
  return bs.toByteArray();
 }
 
 public static int readTag(InputStream in) throws IOException
 {
  int read = in.read();
  if (read < 0)
   throw new EOFException("Asn1Value: decode: EOF in identifier");
  return read;
 }
 
 static int readLength(InputStream in) throws IOException
 {
  int n = in.read();
  // 0x80 is the indefinite form, returned as -1 so decode reads until an end-of-contents element;
  // long form 0x82 0x01 0x2C yields 300.
  if (n == 128)
   return -1;
  else if (n < 128)
   return n;
  else
  {
   int val = 0;
   for (n &= 127; n > 0; n--)
   {
    int i = in.read();
    if (i < 0)
     throw new EOFException("Asn1Value: decode: EOF in length");
    // Rejects a value that would overflow int when shifted by another byte.
    if (val > (Integer.MAX_VALUE >> 8))
     throw new IOException("Asn1Value: decode: length too large");
    val = (val << 8) + i;
   }
   return val;
  }
 }

 public static long readLong(InputStream in, int length) throws IOException
 {
  int i = in.read();
  if (i < 0)
   throw new EOFException("Asn1Value: decode: EOF in integer");

  long value = 0;
  long mask = 128;
  
  // A set top bit in the first byte starts the value from all ones, so FF 38 yields -200 while 00
  // 80 yields 128.
  if ((i & mask) != 0)
   value = -1;

  mask = 255;
  
  value = (value << 8) | (i & mask);
  for (int k = 1; k < length; k++)
  {
   i = in.read();
   if (i < 0)
    throw new EOFException("Asn1Value: decode: EOF in integer");
   value = (value << 8) | (i & mask);
  }

   return value;
 }
 
 public static ObjectId readOid(LimitedInputStream in, int length) throws IOException
 {
  Vector oidElements = new Vector();
  // Narrows remaining to the OID's length so the loop stops at its end, then charges that length
  // to the saved enclosing count.
  int savedRemaining = in.remaining;
	in.remaining = length;
  
  int i = readSubId(in);
  // Splits the combined first subidentifier, so 43 gives arcs 1 and 3.
  int firstArc = i / 40;

  int secondArc = i % 40;
  oidElements.addElement(new Integer(firstArc));
  oidElements.addElement(new Integer(secondArc));
  while (in.remaining > 0)
  {
   i = readSubId(in);
   oidElements.addElement(new Integer(i));
  }
  in.remaining = savedRemaining - length;
  return new ObjectId(oidElements);
 }
 
 public static int readSubId(InputStream in) throws IOException
 {
  int subId = 0;
  int b;
  do
  {
   b = in.read();
   if (b < 0)
    throw new EOFException("Asn1Value: decode: EOF in tag integer");
   subId = (subId << 7) + (b & 127);
  }
  while ((b & 128) != 0);
  return subId;
 }
 
 public static Asn1Value read(InputStream in) throws IOException
 {
 	return decode(new LimitedInputStream(in, -1));
 }
 
 public static Asn1Value decode(LimitedInputStream in) throws IOException
 {
  int tag = readTag(in);
  
  if (isConstructed(tag))
  {
   int length = readLength(in);
   Vector seq = new Vector();
   if (length >= 0)
   { // length is known
    int savedRemaining = in.remaining;
    // Children are decoded until the count, set to this value's length, reaches zero; the outer
    // count then loses that length.
    for (in.remaining = length; in.remaining > 0;)
     seq.addElement(decode(in));
    in.remaining = savedRemaining - length;
   }
   else
   { // length is indefinite
    Asn1Value value;
    // An element with tag 0, such as the end-of-contents bytes 00 00, ends the list and is not
    // kept.
    while ((value = decode(in)).tag != 0) // end of contents?
     seq.addElement(value);
   }
   // Decoded constructed values hold a Vector, which writeTo encodes the same way as an Asn1Value
   // array.
   return new Asn1Value(tag, seq);
  }
  else
  { // not constructed
   int length = readLength(in);
   if (tag == 2)
    return new Asn1Value(tag, new Long(readLong(in, length)));
   else if (tag == 6)
    return new Asn1Value(tag, readOid(in, length));
   // OCTET STRING contents become a String in the platform default charset; other primitive tags
   // keep their raw bytes.
   byte[] contents = readBytes(in, length);
   if (tag == 4)
    return new Asn1Value(tag, new String(contents));
   else
    return new Asn1Value(tag, contents);
  }
 }
}
