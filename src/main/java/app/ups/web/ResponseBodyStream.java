package app.ups.web;

import java.io.OutputStream;

/**
 * Dynamic buffer for reading a HTTP response.
 *
 */

public class ResponseBodyStream extends OutputStream {

    String name;
    HttpHeaders headers;
    byte[] buffer;
    int count = 0;

    /**
     * Constructs a new <code>ResponseBodyStream</code>.
     *
     * @param name Name of the <code>ResponseBodyStream</code>.
     * @param headers HttpHeaders of a HTTP response.
     */
    public ResponseBodyStream(String name, HttpHeaders headers) {
        this.name = name;
        this.headers = headers;

        String sl = headers.getHeader("Content-Length");
        if (sl != null) {
            int l = -1;
            try {
                l = Integer.parseInt(sl.trim());
            } catch (NumberFormatException e) {
                l = -1;
            }
            if (l >= 0) {
                buffer = new byte[l];
            }
        };
    }

    /**
     * Appends data to the buffer, resizing it if necessary.
     *
     * @param data Raw data of response body.
     * @param len Length od response body.
     */
    void append(byte[] data, int len) {
        if (buffer == null) {
            buffer = new byte[len];
            System.arraycopy(data, 0, buffer, 0, len);
            count = len;
        } else {
            if (count + len > buffer.length) {
                byte[] oldBuffer = buffer;
                buffer = new byte[oldBuffer.length + len];
                System.arraycopy(oldBuffer, 0, buffer, 0, oldBuffer.length);
                System.arraycopy(data, 0, buffer, count, len);
                count += len;
            } else {
                System.arraycopy(data, 0, buffer, count, len);
                count += len;
            }
        }
    }

    public void write(int i) {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) i;
        append(bytes, 1);
    }
}
