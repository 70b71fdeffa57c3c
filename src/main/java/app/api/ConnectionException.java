/*
 * ApiException subtype wrapping a cause, with statusCode left at 0.
 */
package app.api;

public class ConnectionException extends ApiException {
    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
