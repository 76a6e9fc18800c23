/*
 * Sends one HTTP POST per HttpX: post makes it for a URL, bytes and headers fill in the body and
 * request headers, and requestAsync hands the send to a shared thread pool. request writes the
 * whole body, reads the response as text and then calls one IPlainTextResult method. Body and
 * headers are read only when the pool thread runs, so they belong before requestAsync.
 */
package com.ixrorix.sdk.libx;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A POST request built step by step and sent off the main thread; the result comes back on the
 * sending thread.
 */
public class HttpX {
    /**
     * Shared by every request; a cached pool reuses idle threads and starts a new one whenever all
     * are busy.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MILLIS = 15000;

    private final String url;
    /**
     * A request built without bytes sends an empty body.
     */
    private byte[] body = new byte[0];
    private final HashMap<String, String> headers = new HashMap<>();

    private HttpX(String url) {
        this.url = url;
    }

    public static HttpX post(String url) {
        return new HttpX(url);
    }

    public HttpX bytes(byte[] body) {
        this.body = body;
        return this;
    }

    /**
     * Merges into the map, so repeated calls add up and a later value replaces an earlier one for
     * the same header name.
     */
    public HttpX headers(HashMap<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public void requestAsync(final IPlainTextResult result) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                request(result);
            }
        });
    }

    private void request(IPlainTextResult result) {
        int code;
        String text;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            OutputStream os = connection.getOutputStream();
            os.write(body);
            os.close();
            code = connection.getResponseCode();
            // A non-200 answer's body is on the error stream, since getInputStream throws for 4xx
            // and 5xx codes.
            InputStream is = code == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            text = is == null ? connection.getResponseMessage() : readText(is);
        } catch (Exception e) {
            result.onError(-1, e.toString());
            return;
        }
        // Only 200 counts as success: a 201 or 204 goes to onError with its code, while any
        // exception, timeouts included, reaches onError as -1.
        if (code == HttpURLConnection.HTTP_OK) {
            result.onResult(text);
        } else {
            result.onError(code, text);
        }
    }

    private static String readText(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        is.close();
        // Decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    public interface IPlainTextResult {
        void onResult(String data);

        void onError(int code, String msg);
    }
}
