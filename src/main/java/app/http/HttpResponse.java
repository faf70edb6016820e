/*
 * Holds the outcome of one fetch: status code, status message and body text as produced by
 * HttpConnection. The message has a setter but no getter, so it is visible only through toString.
 */
package app.http;

public class HttpResponse {
    private String body;
    private int statusCode;
    private String message;

    @Override
    public String toString() {
        return "Response{" +
                "status=" + statusCode +
                ", result='" + body + '\'' +
                ", message='" + message + '\'' +
                '}';
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
