/*
 * Mutable holder for response text, headers and body stream, with an atomic retry counter from
 * zero, a final cancellation flag starting false and an interceptor list.
 */
package app.model2;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpResponseData {
    public String text;
    public Map<String, List<String>> headers;
    public InputStream body;
    public AtomicInteger retryCount = new AtomicInteger(0);
    public final AtomicBoolean cancelled = new AtomicBoolean(false);
    public List<Object> interceptors = new ArrayList();
}
