/*
 * run builds a URL-encoded form and posts it, blocking on network I/O; Android refuses network
 * calls on the main thread, so run belongs on a background thread.
 */
package unnamed;

import android.util.Log;

import com.elsano.sonicolor.Constants;
import com.elsano.sonicolor.SecurityUtils;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Kind 0 posts the device's location to the API's setvars. The system property api.endpoint, when
 * set, takes the place of Constants.API_ENDPOINT.
 */
public final class ApiRequestTask implements Runnable {
    public final String latitude;
    public final String longitude;
    public final String token;
    public final String uuid;
    public final String company;
    public final int kind;

    public ApiRequestTask(String latitude, String longitude, String token, String uuid, String company, int kind) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.token = token;
        this.uuid = uuid;
        this.company = company;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Read on each run, so changing the property takes effect on the next request.
        String endpoint = System.getProperty("api.endpoint", Constants.API_ENDPOINT);
        HttpURLConnection connection = null;
        try {
            // Null values are sent as empty fields; for example, a null longitude gives
            // "longitude=&". key comes from SecurityUtils.generateToken(token, company).
            String form = "latitude=" + encode(latitude) + "&longitude=" + encode(longitude) + "&token=" + encode(token)
                    + "&uuid=" + encode(uuid) + "&company=" + encode(company) + "&key=" + encode(SecurityUtils.generateToken(token, company));
            // "setvars" is appended directly, so the endpoint must end with its separator; "base/"
            // gives "base/setvars".
            connection = (HttpURLConnection) new URL(endpoint + "setvars").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code completes the request, and the response is only logged.
            Log.i(Constants.LOG, "setvars answered " + connection.getResponseCode());
        } catch (Exception e) {
            // Failures are logged and not thrown again, so the caller is not told whether the post
            // succeeded.
            Log.e(Constants.LOG, "setvars failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Encodes null as an empty string, so the form never contains the text "null".
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
