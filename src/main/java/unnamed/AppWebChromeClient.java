/*
 * Checks the app's runtime location permissions afresh at each prompt and passes the answer to the
 * WebView.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import androidx.core.content.ContextCompat;

import com.elsano.sonicolor.MainActivity;

/**
 * Answers the page's geolocation prompt: allowed while the app holds a location permission.
 */
public final class AppWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public AppWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        boolean allowed = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // retain is false, so the WebView does not remember the answer and asks again next time.
        callback.invoke(origin, allowed, false);
    }
}
