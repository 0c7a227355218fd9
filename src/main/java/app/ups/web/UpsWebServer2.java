/*
 * Serves a small HTTP/1.0 status site for a list of UPS monitors, handling one connection at a
 * time. run accepts each socket, and handleClient reads the request line and header block. For
 * GET, sendText checks authorization for battery tests and calls buildResponse, which picks a
 * monitor from a /upsNN prefix and builds HTML, a JPEG status picture or a battery-test command.
 * Each response body is buffered whole in a ResponseBodyStream so its headers can carry the real
 * length, then written and logged through log. clientHost, requestCount and bytesSent are instance
 * state written by the accept loop and logRequest, so requests are processed one after another on
 * the run thread.
 */
package app.ups.web;

import ups.core.UpsMonitorThread;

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
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Implements LineReceiver with an empty receive; port, log and monitors must be set before run
 * starts, because run, logRequest and buildResponse use them without null checks.
 */
public class UpsWebServer2 implements Runnable, LineReceiver {
  private int port;
  public LineReceiver log;
  /**
   * Elements are cast to UpsMonitorThread; position i is UPS number i+1 in URLs, query parameters
   * and the list and command pages.
   */
  private Vector monitors;

  private static String serverVersion = "1.0"; // the server's version
  private static String defaultContentType = "text/html";
  private static String newline = "\r\n";
  private static int bufferSize = 8192; // the buffer size
  /**
   * Flat pairs: each even index holds a file extension and the next index holds its content type.
   */
  static String[] mimeTypes = {
    "txt",  "text/plain",
    "html", defaultContentType,
    "htm",  "text/html",
    "gif",  "image/gif",
    "jpg",  "image/jpg",
    "jpeg", "image/jpg",
    "class", "application/octet-stream",
  };

  static Hashtable<String,String> mimeMap = new Hashtable<String,String>();;

  static {
    // Steps by two so each extension maps to the entry after it; an odd array length would throw
    // during class initialization.
    for(int i=0;i < mimeTypes.length;i+=2) {
      mimeMap.put(mimeTypes[i], mimeTypes[i+1]);
    }
  }


  /**
   * Updated by logRequest; plain ints, so they wrap after Integer.MAX_VALUE.
   */
  int requestCount, bytesSent;
  /**
   * Indexed by Date.getMonth(), which counts from 0 for January.
   */
  static String months[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

  // pictures composed into the status image
  Image background, overloadIcon, onBatteryIcon, overtemperatureIcon, offIcon, lowBatteryIcon,
    replaceBatteryIcon, onBypassIcon, batteryIcon, replaceIcon, batteryLowIcon, onlineIcon, batteryOnIcon;

  /**
   * The deprecated String.getBytes(int,int,byte[],int) keeps only the low eight bits of each char,
   * so the result has exactly one byte per character and lengths counted in chars match bytes
   * written.
   */
  private final byte[] toAsciiBytes(String s) {
    byte r[] = new byte[s.length()];
    s.getBytes(0, r.length, r, 0);
    return r;
  }

  /**
   * Creates an HTTP header block with the given content type and
   * content length. The content length is left out when the given
   * length is negative.
   */
  private HttpHeaders buildHeaders(String type, int length) {
    HttpHeaders headers = new HttpHeaders();
    headers.setHeader("Date",new Date().toGMTString());
    headers.setHeader("Server","UPSWebServer/"+serverVersion);
    headers.setHeader("Content-Type",type);
    if (length >= 0) {
      headers.setHeader("Content-Length",String.valueOf(length));
    }
    return headers;
  }

  /**
   * Creates an HTTP response header and a simple HTML page containing
   * an error response for the given status code and reason string as
   * well as an optional message giving some of the problem details.
   * The request is logged as well.
   */
  private String errorPage(int code, String status, String msg) {
    // body.length() is used as Content-Length, which holds because writeString sends one byte per
    // char.
    String body = 
      "<body>" + newline +
      "<h1>" + code + " " + status + "</h1>" + newline;
    if (msg != null) {
      body += "Error when fetching URL: " + escapeHtml(msg) + newline;
    }
    body += "</body>" + newline;
    HttpHeaders headers = buildHeaders(defaultContentType,body.length());
    HttpResponse response = new HttpResponse(code,status,headers);
    // Logged with verb GET and length 0 whatever the request was, with msg standing in the URL
    // column.
    logRequest("GET",msg,code,0);
    // Relies on HttpResponse's string form to put the status line and headers ahead of the page.
    return response + body;
  }

  /**
   * Reads the whole request head, not one line: CRs are dropped, each LF is kept, and it returns
   * when an LF follows a stored LF. For "GET / HTTP/1.0\r\nHost: a\r\n\r\n" it returns "GET /
   * HTTP/1.0\nHost: a\n". The deprecated String(byte[],int,int,int) constructor with high byte 0
   * turns each byte into a char from 0 to 255.
   */
  private String readLine(InputStream in) throws IOException {
    byte[] ba = new byte[bufferSize];
    int ch;
    int count = 0;
    while ((ch = in.read()) != -1) {
      switch(ch) {
        case '\r': continue;
        // A first LF falls through into default and is stored; only an LF after a stored LF ends
        // the head.
        case '\n':
          if (count > 0 && ba[count-1] == '\n')
            return new String(ba,0,0,count);
        default:
          // After 8192 stored bytes it returns what it has, leaving the rest of the request
          // unread.
          if (count >= ba.length)
            return new String(ba,0,0,count);
          ba[count++] = (byte)ch;
      }
    }
    // Reached when the stream ends before a blank line, even if some bytes were already read.
    return null; // EOF
  }

  /**
   * Turns 7 into "07"; values of 10 or more are unchanged.
   */
  private final String padTwoDigits(int n) {
    return (n < 10 ? "0" : "")+n;
  }

  private void logRequest(String verb, String url, int status, int length) {
    Date date = new Date();
    // getTimezoneOffset gives minutes; with 90, time_zone is 1 and the minute part is 90-60=30, so
    // the stamp ends " -0130".
    int time_diff = date.getTimezoneOffset();
    int time_zone = time_diff/60;

    // Writes a common-log-style line: host - - [dd/Mon/yyyy:hh:mm:ss zone] "VERB url HTTP/1.0"
    // status length. getYear counts from 1900, hence the added 1900.
    log.receive(
      clientHost + " - - ["+
      padTwoDigits(date.getDate())+"/"+
      months[date.getMonth()]+"/"+
      (1900+date.getYear())+":"+
      padTwoDigits(date.getHours())+":"+
      padTwoDigits(date.getMinutes())+":"+
      padTwoDigits(date.getSeconds())+
      " -"+
      padTwoDigits(time_zone)+
      padTwoDigits(time_diff-60*time_zone)+
      "] \""+verb+" "+url+" HTTP/1.0\" "+status+" "+length+"\n");
    requestCount++;
    bytesSent += length;
  }

  private void writeString(OutputStream out, String s) throws IOException {
    out.write(toAsciiBytes(s));
  }

  /**
   * The status is 200 whatever the body holds; exactly body.count bytes of the buffer are sent
   * after the headers.
   */
  private void writeResponse(OutputStream out, ResponseBodyStream body) throws IOException {
    HttpResponse response = new HttpResponse(200,"OK",body.headers);
    writeString(out,response.toString());
    out.write(body.buffer, 0, body.count);
    logRequest("GET",body.name,200,body.count);
  }

  /**
   * Chooses between a 401 challenge, a built response and a 404 page; IOExceptions from writing
   * are logged rather than passed on.
   */
  private void sendText(OutputStream out, String text, HttpHeaders headers) {
    byte buffer[] = new byte[bufferSize];
    try {
      try {
        // UpsWebServer.mayControl decides from the request headers whether a battery test may run;
        // other URLs need no check.
        if (text.startsWith("/testbattery") && !UpsWebServer.mayControl(headers)) {
          // the browser asks for the name and password of a user with the Control right
          HttpHeaders reply = buildHeaders(defaultContentType,0);
          reply.setHeader("WWW-Authenticate","Basic realm=\"UPSMON\"");
          writeString(out,new HttpResponse(401,"Unauthorized",reply).toString());
          logRequest("GET",text,401,0);
          return;
        }
        // buildResponse runs completely before anything is written, so a RuntimeException it
        // throws still leaves room for a clean 404.
        writeResponse(out, buildResponse(text));
      } catch (RuntimeException e) {
        // no such UPS, or a parameter missing
        writeString(out, errorPage(404, "Not Found", text));
      }
    } catch (IOException e) {
      log.receive("Exception: "+e);
    }
  }

  /**
   * Fills cells in proportion to value within min..max, using integer division. For 230 on
   * 150..280 with 25 cells, (80*25)/130 gives 15 bright cells and 10 dark ones. A negative count
   * is clamped to 0, but a value above max gives more bright cells than cells and no dark ones.
   */
  private String barCells(int value, int min, int max, int cells) {
    String ret="";
    int n_cells = ((value-min)*cells)/(max-min);
    if (n_cells<0) n_cells=0;
    int i;
    for(i=0;i < n_cells;i++) ret+="<td width=0 bgcolor=#00FF00>&nbsp;</td>";
    for(;i < cells;i++) ret+="<td width=0 bgcolor=#008000>&nbsp;</td>";
    return ret;
  }

  /**
   * Builds three HTML tables: input and bypass voltages, output voltage and load, and battery
   * voltage, capacity and runtime. Voltage bars span 150..280, load 0..110 and capacity 0..100.
   * Frequencies and battery volts are integer-divided by 10 before display, for example 500
   * becomes 50.
   */
  private String buildStatusTable(UpsMonitorThread monitor) {
    String data="";
    data+=
        "<TABLE border=0 borderColor=#c0c0c0 height=17><TBODY>"+
        "<th align=right colspan=3>"+
        "<FONT face=Arial size=1><STRONG>"+150+"V</STRONG></FONT>"+
        "</th>"+
        "<th colspan=21>"+
        "<FONT face=Arial size=2><STRONG>"+"INPUT [F="+monitor.inputFrequency/10+"Hz]</FONT>"+
        "</th>"+
        "<th align=left colspan=3>"+
        "<FONT face=Arial size=1><STRONG>"+280+"V</STRONG></FONT>"+
        "</th>"+

        "<th align=right colspan=3>"+
        "<FONT face=Arial size=1><STRONG>"+150+"V</STRONG></FONT>"+
        "</th>"+
        "<th colspan=21>"+
        "<FONT face=Arial size=2><STRONG>"+"BYPASS [F="+monitor.bypassFrequency/10+"Hz]</FONT>"+
        "</th>"+
        "<th align=left colspan=7>"+
        "<FONT face=Arial size=1><STRONG>"+280+"V</STRONG></FONT>"+
        "</th>"+

        "<TR><TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>L1=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.inputVoltage1+"V</STRONG></EM></FONT></TD>"+
        barCells(monitor.inputVoltage1,150,280,25)+
        "<td width=20></td>"+
        "<TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>L1=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.bypassVoltage1+"V</STRONG></EM></FONT></TD>"+
        barCells(monitor.bypassVoltage1,150,280,25)+
        "";
        // STRINGHE TRIFASE
        if (monitor.phases=='3' || monitor.phases=='4') {
          // Phase codes '3' and '4' add L2 and L3 input rows; their bypass cells appear only for
          // '4'.
          data+=
          "</TR><TR><TD width=10%>"+
          "<FONT face=Arial size=2><STRONG>L2=&nbsp;</STRONG>"+
          "<EM><STRONG>"+monitor.inputVoltage2+"V</STRONG></EM></FONT></TD>"+
          barCells(monitor.inputVoltage2,150,280,25)+

          ((monitor.phases=='3') ?
            "":
            "<td width=20></td>"+
            "<TD width=10%>"+
            "<FONT face=Arial size=2><STRONG>L2=&nbsp;</STRONG>"+
            "<EM><STRONG>"+monitor.bypassVoltage2+"V</STRONG></EM></FONT></TD>"+
            barCells(monitor.bypassVoltage2,150,280,25)+
            "")+

          "</TR><TR><TD width=10%>"+
          "<FONT face=Arial size=2><STRONG>L3=&nbsp;</STRONG>"+
          "<EM><STRONG>"+monitor.inputVoltage3+"V</STRONG></EM></FONT></TD>"+
          barCells(monitor.inputVoltage3,150,280,25)+
          ""+  
          ((monitor.phases=='3') ?
            "":
            "<td width=20></td>"+
		    "<TD width=10%>"+
            "<FONT face=Arial size=2><STRONG>L3=&nbsp;</STRONG>"+
            "<EM><STRONG>"+monitor.bypassVoltage3+"V</STRONG></EM></FONT></TD>"+
            barCells(monitor.bypassVoltage3,150,280,25)+
            "")+
          "";
      }
      // Closes the input table and opens the output/load table, whose L1 row is always present.
      data+=
        "<td width=20></td></tr></TBODY></TABLE>"+
        "<br>"+
        "<TABLE border=0 borderColor=#c0c0c0 height=17><TBODY>"+
        "<th align=right colspan=3>"+
        "<FONT face=Arial size=1><STRONG>"+150+"V</STRONG></FONT>"+
        "</th>"+
        "<th colspan=21>"+
        "<FONT face=Arial size=2><STRONG>"+"OUTPUT [F="+monitor.outputFrequency/10+"Hz]</FONT>"+
        "</th>"+
        "<th align=left colspan=3>"+
        "<FONT face=Arial size=1><STRONG>"+280+"V</STRONG></FONT>"+
        "</th>"+
        "<th align=right colspan=2>"+
        "<FONT face=Arial size=1><STRONG>0%</STRONG></FONT>"+
        "</th>"+
        "<th colspan=22>"+
        "<FONT face=Arial size=2><STRONG>LOAD</FONT>"+
        "</th>"+
        "<th align=left colspan=8>"+
        "<FONT face=Arial size=1><STRONG>110%</STRONG></FONT>"+
        "</th>"+

        "<TR><TD width=10%>"+
        "<FONT face=Arial  size=2><STRONG>L1=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.outputVoltage1+"V</STRONG></EM></FONT></TD>"+
        barCells(monitor.outputVoltage1,150,280,25)+
        "<td width=20></td>"+
        "<TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>L1=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.outputLoad1+"%</STRONG></EM></FONT></TD>"+
        barCells(monitor.outputLoad1,0,110,25)+
        "";
		
        // Phase codes '2' and '4' add L2 and L3 rows for output voltage and load.
        if (monitor.phases=='2' || monitor.phases=='4') {
          data+=
        "</tr>"+
        "<TR><TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>L2=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.outputVoltage2+"V</STRONG></EM></FONT></TD>"+
        barCells(monitor.outputVoltage2,150,280,25)+

        "<td width=20></td>"+
        "<TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>L2=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.outputLoad2+"%</STRONG></EM></FONT></TD>"+
        barCells(monitor.outputLoad2,0,110,25)+

        "</tr>"+

        "<TR><TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>L3=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.outputVoltage3+"V</STRONG></EM></FONT></TD>"+
        barCells(monitor.outputVoltage3,150,280,25)+

        "<td width=20></td>"+
        "<TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>L3=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.outputLoad3+"%</STRONG></EM></FONT></TD>"+
        barCells(monitor.outputLoad3,0,110,25)+

        "";
      }
      // The battery voltage bar uses batteryVolts/10 on a 200..300 scale. The page's closing tags
      // are part of this string, so callers put only the opening markup in front.
      data+=
        "<td width=20></td>"+
        "</TR></TBODY></TABLE>"+
        "<br>"+
        "<TABLE border=0 borderColor=#c0c0c0 height=35><th></th>"+
        "<th colspan=24>"+
        "<FONT face=Arial size=2><STRONG>BATTERY</FONT></TD>"+
        "</th>"+
        "<TBODY>"+
        "<TR><TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>Voltage=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.batteryVolts/10+"V</STRONG></EM></FONT></TD>"+
        barCells((int)monitor.batteryVolts/10,200,300,25)+

        "<td align=center rowspan=2 width=50%>"+
        "<table border=2 cellSpacing=1>"+
        "<td><FONT face=Arial size=2><STRONG>&nbsp;&nbsp;Autonomy&nbsp;time&nbsp;"+
        "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</STRONG >"+
        "</FONT></td>"+
        "<td width=60 align=center height=40 bgcolor=#00ff00>"+
        "<FONT face=Arial color=#000000 size=2><STRONG>"+
          monitor.batteryRuntime+" min</STRONG></FONT></td>"+
        "</table>"+
        "</td>"+
        "</TR>"+
        "<TR><TD width=10%>"+
        "<FONT face=Arial size=2><STRONG>Capacity=&nbsp;</STRONG>"+
        "<EM><STRONG>"+monitor.batteryCapacity+"%</STRONG></EM></FONT></TD>"+
        barCells(monitor.batteryCapacity,0,100,25)+
        "</TBODY></TABLE>"+
        "<br>"+
        "</DIV></BODY></HTML>"+
        "";
    // Returns a fragment that expects the opening html and body tags to come from the caller, as
    // the /ups.html branch does.
    return data;
  }

  public boolean isOnBattery(UpsMonitorThread monitor) {
    return false;
  }

  public boolean isOverload(UpsMonitorThread monitor) {
    return false;
  }

  public boolean isOvertemperature(UpsMonitorThread monitor) {
    return false;
  }

  public boolean isLowBattery(UpsMonitorThread monitor) {
    return false;
  }

  public boolean isOnBypass(UpsMonitorThread monitor) {
    return false;
  }

  /**
   * Paints a 400x125 picture: a black fill, the background at y=2, then icons at fixed spots
   * chosen from monitor flags. Later draws cover earlier ones at the same spot, so when
   * commandPending and sending are both set, batteryOnIcon shows at 10,70. At 178,64
   * replaceBattery wins over batteryLow, and batteryIcon appears only when neither is set and
   * onBatteryAlarm is off.
   */
  private void drawStatusImage(Graphics g, UpsMonitorThread monitor) {
    g.setColor(Color.black);
    g.fillRect(0,0,400,125);
    g.drawImage(background,0,2,null);
    if (monitor.commandPending) {
      g.drawImage(onlineIcon,10,70,null);
    }
    if (monitor.sending) {
      g.drawImage(batteryOnIcon,10,70,null);
    }
    if (isOverload(monitor)) {
      g.drawImage(overtemperatureIcon,78,5,null);
    } else if (isOnBattery(monitor)) {
      g.drawImage(onBatteryIcon,78,5,null);
    }
    if (isOvertemperature(monitor)) {
      g.drawImage(overloadIcon,0,44,null);
    }
    if (!monitor.upsOn) {
      g.drawImage(offIcon,285,46,null);
    }
    if (isLowBattery(monitor)) {
      g.drawImage(lowBatteryIcon,114,46,null);
    }
    if (monitor.replaceBattery) {
      g.drawImage(replaceIcon,178,64,null);
    } else if (monitor.batteryLow) {
      g.drawImage(batteryLowIcon,178,64,null);
    } else if (!monitor.onBatteryAlarm) {
      g.drawImage(batteryIcon,178,64,null);
    }
    if (monitor.locked) {
      g.drawImage(replaceBatteryIcon,219,46,null);
    } else if (isOnBypass(monitor)) {
      g.drawImage(onBypassIcon,219,46,null);
    }
  }

  /**
   * Tests are tried in order and the first match wins, so "/ups01/status.html" selects UPS 1 and
   * then the status page. substring(4,6) reads exactly two digits: "/ups02/ups.html" gives index
   * 1. A shorter or non-numeric prefix, or an empty monitor list, throws and becomes a 404 in
   * sendText.
   */
  private ResponseBodyStream buildResponse(final String name) {
    String body;
    UpsMonitorThread monitor = (UpsMonitorThread)monitors.elementAt(0);
    if (name.startsWith("/ups")) {
      // the UPS number of /upsNN/ picks the UPS
      monitor = (UpsMonitorThread)monitors.elementAt(Integer.parseInt(name.substring(4,6)) - 1);
    }

    if (name.endsWith("1024.html")) {
      body = "<html><HEAD><TITLE>UPSMON Web server</TITLE></HEAD>"+
      "<Frameset rows=172,100%><frame src=\"status.html\"><frame src=\"ups.html\"></html>";
    } else if (name.endsWith("800")) {
      body = "<html><Frameset rows=29%,71%><frame src=\"status\"><frame src=\"ups01\"></html>";
    } else if (name.startsWith("/change")) {
      // queryParam returns an empty string for a missing parameter, so equals never sees null
      // here; anything except 1024 gives the 800 text.
      String res = queryParam(name,"res");
      if (res.equals("1024")) {
        res="Visualizza in 1024";
      } else {
        res="Visualizza in 800";
      }
      String ups = queryParam(name,"ups");
      body=""+res+" l'UPS "+escapeHtml(ups)+"";
    } else if (name.endsWith("/status.html")) {
      // Refreshes every 10 seconds. Each indicator cell is colored from one monitor flag: red or
      // yellow when set, gray 808080 when not.
      body="<meta http-equiv=\"REFRESH\" content=\"10\"><META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"><BODY bgColor=#000000 bgProperties=fixed topMargin=0 leftMargin=2><BR><CENTER><TABLE border=5 cellSpacing=1 width=100%><TR><TD align=middle bgColor=#";

      if (monitor.upsOn) {
        body+="00ff00";
      } else {
        body+="808080";
      }
      body+=" width=20%><FONT face=Arial size=2>UPS&nbsp;On</FONT></TD><TD rowspan=4 align=middle width=20%><IMG alt=\"Status view\" src=\"status.jpg\"></td><TD align=middle bgColor=#";
      if (monitor.overload) {
        body+="ff0000";
      } else {
        body+="808080";
      }
      body+=" width=\"20%\"><FONT face=Arial size=2>Overload</FONT></TD></tr><TD align=middle bgColor=#";
      if (monitor.onBatteryAlarm) {
        body+="ff0000";
      } else {
        body+="808080";
      }
      body+=" width=\"20%\"><FONT face=Arial size=2>On&nbsp;Battery</FONT><TD align=middle bgColor=#";
      if (monitor.overtemperature) {
        body+="ff0000";
      } else {
        body+="808080";
      }
      body+=" width=\"20%\"><FONT face=Arial size=2>Overtemperature</FONT></TD></TR><TR><TD align=middle bgColor=#";
      if (monitor.batteryLow) {
        body+="ffff00";
      } else {
        body+="808080";
      }
      body+=" width=\"20%\"><FONT face=Arial size=2>Battery&nbsp;low</FONT></TD><TD align=middle bgColor=#";
      if (monitor.locked) {
        body+="ff0000";
      } else {
        body+="808080";
      }
      body+=" width=\"20%\"><FONT face=Arial size=2>Lock&nbsp;UPS</FONT></TD></tr><TD align=middle bgColor=#";
      if (monitor.onBypass) {
        body+="ffff00";
      } else {
        body+="808080";
      }
      body+=" width=\"20%\"><FONT face=Arial size=2>On&nbsp;Bypass</FONT></TD><td align=middle bgcolor=#";
      if (monitor.replaceBattery) {
        body+="ff0000";
      } else {
        body+="808080";
      }
      body+=" width=\"20%\"><FONT face=Arial size=2>Replace&nbsp;Battery</FONT></TD></TR></TABLE></CENTER></BODY></HTML>";
    } else if (name.endsWith("status.jpg")) {
      // Same size as the area drawStatusImage fills.
      BufferedImage image = new BufferedImage(400,125,BufferedImage.TYPE_INT_RGB);
      Graphics g = image.getGraphics();
      drawStatusImage(g,monitor);
      g.dispose();
      // The Content-Length set here is replaced below once the encoded size is known.
      HttpHeaders headers = buildHeaders("image/jpeg",50000);
      ResponseBodyStream os = new ResponseBodyStream(name,headers);
      JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(os);
      try {
        encoder.encode(image);
      } catch (Exception e) {
        e.printStackTrace();
      }
      headers.setHeader("Content-Length",String.valueOf(os.count));
      return os;
    } else if (name.startsWith("/main")) {
      body="<HTML><HEAD><TITLE>UPSMON Web server</TITLE></HEAD>"+
           "<FRAMESET cols=\"20%,80%\"><FRAME src=\"/\" name=\"/\">"+
           "<FRAME src=\"/ups01\" name=\"ups\"></FRAMESET></HTML>";
    } else if (name.endsWith("/ups.html")) {
        body="<html><meta http-equiv=\"REFRESH\" content=\"10\"><META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\"><body bgcolor=#000000 text=#ffffff bgproperties=fixed topmargin=5>"+
        buildStatusTable(monitor); 
    } else if (name.startsWith("/testbattery")) {
      // The ups value counts from 1, so 1 selects monitors.elementAt(0); a missing or non-numeric
      // value throws and ends as a 404.
      String upsString = queryParam(name,"ups");
      int nUps = Integer.parseInt(upsString);
      UpsMonitorThread selectedUps = (UpsMonitorThread)monitors.elementAt(nUps-1);
      // Sends request code 5 through the selected monitor's protocol, then answers with the
      // command page by calling buildResponse again.
      selectedUps.getProtocol().sendRequest(5);
      return buildResponse("/command.html");
    } else if (name.startsWith("/shutdown")) {
      // Builds only a reply page echoing the escaped timetoshutdown value and, when reboot=yes,
      // one more sentence; no monitor or protocol is called.
      body="<html>"+
        "<title>UPSMON Web server</title>"+
        "<head><h1>UPSMON Web server</h1></head>"+
        "<body>Ci sei cascato, vero? Pensavi che facessi lo shutdown "+
          escapeHtml(queryParam(name,"timetoshutdown"))+"?</p>";
      if (queryParam(name,"reboot").equals("yes")) {
        body+="E magari che facessi il reboot, eh?</p>";
      }
      body+="Torna <a href=\"/\">indietro</a>.</body></html>";   
    } else if (name.startsWith("/trek")) {
      // The empty name matches none of the tests, so the home frameset is returned under an empty
      // logged name.
      return buildResponse("");
    } else if (name.startsWith("/menu.html")) {
      body="<font face=Arial size=3><title>UPSMON Web server</title>UPSMON &reg;<br>&copy; 2002 Acme&nbsp;Power</html>";
    } else if (name.startsWith("/list.html")) {
        // Numbers entries from 1 and pads them to two digits so the links fit the two-digit /upsNN
        // parsing above.
        Enumeration list = monitors.elements();
        int x=1;
        body="<font face=Arial size=2><ol>";
        while (list.hasMoreElements()) {
          UpsMonitorThread element = (UpsMonitorThread)list.nextElement();
          body+="<li><a href=\"ups"+padTwoDigits(x++)+"/1024.html\" target=\"ups\">"+element.lastResponse+"</a>";
        }
        body+="</ol>";
    } else if (name.startsWith("/command")) {
        Enumeration list = monitors.elements();
        int x=1;
        body="<html>";
        body+="<a href=\"/ups01/testBattery\"> Test Batteria</a>";
        body+="<FORM ACTION=\"testbattery\">";
        body+="UPS: <SELECT NAME=\"ups\">";
        while (list.hasMoreElements()) {
          UpsMonitorThread element = (UpsMonitorThread)list.nextElement();
          // x++ inside the concatenation gives option values 1, 2, 3 and so on, matching the
          // 1-based lookup in /testbattery.
          body+="<OPTION VALUE=\""+x+++"\"> "+element.lastResponse+"";
        }
        body+="</SELECT><INPUT TYPE=\"submit\" VALUE=\"Test battery\"></FORM>";
    } else {

// HOME PAGE DI UPSMON

      body="<html><HEAD><TITLE>UPSMON Web server</TITLE></HEAD>"+
      "<Frameset cols=156,100%><frameset rows=88,40%,40%><Frame src=\"menu.html\"><frame src=\"list.html\" name= \"list\"><frame src=\"command.html\"></frameset><frame name=\"ups\"></html>";
    }
    // Every text branch ends here: the body gets HTML headers sized by its char count and is
    // wrapped for writeResponse.
    HttpHeaders headers = buildHeaders(defaultContentType,body.length());
    ResponseBodyStream response = new ResponseBodyStream(name,headers);
    response.append(body.getBytes(),body.length());
    return response;
  }

  /**
   * Takes the text after the first "name=" up to the next '&' and turns '+' into spaces. For
   * "/change?res=1024&ups=2", res gives "1024" and ups gives "2". No percent-decoding is done.
   */
  private String queryParam(String s, String name) {
    int b=s.indexOf(name+"=");  // a parameter that is not there is empty
    s=b < 0 ? "" : s.substring(b+name.length()+1);
    int e;
    if ((e=s.indexOf('&')) > 0) {
      s=s.substring(0,e);
    }
    return s.replace('+',' ');
  }

  /**
   * Replaces the five HTML-special characters with entities so request text can be echoed into
   * pages; a null argument would throw.
   */
  private static String escapeHtml(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i=0;i < s.length();i++) {
      char c = s.charAt(i);
      switch (c) {
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '&': sb.append("&amp;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Splits the request head at the first two spaces: "GET /ups01/ups.html HTTP/1.0\nHost: a\n"
   * gives method "GET", url "/ups01/ups.html" and header text "Host: a\n". A request line without
   * a second space makes substring throw; run catches and logs that.
   */
  private void handleClient(Socket client) throws IOException {
    InputStream in = client.getInputStream();
    OutputStream out = client.getOutputStream();
    String request = readLine(in);
    if (request == null) {
      // connection closed before a complete request was received
      in.close(); out.close();
      return;
    }
    int api = request.indexOf(' ');
    int fs = request.indexOf(' ',api+1);
    int crlf = request.indexOf('\n');
    String method = request.substring(0,api);
    String url = request.substring(api+1,fs);
    String header = request.substring(crlf+1);
    HttpHeaders headers = new HttpHeaders(header);

    // The method match ignores case; anything other than GET gets a 405 page naming the method.
    if (method.equalsIgnoreCase("get")) {
      sendText(out,url,headers);
    } else {
      writeString(out,
        errorPage(405,"Method Not Allowed",method));
    }
    in.close(); out.close();
  }

  /**
   * Binds once, then accepts and handles clients one by one on this thread.
   */
  public void run() {
    try {
      ServerSocket serv = new ServerSocket(port);
      for(;;) { // NEVER END THIS THREAD
        Socket client = serv.accept();
        // Set before handling because logRequest reads it for the log line; getHostName may do a
        // reverse lookup, which delays the request.
        clientHost = client.getInetAddress().getHostName();
        try {
          handleClient(client);
        } catch (RuntimeException | IOException e) {
          // Runtime and I/O failures of one client are logged, and the loop goes on to the next
          // connection.
          log.receive("Exception: "+e+"\n");
        }
        client.close();
      }
    } catch (IOException e) {
      // Reached only when binding or accept fails, which ends the thread.
      log.receive("accept loop IOException: "+e+"\n");
    }
  }

  private String clientHost;

  /**
   * LineReceiver callback; lines passed to this object are discarded.
   */
  public void receive(String line) {
  }

}
