package app.ups.web;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Hashtable representing HTTP headers.
 *
 */

public class HttpHeaders extends Hashtable {

    /**
     * Parses the HTTP headers specified in headerString.
     *
     * @param headerString Block of lines with headers.
     */
    void parseHeaders(String headerString) {
        for (StringTokenizer st =
             new StringTokenizer(headerString, "\r\n");
             st.hasMoreTokens(); ) {
            String s = st.nextToken();
            int mark = s.indexOf(':');
            if (mark > 0)
                setHeader(s.substring(0, mark), s.substring(mark + 1).trim());
        };
    }

    /** Constructs a HttpHeaders. */
    HttpHeaders() {
    }

    /**
     * Constructs a HttpHeaders.
     *
     * @param headerString Block of lines with headers.
     */
    HttpHeaders(String headerString) {
        parseHeaders(headerString);
    }

    /** Returns this HttpHeaders as a String. */
    public String toString() {
        String s = "";
        for (Enumeration e = keys(); e.hasMoreElements();) {
            String name = (String)e.nextElement();
            String value = getHeader(name);
            s = s + name + ": " + value + "\r\n";
        };
        return s;
    }

    /** Returns the HTTP header in its canonical form. */
    private String toHeaderCase(String name) {
        char[] chars = name.toLowerCase().toCharArray();
        boolean nextUp = true;
        for (int i = 0; i < chars.length - 1; i++) {
            char c = chars[i];
            if (nextUp && 'a' <= c && c <= 'z') {
                chars[i] = (char)(c - 'a' + 'A');
            };
            nextUp = (c == '-');
        };

        return new String(chars);
    }

    /** Returns the HttpHeaders value for the given name. */
    public String getHeader(String name) {
        return (String)super.get(toHeaderCase(name));
    }

    /** Sets the given HttpHeaders name and value. */
    public void setHeader(String name, String value) {
        super.put(toHeaderCase(name), value);
    }
}
