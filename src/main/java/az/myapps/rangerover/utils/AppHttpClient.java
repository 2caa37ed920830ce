/*
 * Sends GET and POST requests through one shared asynchronous client, prefixing each relative url
 * with a base address.
 */
package az.myapps.rangerover.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends every request to the server named by the system property "rangerover.server".
 */
public class AppHttpClient {
    /**
     * Read once at class load, so the property must be set before first use. Urls are appended
     * without a separator, so the base must end in a slash.
     */
    private static final String BASE_URL = System.getProperty("rangerover.server", "http://gallery-host.example/");

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(BASE_URL + url, params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(BASE_URL + url, params, responseHandler);
    }
}
