package app.serial;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Simple stream grabber
 */

class ResponseStream extends BufferedInputStream {

	/**
	 * buffer holds every byte taken from source as a char. pos is the read position for read, skip
	 * and available, and markpointer is the position saved by mark.
	 */
	InputStream source;
	StringBuffer buffer= new StringBuffer();
	int pos;
	int markpointer;
	
	public ResponseStream(SerialModemTransport parent, InputStream newIn) {
		super(newIn);
		this.source= newIn;
	}
	/*
	 * We must simulate buffering of input
	 */
	public void reset() {
		// After a reset the mark falls back to 0, so a second reset without a new mark returns to
		// the start of the buffer.
		this.pos=this.markpointer;
		this.markpointer=0; //just to choose an arbitrary value to say that mark is invalid now
	}
	public void mark(int reclen) {
		this.markpointer=this.pos;
	}
	public int available() throws IOException {
		 // Pulls everything the source has right now before counting unread chars.
		 this.fillBuffer();
		 return this.buffer.length()-this.pos;
	}
	public int read() throws IOException {
		 // Does not block. Call only when available() > 0, otherwise charAt throws
		 // StringIndexOutOfBoundsException.
		 this.fillBuffer();
		 this.pos++;
		 return this.buffer.charAt(this.pos-1); 
	}
	public int read(byte[] buffer,int off,int len) {
		// Writes up to len unread chars into buffer from index off and moves past them. It does
		// not pull new data from the source.
		len=Math.min(len, this.buffer.length()-this.pos);
		char stringchars[]= new char[len];
		this.buffer.getChars(this.pos, (this.pos+len) , stringchars, 0);  
		this.pos+=len;
		for (int i=0; i<len; i++) {
			buffer[off+i] = (byte) stringchars[i];
		}
		return len;
	}
	public long skip(long length) {
		this.pos += length;
		return length;
	}
	
	/*
	 * Appends every byte currently available from the source to the buffer
	 */
	private void fillBuffer () throws IOException {
		if (this.source.available()>0) {
		byte[] received= new byte[this.source.available()];
		this.source.read(received);
		for (int i=0; i<received.length; i++) {
			buffer.append((char) (received[i] & 0xFF));
		}
		}else return ;
		
	}
	}
