package app.sms;

import ups.ui.ScreenUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * MailSender is used to send e-mail messages. It talks SMTP directly to the
 * given mail host on port 25 and shows the progress in a <code>ProgressWindow</code>.
 */
public class MailSender implements Runnable {

	private static PrintWriter writer;
	private static BufferedReader reader;
	private static Thread worker;
	// mail params
	private String fromAddress;
	private String toAddress;
	private String subject;
	private String body;
	private String host;
	
	/**
	 * Constructor
	 * @param host the host on which the message will be sent
	 * @param from the sender
	 * @param to the recipient
	 * @param subject the subject of the message
	 * @param message the content of the message
	 */
	MailSender(String host, String from, String to, String subject, String message) {
		this.host=host;
		fromAddress=from;
		toAddress=to;
		this.subject=subject;
		body=message;
	}
	
	/**
  	 * Send one line to the mail host. This procedure does flush.
	 * @param line the text of the line
	 */
	private static void writeLine(String line) {
		writer.write(line + "\r\n");
		writer.flush();
	}
	
	/**
  	 * Wait for the reply code from the mail host.
  	 */
	private static String readReplyCode() throws java.io.IOException {
		// Keeps only the three-digit reply code, e.g. "250 OK" gives "250"; a reply line shorter
		// than three characters throws.
		return reader.readLine().substring(0,3);
	}
	
	public static void sendAlert(String toAddress, String subject, String text) {
		String FROM_ADDRESS="UPSMon";
		String emailHost="mail.example";
		sendMessage(emailHost, FROM_ADDRESS,toAddress,subject,text);
	}
	
	/**
	 * Only one message is sent at a time: the caller blocks until the previous worker thread has
	 * finished. An interrupt does not end the wait.
	 */
	public static void sendMessage(String host, String from, String to, String subject, String message) {
		if (worker!=null) {
			// wait for the previous message, polling every 500ms
			while (worker.isAlive()) {
				try {
					Thread.sleep(500);
				} catch (java.lang.InterruptedException le) {
				}
			}
		}
		worker = new Thread(new MailSender(host,from,to,subject,message));
		worker.start();
	}
	
	public void run() {
		ProgressWindow progressFrame = new ProgressWindow(toAddress);
		ScreenUtils.centerWindow(progressFrame,315,100);
		progressFrame.setVisible(true);
		
		String MAIL_HELO = "HELO ";
		// line breaks are removed so that no further SMTP commands or headers can be injected
		String MAIL_FROM = ("mail from:<" + fromAddress + ">").replaceAll("[\r\n]", "");
		String MAIL_TO = ("rcpt to:<" + toAddress + ">").replaceAll("[\r\n]", "");
		String MAIL_DATA = "data";	
		String MAIL_SUBJECT = ("subject:" + subject).replaceAll("[\r\n]", " ");
		
		// Keine richtigen Header!
		
		// lines of the body starting with a dot are dot-stuffed
		String MAIL_MESSAGE = ("\r\n" + body).replace("\n.", "\n..") + "\r\n.\r\n" + "quit\r\n";
		
		Socket s = null;
		// Open a socket to the SMTP port on the mail host.
		try {
			s = new Socket(host,25);
			OutputStream out = s.getOutputStream();
			writer = new PrintWriter(out, true);
			InputStream in = s.getInputStream();
			reader = new BufferedReader(new InputStreamReader(in));
		} catch (java.io.IOException e) {
			e.printStackTrace();
			progressFrame.setStep(0);
			progressFrame.closeAfterDelay();
			return;
		}
		
		try	{
			progressFrame.setStep(1);
			
			String localHost = InetAddress.getLocalHost().getHostName();
			MAIL_HELO += localHost;
			
			// Reads the server greeting before HELO. The intermediate reply codes are read only to
			// keep in step with the server.
			readReplyCode();
								
				// Start by saying HELO to the server.
				progressFrame.setStep(2);
				writeLine(MAIL_HELO);
				readReplyCode();
				
				// OK! Continue by sending a FROM line.
				progressFrame.setStep(3);
				writeLine(MAIL_FROM);
				readReplyCode();

				// Looks good so far.  Send a TO line telling who the receiver is.
				progressFrame.setStep(4);
				writeLine(MAIL_TO);
				readReplyCode();

				// Announce the message data.
				progressFrame.setStep(5);
				writeLine(MAIL_DATA);
				readReplyCode();

				progressFrame.setStep(6);
				writeLine(MAIL_SUBJECT);
				// Then send the message.
				writeLine(MAIL_MESSAGE);
				
				// Only the reply to the end of the data decides the result: 250 gives 7 (success),
				// anything else gives 0 (error).
				int newValue = 0;
				if (readReplyCode().equals("250")) {
					newValue = 7;
				}
				progressFrame.setStep(newValue);
				// close socket
				s.close();
				progressFrame.closeAfterDelay();
			} catch (java.io.IOException | RuntimeException e) {
				// the host broke off, or closed before its reply
				e.printStackTrace();
				progressFrame.setStep(0);
				progressFrame.closeAfterDelay();
			}
	}
	
}
