/*
 * ApiException subtype that create returns for statuses 401 and 429.
 */
package app.api;

public class AuthException extends ApiException {
    public AuthException(String message) {
        super(message);
    }

    public AuthException(String message, String title, int status) {
        super(message, title, status);
    }
}
