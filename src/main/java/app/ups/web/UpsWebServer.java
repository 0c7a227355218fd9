/*
 * Runs a small HTTP/1.0 server that shows the state of UPS monitor units as HTML pages and a JPEG
 * picture, and can start a battery test. run accepts one socket at a time. handleConnection splits
 * the request line and headers, and sendResponse asks for Basic credentials on battery-test paths.
 * buildResponse then picks a page by URL prefix or suffix and fills a ResponseBodyStream, which
 * writeResource sends after a 200 status line. Every answer ends in logRequest, which sends one
 * log line to log and reads clientHost, the field run sets for each accepted connection.
 */
package app.ups.web;

import ups.core.UpsMonitorThread;

import app.ui.UserRecord;
import Venus.manager.UserLoader;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

public class UpsWebServer implements Runnable, LineReceiver {

   /**
    * Port that run binds its ServerSocket to.
    */
   private int                port;
   /**
    * Gets one line per answered request from logRequest, plus exception messages from sendResponse
    * and run.
    */
   public LineReceiver        log;
   /**
    * UpsMonitorThread elements; index 0 is the default unit, and a path starting /upsNN uses index
    * NN-1.
    */
   private Vector             units;

   private static String      VERSION          = "1.0";
   private static String      HTML_TYPE        = "text/html";
   private static String      NEWLINE          = "\r\n";

   private static int         BUFFER_SIZE      = 8192;

   /**
    * Pairs of file extension and content type, the extension at each even index and its type at
    * the following odd index.
    */
   static String[]            MIME_TYPES       = {"txt", "text/plain", "html", HTML_TYPE, "htm", "text/html",
                                                        "gif", "image/gif", "jpg", "image/jpg", "jpeg", "image/jpg",
                                                        "class", "application/octet-stream"    };

   static Hashtable MIME_MAP = new Hashtable();

   static {
      // Steps by two and reads i + 1, so the array must keep an even length or the last step runs
      // past its end.
      for (int i = 0; i < MIME_TYPES.length; i += 2) {
         MIME_MAP.put(MIME_TYPES[i], MIME_TYPES[i + 1]);
      }
   }

   /**
    * Both counters grow in logRequest for every logged answer, including 401, 404 and 405 answers,
    * which add 0 bytes.
    */
   int                        requestCount;
   int                        bytesSent;

   /**
    * Indexed by Date.getMonth, which counts from 0, so 0 gives "Jan".
    */
   static String              MONTHS[]         = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
                                                        "Nov", "Dec" };

   /**
    * Drawn by drawStatusImage at fixed positions on the 400 by 125 status picture; the constructor
    * loads six of these fields.
    */
   Image                      imgBackground;
   Image                      imgLeftLabel;
   Image                      imgAlarmOne;
   Image                      imgAlarmTwo;
   Image                      imgMainsFault;
   Image                      imgAlarmThree;
   Image                      imgBypassOn;
   Image                      imgBypassAlt;
   Image                      imgNormal;
   Image                      imgFaultRed;
   Image                      imgFaultYellow;
   Image                      imgOverlayOne;
   Image                      imgOverlayTwo;

   /**
    * Serves the status of the given UpsMonitorThread units on the port; requests go to log.
    */
   public UpsWebServer(int port, Vector units, LineReceiver log) {
      // The images below are loaded once here and reused for every status.jpg request.
      this.port = port;
      this.units = units;
      this.log = log;
      // the picture of SchemaPanel, 98 pixels higher; the other images have no art
      imgBackground = new ImageIcon(getClass().getResource("/img/trek1/schema.gif")).getImage();
      imgLeftLabel = new ImageIcon(getClass().getResource("/img/trek1/schemainr.gif")).getImage();
      imgMainsFault = new ImageIcon(getClass().getResource("/img/trek1/schemaout.gif")).getImage();
      imgAlarmOne = new ImageIcon(getClass().getResource("/img/trek1/schemabypr.gif")).getImage();
      imgFaultRed = new ImageIcon(getClass().getResource("/img/trek1/schemabatr.gif")).getImage();
      imgFaultYellow = new ImageIcon(getClass().getResource("/img/trek1/schemabaty.gif")).getImage();
   }

   /**
    * The deprecated getBytes(int, int, byte[], int) keeps the low eight bits of each char, so one
    * byte per char comes out; Content-Length values built from String.length() rely on this.
    */
   private final byte[] toAscii(String str) {
      byte[] out = new byte[str.length()];
      str.getBytes(0, out.length, out, 0);
      return out;
   }

   /**
    * A negative length leaves out Content-Length, while 0 is still written, as in the 401 reply of
    * sendResponse.
    */
   private HttpHeaders createHeaders(String type, int length) {
      HttpHeaders headers = new HttpHeaders();
      headers.setHeader("Date", new Date().toGMTString());
      headers.setHeader("Server", "UPSWebServer/" + VERSION);
      headers.setHeader("Content-Type", type);
      if (length >= 0) {
         headers.setHeader("Content-Length", String.valueOf(length));
      }
      return headers;
   }

   /**
    * Content-Length is the char count of the body, which matches the bytes writeString sends
    * because toAscii writes one byte per char; the log line always records method GET and length
    * 0.
    */
   private String errorPage(int code, String msg, String path) {
      String out = "<body>" + NEWLINE;
      out += "<h1>" + code + " " + msg + "</h1>" + NEWLINE;
      if (path != null) {
         // The path comes from the request, so it is escaped before being put into the HTML.
         out += "Error when fetching URL: " + escapeHtml(path) + NEWLINE;
      }
      out += "</body>" + NEWLINE;

      HttpHeaders headers = createHeaders(HTML_TYPE, out.length());
      HttpResponse resp = new HttpResponse(code, msg, headers);
      logRequest("GET", path, code, 0);
      return resp.toString() + out;
   }

   /**
    * Replaces the four characters <, >, & and " with entities and copies every other char, the
    * single quote included; for example a<b&c becomes a&lt;b&amp;c.
    */
   private String escapeHtml(String s) {
      StringBuffer sb = new StringBuffer();
      for (int i = 0; i < s.length(); i++) {
         char ch = s.charAt(i);
         switch (ch) {
            case '<':
               sb.append("&lt;");
               break;
            case '>':
               sb.append("&gt;");
               break;
            case '&':
               sb.append("&amp;");
               break;
            case '"':
               sb.append("&quot;");
               break;
            default:
               sb.append(ch);
         }
      }
      return sb.toString();
   }

   // reads the request head up to the first empty line, dropping carriage returns
   private String readLine(InputStream in) throws IOException {
      // The buffer holds at most BUFFER_SIZE bytes; when it is full the head read so far is
      // returned, even without an empty line.
      int i = 0, b;
      byte[] out = new byte[BUFFER_SIZE];
      // End of stream before an empty line gives null, even if bytes were read.
      while ((b = in.read()) != -1) {
         switch (b) {
            case '\r':
               continue;
            case '\n':
               // A newline that follows a stored newline ends the head and is not stored; any
               // other newline falls through and is stored. For "GET / HTTP/1.0\r\nHost:
               // x\r\n\r\n" the result is "GET / HTTP/1.0\nHost: x\n".
               if (i > 0 && out[i - 1] == '\n') {
                  return new String(out, 0, 0, i);
               }
         }
         // The check comes before the store, so i never goes past out.length.
         if (i >= out.length) {
            return new String(out, 0, 0, i);
         }
         out[i++] = (byte) b;
      }
      return null;
   }

   /**
    * Adds a leading zero below 10, so 7 gives "07" and 12 gives "12".
    */
   private final String padTwo(int i) {
      return (i < 10 ? "0" : "") + i;
   }

   private void logRequest(String method, String path, int code, int length) {
      Date now = new Date();
      // getTimezoneOffset gives minutes that are split into hours and leftover minutes for the
      // log; an offset of 330 gives hour 5 and the zone text -0530.
      int off = now.getTimezoneOffset();
      int hour = off / 60;

      // Builds a common-log-style line from host, local time, zone, request, status and byte
      // count; the protocol is always written as HTTP/1.0.
      String buf = clientHost + " - - [" + padTwo(now.getDate()) + "/" + MONTHS[now.getMonth()] + "/"
                  + (1900 + now.getYear()) + ":" + padTwo(now.getHours()) + ":" + padTwo(now.getMinutes()) + ":"
                  + padTwo(now.getSeconds()) + " -" + padTwo(hour) + padTwo(off - 60 * hour) + "] \"" + method + " "
                  + path + " HTTP/1.0\" " + code + " " + length + "\n";
      log.receive(buf);
      requestCount++;
      bytesSent += length;
   }

   private void writeString(OutputStream out, String s) throws IOException {
      out.write(toAscii(s));
   }

   /**
    * Always sends status 200; the body's own headers carry Content-Length, and exactly body.count
    * bytes of body.buffer follow.
    */
   private void writeResource(OutputStream out, ResponseBodyStream body) throws IOException {
      writeString(out, new HttpResponse(200, "OK", body.headers).toString());
      out.write(body.buffer, 0, body.count);
      // body.name is the path the body was built for, so a redirected build such as /testbattery
      // is logged under /command.html.
      logRequest("GET", body.name, 200, body.count);
   }

   private void sendResponse(OutputStream out, String path, HttpHeaders headers) {
      byte[] buf = new byte[BUFFER_SIZE];
      try {
         try {
            // These two path forms are exactly the ones whose buildResponse branches call
            // sendRequest(5), so any new path that sends a command to a unit has to be added to
            // this check.
            if ((path.startsWith("/testbattery") || path.endsWith("/testBattery")) && !mayControl(headers)) {
               // the browser asks for the name and password of a user with the Control right
               HttpHeaders reply = createHeaders(HTML_TYPE, 0);
               reply.setHeader("WWW-Authenticate", "Basic realm=\"UPSMON\"");
               writeString(out, new HttpResponse(401, "Unauthorized", reply).toString());
               logRequest("GET", path, 401, 0);
               return;
            }
            // buildResponse runs fully before anything is written, so a RuntimeException from it
            // leaves the stream empty for the 404 page.
            writeResource(out, buildResponse(path));
         } catch (RuntimeException e) {
            // no such unit, or a parameter missing
            writeString(out, errorPage(404, "Not Found", path));
         }
      } catch (IOException e) {
         // A failed write is only logged; handleConnection still closes the streams.
         log.receive("Exception: " + e);
      }
   }

   /** Whether the request's Basic credentials are those of a user with the Control right. */
   static boolean mayControl(HttpHeaders request) {
      // Only the Basic scheme is accepted; a missing header or any other scheme means no control.
      String auth = request.getHeader("Authorization");
      if (auth == null || !auth.startsWith("Basic "))
         return false;
      // Skips the six chars of "Basic " and decodes the rest; badly formed Base64 throws
      // IllegalArgumentException, which sendResponse turns into a 404 page.
      String login = new String(Base64.getDecoder().decode(auth.substring(6).trim()));
      for (Object o : UserLoader.readUsers()) {
         UserRecord user = (UserRecord) o;
         // The decoded text must equal name, a colon and password of a user whose control flag is
         // set; the first such match ends the search.
         if (user.control && login.equals(user.name + ":" + new String(user.password)))
            return true;
      }
      return false;
   }

   /**
    * Cells lit = (val - min) * num / (max - min) with integer division: val 230 on 150 to 280 with
    * 25 cells gives 80 * 25 / 130 = 15 bright and 10 dark cells. Negative counts are raised to 0,
    * but counts above num are not cut, so val 300 gives 28 bright and no dark cells.
    */
   private String bars(int val, int min, int max, int num) {
      int n = ((val - min) * num) / (max - min);
      if (n < 0) n = 0;
      String txt = "";
      for (int i=0; i<n; i++) {
         txt += "<td width=0 bgcolor=#00FF00>&nbsp;</td>";
      }
      for (; n<num; n++) {
         txt += "<td width=0 bgcolor=#008000>&nbsp;</td>";
      }
      return txt;
   }

   /**
    * Builds three tables with 25-cell bars: input and bypass voltages on a 150 to 280 V scale,
    * output voltage with load on 0 to 110 %, and battery voltage on 200 to 300 V with capacity on
    * 0 to 100 %.
    */
   private String statusPage(UpsMonitorThread ups) {
      String out = "<TABLE border=0 borderColor=#c0c0c0 height=17><TBODY>";
      out += "<th align=right colspan=3><FONT face=Arial size=1><STRONG>" + 150 + "V</STRONG></FONT></th>";
      out += "<th colspan=21><FONT face=Arial size=2><STRONG>INPUT [F=" + ups.inputFrequency + "Hz]</FONT></th>";
      out += "<th align=left colspan=3><FONT face=Arial size=1><STRONG>" + 280 + "V</STRONG></FONT></th>";
      out += "<th align=right colspan=3><FONT face=Arial size=1><STRONG>" + 150 + "V</STRONG></FONT></th>";
      out += "<th colspan=21><FONT face=Arial size=2><STRONG>BYPASS [F=" + ups.bypassFrequency + "Hz]</FONT></th>";
      out += "<th align=left colspan=7><FONT face=Arial size=1><STRONG>" + 280 + "V</STRONG></FONT></th>";
      out += "<TR><TD width=10%><FONT face=Arial size=2><STRONG>L1=&nbsp;</STRONG><EM><STRONG>" + ups.inputVoltage1 + "V</STRONG></EM></FONT></TD>";
      out += bars(ups.inputVoltage1, 150, 280, 25);
      out += "<td width=20></td>";
      out += "<TD width=10%><FONT face=Arial size=2><STRONG>L1=&nbsp;</STRONG><EM><STRONG>" + ups.bypassVoltage1 + "V</STRONG></EM></FONT></TD>";
      out += bars(ups.bypassVoltage1, 150, 280, 25);
      // Phases '3' and '4' add L2 and L3 input rows, and only '4' also adds the matching bypass
      // cells.
      if (ups.phases == '3' || ups.phases == '4') {
         out += "</TR><TR><TD width=10%><FONT face=Arial size=2><STRONG>L2=&nbsp;</STRONG><EM><STRONG>" + ups.inputVoltage2 + "V</STRONG></EM></FONT></TD>";
         out += bars(ups.inputVoltage2, 150, 280, 25);
         if (ups.phases != '3') {
            out += "<td width=20></td>";
            out += "<TD width=10%><FONT face=Arial size=2><STRONG>L2=&nbsp;</STRONG><EM><STRONG>" + ups.bypassVoltage2 + "V</STRONG></EM></FONT></TD>";
            out += bars(ups.bypassVoltage2, 150, 280, 25);
         }
         out += "</TR><TR><TD width=10%><FONT face=Arial size=2><STRONG>L3=&nbsp;</STRONG><EM><STRONG>" + ups.inputVoltage3 + "V</STRONG></EM></FONT></TD>";
         out += bars(ups.inputVoltage3, 150, 280, 25);
         if (ups.phases != '3') {
            out += "<td width=20></td>";
            out += "<TD width=10%><FONT face=Arial size=2><STRONG>L3=&nbsp;</STRONG><EM><STRONG>" + ups.bypassVoltage3 + "V</STRONG></EM></FONT></TD>";
            out += bars(ups.bypassVoltage3, 150, 280, 25);
         }
      }
      out += "<td width=20></td>";
      out += "</tr></TBODY></TABLE><br>";
      out += "<TABLE border=0 borderColor=#c0c0c0 height=17><TBODY>";
      out += "<th align=right colspan=3><FONT face=Arial size=1><STRONG>" + 150 + "V</STRONG></FONT></th>";
      out += "<th colspan=21><FONT face=Arial size=2><STRONG>OUTPUT [F=" + ups.outputFrequency + "Hz]</FONT></th>";
      out += "<th align=left colspan=3><FONT face=Arial size=1><STRONG>" + 280 + "V</STRONG></FONT></th>";
      out += "<th align=right colspan=2><FONT face=Arial size=1><STRONG>0%</STRONG></FONT></th>";
      out += "<th colspan=22><FONT face=Arial size=2><STRONG>LOAD</FONT></th>";
      out += "<th align=left colspan=8><FONT face=Arial size=1><STRONG>110%</STRONG></FONT></th>";
      out += "<TR><TD width=10%><FONT face=Arial  size=2><STRONG>L1=&nbsp;</STRONG><EM><STRONG>" + ups.outputVoltage1 + "V</STRONG></EM></FONT></TD>";
      out += bars(ups.outputVoltage1, 150, 280, 25);
      out += "<td width=20></td>";
      out += "<TD width=10%><FONT face=Arial size=2><STRONG>L1=&nbsp;</STRONG><EM><STRONG>" + ups.outputLoad1 + "%</STRONG></EM></FONT></TD>";
      out += bars(ups.outputLoad1, 0, 110, 25);
      // Output L2 and L3 rows appear for phases '2' or '4', a different set from the input rows
      // above.
      if (ups.phases == '2' || ups.phases == '4') {
         out += "</tr><TR><TD width=10%><FONT face=Arial size=2><STRONG>L2=&nbsp;</STRONG><EM><STRONG>" + ups.outputVoltage2 + "V</STRONG></EM></FONT></TD>";
         out += bars(ups.outputVoltage2, 150, 280, 25);
         out += "<td width=20></td>";
         out += "<TD width=10%><FONT face=Arial size=2><STRONG>L2=&nbsp;</STRONG><EM><STRONG>" + ups.outputLoad2 + "%</STRONG></EM></FONT></TD>";
         out += bars(ups.outputLoad2, 0, 110, 25);
         out += "</tr><TR><TD width=10%><FONT face=Arial size=2><STRONG>L3=&nbsp;</STRONG><EM><STRONG>" + ups.outputVoltage3 + "V</STRONG></EM></FONT></TD>";
         out += bars(ups.outputVoltage3, 150, 280, 25);
         out += "<td width=20></td>";
         out += "<TD width=10%><FONT face=Arial size=2><STRONG>L3=&nbsp;</STRONG><EM><STRONG>" + ups.outputLoad3 + "%</STRONG></EM></FONT></TD>";
         out += bars(ups.outputLoad3, 0, 110, 25);
      }
      out += "<td width=20></td></TR></TBODY></TABLE><br>";
      
      out += "<TABLE border=0 borderColor=#c0c0c0 height=35><th></th><th colspan=24><FONT face=Arial size=2><STRONG>";
      out += "BATTERY</FONT></TD></th><TBODY><TR><TD width=10%><FONT face=Arial size=2><STRONG>Voltage=&nbsp;</STRONG>";
      out += "<EM><STRONG>" + ups.batteryVolts + "V</STRONG></EM></FONT></TD>";
      // The bar uses the voltage truncated to an int, while the text shows the value as read;
      // 245.9 V gives 245, so (45 * 25) / 100 = 11 bright cells.
      out += bars((int)ups.batteryVolts, 200, 300, 25);
      out += "<td align=center rowspan=2 width=50%><table border=2 cellSpacing=1><td><FONT face=Arial size=2><STRONG>&nbsp;&nbsp;Autonomy&nbsp;time&nbsp;&nbsp;&nbsp;&nbsp;";
      out += "&nbsp;&nbsp;&nbsp;&nbsp;</STRONG ></FONT></td><td width=60 align=center height=40 bgcolor=#00ff00>";
      out += "<FONT face=Arial color=#000000 size=2><STRONG>" + ups.batteryRuntime + " min</STRONG></FONT></td></table></td>";
      out += "</TR><TR><TD width=10%><FONT face=Arial size=2><STRONG>Capacity=&nbsp;</STRONG><EM><STRONG>";
      out += ups.batteryCapacity + "%</STRONG></EM></FONT></TD>";
      out += bars(ups.batteryCapacity, 0, 100, 25);
      // Closes the body and html elements that the ups.html branch of buildResponse opens before
      // this text.
      out += "</TBODY></TABLE><br></DIV></BODY></HTML>";
      return out;
   }

    public boolean isOnBattery(UpsMonitorThread ups) {
        return false;
    }

    public boolean isOverload(UpsMonitorThread ups) {
        return false;
    }

    public boolean isOvertemperature(UpsMonitorThread ups) {
        return false;
    }

    public boolean isLowBattery(UpsMonitorThread ups) {
        return false;
    }

    public boolean isOnBypass(UpsMonitorThread ups) {
        return false;
    }

    /**
     * Paints a black 400 by 125 area, the size of the image made for status.jpg, then lays images
     * over it; a later image covers an earlier one where they overlap.
     */
    private void drawStatusImage(Graphics g, UpsMonitorThread ups) {
      g.setColor(Color.black);
      g.fillRect(0, 0, 400, 125);
      g.drawImage(imgBackground, 0, 2, null);
      if (ups.commandPending) {
         g.drawImage(imgOverlayOne, 10, 70, null);
      }
      if (ups.sending) {
         g.drawImage(imgOverlayTwo, 10, 70, null);
      }
      // Both alarm images share position 78,5, and overload wins over on-battery.
      if (isOverload(ups)) {
          g.drawImage(imgAlarmTwo, 78, 5, null);
      } else if (isOnBattery(ups)) {
          g.drawImage(imgAlarmOne, 78, 5, null);
      }
      if (isOvertemperature(ups)) {
          g.drawImage(imgLeftLabel, 0, 44, null);
      }
      if (!ups.upsOn) {
          g.drawImage(imgMainsFault, 285, 46, null);
      }
      if (isLowBattery(ups)) {
          g.drawImage(imgAlarmThree, 114, 46, null);
      }
      // The battery slot at 178,64 shows red for replaceBattery, otherwise yellow for batteryLow,
      // and imgNormal only when neither is set and onBatteryAlarm is off.
      if (ups.replaceBattery) {
        g.drawImage(imgFaultRed, 178, 64, null);
      } else {
         if (ups.batteryLow) {
            g.drawImage(imgFaultYellow, 178, 64, null);
         } else {
            if (!ups.onBatteryAlarm)
               g.drawImage(imgNormal, 178, 64, null);
         }
      }
      // The slot at 219,46 shows the lock image, and the bypass image only when the unit is not
      // locked.
      if(ups.locked) {
          g.drawImage(imgBypassOn, 219, 46, null);
      } else {
          if(isOnBypass(ups)) {
              g.drawImage(imgBypassAlt, 219, 46, null);
          }
      }
   }

   /**
    * Branches are tried in order and the first match wins, so /ups01/status.html is handled by the
    * status.html branch, not by a prefix branch further down.
    */
   private ResponseBodyStream buildResponse(String path) {
      // With no units, elementAt(0) throws ArrayIndexOutOfBoundsException, which sendResponse
      // answers with a 404 page.
      UpsMonitorThread ups = (UpsMonitorThread)units.elementAt(0);
      if (path.startsWith("/ups")) {
         // the unit number of /upsNN/ picks the unit
         ups = (UpsMonitorThread)units.elementAt(Integer.parseInt(path.substring(4, 6)) - 1);
      }

      String out;
      // The frames use relative links, so for /ups02/1024.html they load /ups02/status.html and
      // /ups02/ups.html and stay on unit 2.
      if (path.endsWith("1024.html")) {
         out = "<html><HEAD><TITLE>UPSMON Web server</TITLE></HEAD>";
         out += "<Frameset rows=172,100%><frame src=\"status.html\">";
         out += "<frame src=\"ups.html\"></html>";
      } else if (path.endsWith("800")) {
         out = "<html><Frameset rows=29%,71%><frame src=\"status\">" +
               "<frame src=\"ups01\"></html>";
      } else if (path.startsWith("/change")) {
         // Picks one of two fixed texts by whether res equals 1024 and shows the escaped ups
         // parameter after it.
         String mode = getParam(path, "res").equals("1024") ? "Visualizza in 1024" : "Visualizza in 800";
         out = mode + " l'UPS " + escapeHtml(getParam(path, "ups"));
      } else if (path.endsWith("/status.html")) {
         // The page reloads itself every 10 seconds; each flag sets one cell colour, grey when
         // off, and the relative status.jpg link draws the picture for the same unit.
         String str="<meta http-equiv=\"REFRESH\" content=\"10\">" + "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"><BODY bgColor=#000000 bgProperties=fixed topMargin=0 leftMargin=2><BR><CENTER><TABLE border=5 cellSpacing=1 width=100%><TR><TD align=middle bgColor=#";
         str += ups.upsOn ? "00ff00" : "808080";
         str += " width=20%><FONT face=Arial size=2>UPS&nbsp;On</FONT></TD><TD rowspan=4 align=middle width=20%><IMG alt=\"Status view\" src=\"status.jpg\"></td><TD align=middle bgColor=#";
         str += ups.overload ? "ff0000" : "808080";
         str += " width=\"20%\"><FONT face=Arial size=2>Overload</FONT></TD></tr>";
         str += "<TD align=middle bgColor=#";
         str += ups.onBatteryAlarm ? "ff0000" : "808080";
         str += " width=\"20%\"><FONT face=Arial size=2>On&nbsp;Battery</FONT><TD align=middle bgColor=#";
         str += ups.overtemperature ? "ff0000" : "808080";
         str += " width=\"20%\"><FONT face=Arial size=2>Overtemperature</FONT></TD></TR>";
         str += "<TR><TD align=middle bgColor=#";
         str += ups.batteryLow ? "ffff00" : "808080";
         str += " width=\"20%\"><FONT face=Arial size=2>Battery&nbsp;low</FONT></TD><TD align=middle bgColor=#";
         str += ups.locked ? "ff0000" : "808080";
         str += " width=\"20%\"><FONT face=Arial size=2>Lock&nbsp;UPS</FONT></TD></tr>";
         str += "<TD align=middle bgColor=#";
         str += ups.onBypass ? "ffff00" : "808080";
         str += " width=\"20%\"><FONT face=Arial size=2>On&nbsp;Bypass</FONT></TD>";
         str += "<td align=middle bgcolor=#";
         str += ups.replaceBattery ? "ff0000" : "808080";
         str += " width=\"20%\"><FONT face=Arial size=2>Replace&nbsp;Battery</FONT></TD></TR>";
         str += "</TABLE></CENTER></BODY></HTML>";
         out = str;
      } else if (path.endsWith("status.jpg")) {
         BufferedImage image;
         // Must match the 400 by 125 area that drawStatusImage paints.
         image = new BufferedImage(400,125,BufferedImage.TYPE_INT_RGB);
         Graphics g = image.getGraphics();
         drawStatusImage(g, ups);
         g.dispose();
         HttpHeaders headers = createHeaders("image/jpeg", 50000);
         ResponseBodyStream body = new ResponseBodyStream(path, headers);
         JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(body);
         try {
             // An encoding failure is only printed, and whatever bytes the encoder wrote so far
             // are still returned.
             encoder.encode(image);
         } catch (Exception e) {
             e.printStackTrace();
         }
         // Content-Length is written again from body.count after encoding, so the header gives the
         // real JPEG size.
         headers.setHeader("Content-Length", String.valueOf(body.count));
         return body;
      } else if (path.startsWith("/main")) {
         out = "<HTML><HEAD><TITLE>UPSMON Web server</TITLE></HEAD>";
         out += "<FRAMESET cols=\"20%,80%\">";
         out += "<FRAME src=\"/\" name=\"/\">";
         out += "<FRAME src=\"/ups01\" name=\"ups\">";
         out += "</FRAMESET></HTML>";
      } else if (path.endsWith("/ups.html")) {
         String str;
         str="<html><meta http-equiv=\"REFRESH\" content=\"10\">" + "<META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"><body bgcolor=#000000 text=#ffffff bgproperties=fixed topmargin=5>";
         str += statusPage(ups);
         out = str;
      } else if (path.startsWith("/testbattery")) {
         // The ups parameter is 1-based, as in the form on the command page; a missing parameter
         // is empty, and parseInt then throws, which gives a 404.
         UpsMonitorThread target = (UpsMonitorThread)units.elementAt(Integer.parseInt(getParam(path, "ups")) - 1);
         target.getProtocol().sendRequest(5);
         // After the request is sent, the answer is the command page, built by a recursive call.
         return buildResponse("/command.html");
      } else if (path.endsWith("/testBattery")) {
         // Uses the unit picked by the /upsNN prefix, or unit 1 when there is none.
         ups.getProtocol().sendRequest(5);
         return buildResponse("/command.html");
      } else if (path.startsWith("/shutdown")) {
         // Shows the escaped timetoshutdown parameter and, for reboot=yes, one more line; no
         // request is sent to any unit.
         out = "<html>" +
               "<title>UPSMON Web server</title>" +
               "<head><h1>UPSMON Web server</h1></head>" +
               "<body>Ci sei cascato, vero? Pensavi che facessi lo shutdown " +
               escapeHtml(getParam(path, "timetoshutdown")) + "?</p>";
         if (getParam(path, "reboot").equals("yes"))
            out += "E magari che facessi il reboot, eh?</p>";
         out += "Torna <a href=\"/\">indietro</a>.</body></html>";

      } else if (path.startsWith("/trek")) {
         // The empty path matches none of the branches and falls through to the main frameset at
         // the end.
         return buildResponse("");
      } else if (path.startsWith("/menu.html")) {
         out = "<font face=Arial size=3><title>UPSMON Web server</title>UPSMON &reg;<br>&copy; 2002 UPS&nbsp;Manufacturing</html>";
      } else if (path.startsWith("/list.html")) {
         int i = 1;
         out = "<font face=Arial size=2><ol>";
         for (Enumeration en = units.elements(); en.hasMoreElements();) {
            UpsMonitorThread t = (UpsMonitorThread) en.nextElement();
            // padTwo gives the two-digit form that the /upsNN parsing above reads, so unit 1 links
            // to ups01/1024.html, shown in the frame named ups.
            out += "<li><a href=\"ups" + padTwo(i++) + "/1024.html\" target=\"ups\">" + t.upsName
                  + "</a>";
         }
         out += "</ol>";
      } else if (path.startsWith("/command")) {
         int i = 1;
         out = "<html>";
         out += "<a href=\"/ups01/testBattery\"> Test Batteria</a>";
         out += "<FORM ACTION=\"testbattery\">";
         out += "UPS: <SELECT NAME=\"ups\">";
         for (Enumeration en = units.elements(); en.hasMoreElements();) {
            UpsMonitorThread t = (UpsMonitorThread) en.nextElement();
            // Option values count from 1 in the order of units, the numbering /testbattery turns
            // back into an index.
            out += "<OPTION VALUE=\"" + i++ + "\"> " + t.upsName;
         }
         out += "</SELECT><INPUT TYPE=\"submit\" VALUE=\"Test battery\"></FORM>";
      } else {
         // Outer frameset with menu, unit list and command frames on the left; the empty frame
         // named ups receives the unit links.
         out = "<html><HEAD><TITLE>UPSMON Web server</TITLE></HEAD>";
         out += "<Frameset cols=156,100%>";
         out += "<frameset rows=88,40%,40%><Frame src=\"menu.html\">";
         out += "<frame src=\"list.html\" name= \"list\">";
         out += "<frame src=\"command.html\"></frameset>";
         out += "<frame name=\"ups\"></html>";
      }
      // Content-Length and the appended count both use out.length(), which equals the number of
      // encoded bytes only when every char encodes to one byte, as ASCII text does.
      HttpHeaders headers = createHeaders(HTML_TYPE, out.length());
      ResponseBodyStream body = new ResponseBodyStream(path, headers);
      body.append(out.getBytes(), out.length());
      return body;
   }

   private String getParam(String path, String par) {
      int start = path.indexOf(par + "=");  // a parameter that is not there is empty
      // The value starts right after the first "par=" found anywhere in the path. For
      // "/testbattery?ups=2&x=1" with par ups it is "2&x=1", cut below to "2".
      String parm = start < 0 ? "" : path.substring(start + par.length() + 1);
      int idx = parm.indexOf('&');
      if (idx > 0) {
         parm = parm.substring(0, idx);
      }
      // Only plus signs are turned into spaces; percent escapes are left as they are.
      return parm.replace('+', ' ');
   }

   private void handleConnection(Socket client) throws IOException {
      InputStream in = client.getInputStream();
      OutputStream out = client.getOutputStream();

      // A null head from a closed stream makes the indexOf call throw NullPointerException, which
      // run catches and logs.
      String payload = readLine(in);
      int i = payload.indexOf(' ');
      // The request line is method, space, URL, space, version; i and j mark the two spaces and k
      // the end of the first line.
      int j = payload.indexOf(' ', i + 1);
      int k = payload.indexOf('\n');

      String type = payload.substring(0, i);
      String url = payload.substring(i + 1, j);
      // The header lines after the request line go to HttpHeaders, which sendResponse uses to read
      // Authorization.
      String tail = payload.substring(k + 1);
      HttpHeaders headers = new HttpHeaders(tail);

      payload.substring(0, k);
      if (type.equalsIgnoreCase("get")) {
         sendResponse(out, url, headers);
      } else {
         // For other methods the method name takes the place of the URL on the 405 page and in the
         // log line.
         writeString(out, errorPage(405, "Method Not Allowed", type));
      }
      in.close();
      out.close();
   }

   /**
    * Set by run before each handleConnection and read by logRequest; connections are handled one
    * at a time, so it names the current client.
    */
   private String clientHost;

   public void run() {
      try {
         // The socket is bound once; failing to bind, or a failing accept later, logs the error
         // and ends run.
         ServerSocket server = new ServerSocket(port);
         while (true) {
            Socket client = server.accept();
            clientHost = client.getInetAddress().getHostName();
            try {
               handleConnection(client);
            } catch (RuntimeException | IOException e) {
               log.receive("Exception: " + e + "\n");
            }
            client.close();
         }
      } catch (IOException e) {
         log.receive("accept loop IOException: " + e + "\n");
      }
   }

   /**
    * Lines sent to this server as a LineReceiver are dropped.
    */
   public void receive(String msg) {
   }
}
