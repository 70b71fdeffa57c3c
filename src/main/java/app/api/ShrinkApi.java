package app.api;

import app.ui.CompressCallback;

import com.tortemex.tinypng.Tasks.Compress;
import com.tortemex.tinypng.Tinfy.Client;

import okhttp3.RequestBody;

public class ShrinkApi {
    public static String apiKey;
    public static Client client;
    public static int requestCount;

    /**
     * Uploads raw image bytes; on ApiException it reports to the callback, which must be a
     * CompressCallback, and returns null.
     */
    public static ShrinkRequest shrink(final byte[] body, final Compress.Callback compressCallback) {
        try {
            Client.Response response = getClient().requestWithBody(Client.Method.POST, "/shrink", RequestBody.create(null, body));
            // The Location header becomes the follow-up URL; the empty JsonBody makes that request
            // a POST.
            return new ShrinkRequest(response.headers.get("location"), new JsonBody());
        } catch (ApiException apiException) {
            ((CompressCallback) compressCallback).onError(apiException);
            return null;
        }
    }

    public static Client getClient() {
        // Checked on every call, so setKey(null) makes later calls fail even with a cached client.
        if (apiKey == null) {
            throw new AuthException("Provide an API key with Tinify.setKey(...)");
        }
        if (client != null) {
            return client;
        }

        // Creation is serialized on the class lock so concurrent callers share one Client.
        synchronized (ShrinkApi.class) {
            if (client == null) {
                client = new Client(apiKey, null, null);
            }

            return client;
        }
    }

    /**
     * Provide the API key for authentication.
     */
    public static void setKey(String key) {
        apiKey = key;
        // Dropping the client forces the next getClient call to build one with the new key.
        client = null;
    }

    /**
     * Sends an empty shrink request to check the API key.
     *
     * @return true when the server answers with a client error or a 429 rate limit,
     * false when the request succeeds; other authentication errors are rethrown
     */

    public static boolean validateKey() {
        try {
            getClient().request(Client.Method.POST, "/shrink");
            return false;

        } catch (AuthException ex) {
            // Only a 429 counts as valid here.
            if (ex.statusCode != 429) {
                throw ex;
            }

            return true;
        } catch (ClientErrorException ignored) {
            return true;
        }

    }
}
