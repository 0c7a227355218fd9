/*
 * Holds an object identifier as an int array, built from a Vector of Integers, from two arcs, or
 * by parsing text. toString joins the arcs with dots.
 */
package app.snmp;

import java.util.StringTokenizer;
import java.util.Vector;

public class ObjectId
{
 public int[] ids;

 static
 {
  new ObjectId(0, 0);
 }

 public ObjectId(Vector v)
 {
  setIds(v);
 }

 public ObjectId(String oid)
 {
  Vector list = new Vector();
	// Any of space, dot, dash, comma, colon, slash or semicolon separates arcs, and non-numeric
	// tokens are skipped, so "1.3.x.6" gives 1.3.6.
	StringTokenizer fields = new StringTokenizer(oid, " .-,:/;");

  while (fields.hasMoreTokens()) 
  {
   try
   {
    String s = fields.nextToken();

    Integer i = new Integer(s);
    list.addElement(i);
   }
   catch (NumberFormatException ex)
   {
    continue;
   }
  }
  
  setIds(list);
 }

 public ObjectId(int first, int second)
 {
  ids = new int[2];
  ids[0] = first;
  ids[1] = second;
 }
 
 private void setIds(Vector v)
 {
  ids = new int[v.size()];
  for (int i = 0; i < v.size(); i ++)
  {
   ids[i] = ((Integer)v.elementAt(i)).intValue();
  }
 }
   
 /**
  * Returns the internal array itself, so changes through it alter this identifier.
  */
 public int[] getIds()
 {
  return ids;
 }

 public String toString()
 {
  StringBuffer sb = new StringBuffer();

  if (ids.length > 0)
  {
   sb.append(String.valueOf(ids[0]));
   for (int i = 1; i < ids.length; i++)
   {
    sb.append(".");
    sb.append(String.valueOf(ids[i]));
   }
   return sb.toString();
  }
  else
   return ".";
 }
}
