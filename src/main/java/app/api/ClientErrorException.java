/*
 * ApiException subtype that create returns for other 4xx statuses.
 */
package app.api;

public class ClientErrorException extends ApiException {
    public ClientErrorException(String message, String title, int status) {
        super(message, title, status);
    }
}
