package app.config2;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Class for use ini files. This class uses the Properties class
 * to represent a section in the ini file. Sections are kept in a
 * Hashtable keyed by section name.
 */
public class IniFile
{
/****************************************************************************
 *** Constants
 ****************************************************************************/

	static
	{
		char[] hexDigits =	{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	}

/****************************************************************************
 *** Variables
 ****************************************************************************/

	private Hashtable sections = new Hashtable();

/****************************************************************************
 *** Constructors
 ****************************************************************************/

	/** Creates new inifile from file stored on disk. If the file cannot be read,
	 *  a default file is created and loaded; if that fails, an exception is thrown. */
	public IniFile(String fileName) throws IOException
	{
		// try to load from file.
		try
		{
			load(new FileInputStream(fileName));
		}
		// file not found  or not accessible
		catch (IOException e)
		{
			// create file load it to ini file
			load(createDefaultFile(fileName));
		}
	}

	/** Creates default inifile and store it on the disk at the file "fileName".
	 *  Such file will contain default values and sections. If cannot create file,
	 *  exception IOException will be thrown.
	 */
	private FileInputStream createDefaultFile(String fileName) throws IOException
	{
		FileOutputStream fo = new FileOutputStream(fileName);
		PrintStream ps = new PrintStream(fo);

		// store default values into file
		ps.println("[System]");
		// The value is the two quote characters, which getString returns as an empty string.
		ps.println("SerialNumber=\"\"");
		ps.println("[Network]");
		ps.println("CheckRate=5");

		// close file and reopen it for reading
		fo.close();
		return new FileInputStream(fileName);
	}

/****************************************************************************
 *** Section List functions
 ****************************************************************************/

	/* Checks if section already exist in list.
	 * Return true if yes, false otherwise. */
	public boolean hasSection(String section)
	{
		return sections.containsKey(section);
	}

	/**
	 * Removes prefix0, prefix1 and so on, stopping at the first missing index. With "Port0",
	 * "Port1" and "Port3" present, Port3 is kept.
	 */
	public void removeNumberedSections(String numberedSections)
	{
		int n = 0;
		while (hasSection(numberedSections + n))
		{
			removeSection(numberedSections + n);
			n++;
		}
	}

	/* Removes section from list */
	public void removeSection(String section)
	{
		sections.remove(section);
	}

/****************************************************************************
 *** Adding/getting properties
 ****************************************************************************/

	/* Add boolean value to given section */
	public synchronized void putBoolean(String section, String key, boolean val)
	{
		Properties properties = null;

		if ((properties = (Properties) sections.get(section)) == null)
		{
			properties = new Properties();
			sections.put(section, properties);
		}

		// Booleans are stored as "1" or "0".
		properties.put(key, (val ? new Integer(1).toString() : new Integer(0).toString()));
	}

	/* Add integer value to given section */
	public synchronized void putInt(String section, String key, int val)
	{
		Properties properties = null;

		if ((properties = (Properties) sections.get(section)) == null)
		{
			properties = new Properties();
			sections.put(section, properties);
		}

		properties.put(key, new Integer(val).toString());
	}

	/* Add quoted string value to given section */
	public synchronized void putString(String section, String key, String value)
	{
		Properties properties = null;

		if ((properties = (Properties) sections.get(section)) == null)
		{
			properties = new Properties();
			sections.put(section, properties);
		}

		// The quotes keep an empty string from being dropped on reload, since load skips empty
		// values. getString strips them again.
		properties.put(key, '"' + value + '"');
	}

/****************************************************************************
 *** Getting properties
 ****************************************************************************/

	/* Gets String from given section */
	public String getString(String section, String key)
	{
		// Never returns null: a missing section or key yields an empty string.
		return unquote(getStringOrDefault(section, key, null));
	}

	private String unquote(String s)
	{
		// Strips at most one quote from each end, so a value of one quote character becomes empty.
		if (s == null) return s;
		if (s.startsWith("\"")) s = s.substring(1, s.length());
		if (s.endsWith("\"")) s = s.substring(0, s.length() - 1);
		return s;
	}

	/* Gets a string value from given section or default if not found */
	public String getStringOrDefault(String section, String key, String defaultValue)
	{
		Properties properties = null;
		String value = null;

		// A missing section gives an empty string rather than defaultValue. Only a missing key in
		// an existing section uses the default, and a null default also becomes empty.
		if ((properties = (Properties) sections.get(section)) == null)
		{
			value = new String();
		}
		else
		{
			value = properties.getProperty(key, defaultValue);
		}
		if (value == null) return "";

		return value;
	}

/****************************************************************************
 *** Load and Save
 ****************************************************************************/

	/* Reads sections and their keys from stream. */
	public synchronized void load(InputStream inputStream) throws IOException
	{
		int c, c2 = 0;
		String section = "";

		InputStream is = inputStream;
		Properties properties = new Properties();

		// c always holds the next unprocessed character, and every case below must leave it there
		// before breaking.
		c = is.read();

		do {
			switch (c) {
			case -1:
				// store last section
				if ((properties.elements().hasMoreElements()))
				{
					// The last section is stored under the same rule as at a new header.
					sections.put(section, properties);
				}
				return;

			case 0x20:
			case 0x0D:
			case 0x0A:
			case 0x09:
				c = is.read();
				break;

			case '!':
			case ';':
			case '#':
				while (true) {
					c = is.read();
					if ((c < 0) || (c == 0x0D) || (c == 0x0A))
					{
						break;
					}
				}
				break;

			case '[':
				{
				StringBuffer clipboard = new StringBuffer();

				c = is.read();
				while (true)
				{
					// A header without its ']' ends at the line break.
					if ((c == -1) || (c == ']') || (c == 0x0D) || (c == 0x0A))
					{
						break;
					}

					clipboard.append((char) c);
					c = is.read();
				}

				// skip rest of the line, always reading at least one more character
				while (true)
				{
					c = is.read();
					if ((c < 0) || (c == 0x0D) || (c == 0x0A))
					{
						break;
					}
				}

				// store previous section and create new one
				if ((properties.elements().hasMoreElements()))
				{
					// Sections with no keys are never stored, so an empty header vanishes. Keys
					// before the first header go into section "". A repeated header with keys
					// replaces the earlier section as a whole rather than merging.
					sections.put(section, properties);
				}
				// Section names are trimmed, so "[ Network ]" is read as "Network".
				section = clipboard.toString().trim();
				properties = new Properties();
				}
				break;

			default:
				{
				StringBuffer clipboard = new StringBuffer();

				while (true)
				{
					// The key ends at '=', ':', a blank or the line end. "CheckRate = 5" gives key
					// CheckRate and value 5.
					if ((c == -1) || (c == '=') || (c == ':') || (c == 0x20) || (c == 0x09) || (c == 0x0D) || (c == 0x0A))
					{
						break;
					}

					clipboard.append((char) c);
					c = is.read();
				}

				while ((c == 0x20) || (c == 0x09))
				{
					c = is.read();
				}

				if ((c == '=') || (c == ':'))
				{
					c = is.read();
				}

				while ((c == 0x20) || (c == 0x09))
				{
					c = is.read();
				}

				StringBuffer clipboard2 = new StringBuffer();
				while (true)
				{
					if ((c == -1) || (c == 0x0D) || (c == 0x0A))
					{
						break;
					}

					// An unescaped '#', '!' or ';' ends the value, and the rest of the line is
					// skipped. "\#" keeps a literal '#'.
					if ((c == '#') || (c == '!') || (c == ';'))
					{
						while (true)
						{
							c = is.read();

							if ((c < 0) || (c == 0x0D) || (c == 0x0A))
							{
								break;
							}
						}

						break;
					}

					// Backslash escapes follow the Properties file format, so text written by
					// Properties.save reads back. \n, \r and \t become control characters. A
					// backslash before a line break continues the value on the next line with its
					// leading blanks removed. Any other escaped character is kept as is.
					if (c == '\\')
					{
						c = is.read();
						switch (c) {
							case 'n':
								c = 0x0A;
								c2 = is.read();
								break;
							case 'r':
								c = 0x0D;
								c2 = is.read();
								break;
							case 't':
								c = 0x09;
								c2 = is.read();
								break;

							case '\r':
								c = is.read();
								if ((c != 0x0A) && (c != 0x20) && (c != 0x09))
								{
									continue;
								}
								// line continuation: skip leading whitespace
								while (true)
								{
									c = is.read();
									if ((c != 0x20) && (c != 0x09))
									{
										break;
									}
								}
								continue;
							case '\n':
								// line continuation: skip leading whitespace
								while (true)
								{
									c = is.read();
									if ((c != 0x20) && (c != 0x09))
									{
										break;
									}
								}
								continue;

							case 'u':
								{
								int digit;
								while (true)
								{
									digit = is.read();
									if (digit != (int) 'u')
									{
										break;
									}
								}

								int value = 0;

								hexLoop:
								for (int i = 0; i < 4; i++)
								{
									// The next character is read before digit is checked, so after
									// four digits c2 already holds the first character past the
									// escape.
									c2 = is.read();
									switch (digit)
									{
										case (int) '0':
										case (int) '1':
										case (int) '2':
										case (int) '3':
										case (int) '4':
										case (int) '5':
										case (int) '6':
										case (int) '7':
										case (int) '8':
										case (int) '9':
											value = ((value << 4) + digit - (int) '0');
											break;
										case (int) 'a':
										case (int) 'b':
										case (int) 'c':
										case (int) 'd':
										case (int) 'e':
										case (int) 'f':
											value = (((value << 4) + 10) + digit - (int) 'a');
											break;
										case (int) 'A':
										case (int) 'B':
										case (int) 'C':
										case (int) 'D':
										case (int) 'E':
										case (int) 'F':
											value = (((value << 4) + 10) + digit - (int) 'A');
											break;
										default:
											break hexLoop;
									}

									digit = c2;
								}
								c = value;
								}
								break;

							default:
								c2 = is.read();
								break;
						}

					}
					else
					{
						c2 = is.read();
					}

					clipboard2.append((char) c);
					c = c2;
				}

				String key = clipboard.toString().trim();
				// Trimming also removes an escaped tab or line break at either end of the value.
				String value = clipboard2.toString().trim();

				// Lines with an empty key or an empty value are dropped.
				if ((!key.equals("")) && (!value.equals("")))
				{
					properties.put(key, value);
				}
				}
			} // end switch
		} while (true);

	}

	/* Save inifile to file */
	public void saveToFile(String fileName, String headerComment) throws IOException
	{
		writeTo(new FileOutputStream(fileName), headerComment);
	}

	/* Writes inifile to stream. The stream is not closed. */
	public synchronized void writeTo(OutputStream outputStream, String headerComment)
	{
		String section = null;

		OutputStream os =	outputStream;
		PrintStream ps = new PrintStream(os);
		Properties properties = null;

		// store default values into file
		ps.println("; This is file with configuration parameters for UPSMON");
		ps.println("; Do not change any line !");
		if (headerComment != null)
		{
			ps.write((int) ';');
			ps.println(headerComment);
		}

		// store all sections
		Enumeration sectionList = sections.keys();
		// Sections come out in Hashtable order, not in the order they were read or added.
		while (sectionList.hasMoreElements())
		{
			section = (String) sectionList.nextElement();
			ps.println();
			ps.write((int) '[');
			ps.print(section);
			ps.write((int) ']');
			ps.println();
			properties = (Properties) sections.get(section);
			// Each section body goes through Properties.save, which adds its own '#' comment lines
			// and backslash escapes. load skips those comments and undoes the escapes.
			properties.save(outputStream, "---------- section \"" + section + "\" -----------");
		}
	}
}
