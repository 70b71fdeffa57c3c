/*
 * Blocking HTTP wrapper over OkHttp for the compression API. Each call builds the request with the
 * stored basic-auth header and reads the whole body into memory. It then records the
 * Compression-Count header into ShrinkApi.requestCount, and either returns the headers and bytes
 * or turns the error body into an ApiException. Network failures become ConnectionException.
 */
package com.tortemex.tinypng.Tinfy;

import app.api.ApiException;
import app.api.ConnectionException;
import app.api.ShrinkApi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * HTTP client of the compression web API: basic auth with user "api" and the key. Relative urls go
 * to the endpoint, the system property "tinify.endpoint" or else the public service.
 */
public class Client {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Read once, when the Client is constructed. A relative url is appended to it as is, so it
     * should start with a slash.
     */
    public final String endpoint = System.getProperty("tinify.endpoint", "https://api.tinify.com");
    public final OkHttpClient http;
    public final String credentials;

    public enum Method {
        GET,
        POST
    }

    public static class Response {
        public final Headers headers;
        public final byte[] body;

        public Response(Headers headers, byte[] body) {
            this.headers = headers;
            this.body = body;
        }
    }

    public Client(String key, String appIdentifier, String proxy) {
        this.http = new OkHttpClient();
        // The header value is computed once and sent with every request.
        this.credentials = Credentials.basic("api", key);
    }

    public Response request(Method method, String url) {
        return requestWithBody(method, url, null);
    }

    public Response requestWithBody(Method method, String url, RequestBody body) {
        // A POST without a body sends an empty one.
        if (method == Method.POST && body == null) {
            // OkHttp rejects a POST with a null body, so an empty body with no content type is
            // sent.
            body = RequestBody.create(null, new byte[0]);
        }
        Request.Builder request = new Request.Builder()
                .url(url.startsWith("http://") || url.startsWith("https://") ? url : endpoint + url)
                .header("Authorization", credentials)
                .method(method.name(), body);
        okhttp3.Response response;
        byte[] bytes;
        try {
            // execute blocks the calling thread, so this must be called off Android's main thread.
            response = http.newCall(request.build()).execute();
            bytes = response.body().bytes();
        } catch (IOException e) {
            throw new ConnectionException("Error while connecting: " + e.getMessage(), e);
        }
        // The count is also taken from failed responses, before the status is checked.
        String count = response.header("Compression-Count");
        if (count != null && !count.isEmpty()) {
            ShrinkApi.requestCount = Integer.parseInt(count);
        }
        if (response.isSuccessful()) {
            return new Response(response.headers(), bytes);
        }
        String message;
        String title;
        try {
            // Error bodies are expected to be JSON with message and error strings. An empty body
            // parses to null and a missing field gives null, and the exceptions these cause land
            // in the catch below.
            JsonObject error = new Gson().fromJson(new String(bytes, Charset.forName("UTF-8")), JsonObject.class);
            message = error.get("message").getAsString();
            title = error.get("error").getAsString();
        } catch (RuntimeException e) {
            message = "Error while parsing response: " + e.getMessage();
            title = "ParseError";
        }
        throw ApiException.create(message, title, response.code());
    }
}
