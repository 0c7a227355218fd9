package app.ups.web;

/**
 * A HTTP response as replied by a server.
 *
 */

public class HttpResponse {

    /** HTTP status code. */
    int statusCode;

    /** Descriptive reason for the status code. */
    String reason;

    /** HTTP headers in this response. */
    HttpHeaders headers;

    /** Line end as used in HTTP. */
    static String lineEnd = "\r\n";

    /**
     * Constructs a HTTP response.
     *
     * @param statusCode HTTP status code.
     * @param reason Descriptive reason for the status code.
     * @param headers HTTP headers in this response.
     */
    HttpResponse(int statusCode, String reason, HttpHeaders headers) {
        this.statusCode = statusCode;
        this.reason = reason;
        this.headers = headers;
    }

    /** Returns the HTTP response. */
    public String toString() {
        return "HTTP/1.0 " +
                statusCode + " " +
                reason + lineEnd +
                headers + lineEnd;
    }
}
