/*
 * Exceptions for API failures that may carry an HTTP status. The create method maps a status to a
 * subtype, so callers can catch each kind of failure separately.
 */
package app.api;

public class ApiException extends RuntimeException {
    /**
     * This stays 0 unless the three-argument constructor built the exception.
     */
    public int statusCode = 0;

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, String title, int status) {
        // For example, message "Bad", title "Unauthorized" and status 401 give "Bad (HTTP
        // 401/Unauthorized)".
        super(message + " (HTTP " + status + "/" + title + ")");
        this.statusCode = status;
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * For example, 401 and 429 give AuthException, 404 gives ClientErrorException, and 503 or 302
     * give a plain ApiException.
     */
    public static ApiException create(String message, String title, int status) {
        switch (status) {
            case 401:
                return new AuthException(message, title, status);
            case 429:
                return new AuthException(message, title, status);
            default:
                if (status >= 400 && status <= 499) {
                    return new ClientErrorException(message, title, status);
                }
                if (status >= 500 && status <= 599) {
                    return new ApiException(message, title, status);
                }
                else
                    return new ApiException(message, title, status);
        }
    }

    public static class ErrorDetails {
        public String title;
        public String detail;
    }
}
