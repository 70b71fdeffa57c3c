/*
 * Pairs a numeric code with a message; the code can be reassigned after construction, the message
 * cannot.
 */
package app.model;

public class ResponseInfo {
    public final String message;
    public int code;

    public ResponseInfo(final int code,
                        final String message,
                        final Boolean compressedResult) {

        this.code = code;
        this.message = message;


    }

}
