package app.placeholder;

public class UnsupportedHandler {
    // Always fails with a NullPointerException.
    public void handle(final int i) {
        // throw null raises a NullPointerException because the thrown reference is null.
        throw null;
    }
}
