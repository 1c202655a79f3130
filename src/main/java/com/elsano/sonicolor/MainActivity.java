/*
 * Runs the app's WebView shell. onCreate reads a JSON config from the assets, makes sure a
 * per-install uuid exists in the preferences, and registers for event-bus events, default-network
 * changes and download completions; ActivitySetupTask then continues the setup, and
 * onSetupFinished loads the entry page. From then on the activity answers bus events: page start
 * and finish hide the splash, network loss and return show the offline layout and reload, and
 * client changes, notifications and scans are sent on to the WebView client, TargetUrlDialogTask
 * or ContentPlayer. onDestroy undoes every registration that onCreate makes.
 */
package com.elsano.sonicolor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.elsano.sonicolor.barcodescanner.MLScannerActivity;
import com.elsano.sonicolor.events.CameraScanEvent;
import com.elsano.sonicolor.events.ClientChangeEvent;
import com.elsano.sonicolor.events.PageLoadFinishEvent;
import com.elsano.sonicolor.events.PageStartEvent;
import com.elsano.sonicolor.permissions.PermissionRationaleFactory;
import com.elsano.sonicolor.permissions.PermissionRationaleHandler;
import com.elsano.sonicolor.plugins.PluginsLoader;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MainActivity extends Activity {

    /**
     * Asset parsed into RskConfig; if it is missing or is not valid JSON, a default RskConfig is
     * used.
     */
    private static final String CONFIG_ASSET = "rsk_config.json";
    /**
     * Links the scanner's answer back to this activity in onActivityResult.
     */
    private static final int SCAN_REQUEST_CODE = 1112;

    public ArrayList<String> permissionsToRequest = new ArrayList<>();
    public LinearLayout noNetworkLayout;
    public View contentView;
    public WebView webView;
    public ReskytWebViewClient webViewClient;
    public ContentPlayer contentPlayer;
    public RskConfig configFromRsk;
    public ArrayList<String> pluginScripts = new ArrayList<>();
    public String uuid;
    public String latitude;
    public String longitude;
    public long lastDownloadId = -1;
    /**
     * DialogPositiveListener sets this to true before it loads a notification's url.
     */
    public boolean handleNextDownload = false;

    /**
     * The scan request that is waiting for the scanner; its type and url decide in
     * onActivityResult where the scanned value goes. A newer request replaces it.
     */
    private CameraScanEvent cameraScanEvent;
    /**
     * Final, so the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final DownloadCompleteReceiver downloadCompleteReceiver = new DownloadCompleteReceiver(this);
    /**
     * Turns changes of the default network into bus events, which the MAIN-thread subscribers
     * below handle.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        // Registering the callback delivers an onAvailable at once when a network is up, so this
        // flag makes InternetBackEvent, and with it a reload, follow only a real loss.
        private boolean lost = false;

        @Override
        public void onLost(Network network) {
            lost = true;
            EventBus.getDefault().post(new NoInternetEvent());
        }

        @Override
        public void onAvailable(Network network) {
            if (lost) {
                lost = false;
                EventBus.getDefault().post(new InternetBackEvent());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android starts Firebase from its provider; this covers a start that skipped it.
        FirebaseApp.initializeApp(this);
        setContentView(R.layout.activity_main);
        contentView = findViewById(R.id.root_container);

        // The asset stream is closed by try-with-resources, and any failure, read or parse, is
        // caught below.
        try (Reader reader = new InputStreamReader(getAssets().open(CONFIG_ASSET), "UTF-8")) {
            configFromRsk = new Gson().fromJson(reader, RskConfig.class);
        } catch (Exception e) {
            Log.e(Constants.LOG, "Reading " + CONFIG_ASSET + " failed", e);
            // A default config keeps later reads of configFromRsk's fields from failing on a null
            // config.
            configFromRsk = new RskConfig();
        }

        // A stored uuid is reused; only when none is stored is a random one made and saved, so it
        // stays the same across launches.
        Constants.UUID = PrefsUtils.getVariableFromPrefs(this, "uuid", "");
        if (Constants.UUID.isEmpty()) {
            Constants.UUID = UUID.randomUUID().toString();
            PrefsUtils.saveVariableIntoPrefs(this, "uuid", Constants.UUID);
        }

        // Each of these three registrations has a matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);
        ContextCompat.registerReceiver(this, downloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);

        // The handlers below use webView, webViewClient, contentPlayer and noNetworkLayout, which
        // this class never assigns itself.
        new ActivitySetupTask(this).run();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one getIntent returns, the same intent
        // onSetupFinished checks for target_url.
        setIntent(intent);
        if (intent.hasExtra("target_url")) {
            new TargetUrlDialogTask(this).run();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        unregisterReceiver(downloadCompleteReceiver);
        webViewClient.onDestroy();
        PluginsLoader.getInstance(this).destroy();
        super.onDestroy();
    }

    public void onSetupFinished() {
        try {
            // A failed load is only logged, so the target_url check below still runs.
            contentPlayer.contentPlayerRun1(Constants.BASE_URL);
        } catch (Exception e) {
            Log.e(Constants.LOG, "Loading the entry page failed", e);
        }
        // A launch intent carrying target_url, such as one built from a push message, opens the
        // dialog once the entry page is requested.
        if (getIntent().hasExtra("target_url")) {
            new TargetUrlDialogTask(this).run();
        }
    }

    /** The script that adds the plugin script of the config to the page, once per page. */
    public String getJsCode() {
        // The element id makes a second run on the same page do nothing, and documentElement
        // stands in when the page has no head.
        return "(function(){if(document.getElementById('rsk-plugin-js'))return;"
                + "var s=document.createElement('script');s.id='rsk-plugin-js';s.src='" + configFromRsk.rskPluginJsUrl + "';"
                + "(document.head||document.documentElement).appendChild(s);})();";
    }

    /**
     * Joins each plugin script with a trailing newline and puts jsCode last; for example, ["a()",
     * "b()"] with "c()" gives "a()\nb()\nc()", and an empty list gives jsCode alone.
     */
    public static String buildPluginScript(List<String> pluginScripts, String jsCode) {
        StringBuilder script = new StringBuilder();
        for (String pluginScript : pluginScripts) {
            script.append(pluginScript).append('\n');
        }
        return script.append(jsCode).toString();
    }

    public void hideSplashScreen(int delay) {
        final View splash = findViewById(R.id.tempscreen);
        // Posting on the splash view runs the hide on the UI thread after delay milliseconds.
        splash.postDelayed(() -> splash.setVisibility(View.GONE), delay);
    }

    private int splashDelay() {
        // A null setting means the splash hides with no delay.
        return configFromRsk.splashHideMillisDelayAfterEvent != null ? configFromRsk.splashHideMillisDelayAfterEvent : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageStartEvent(PageStartEvent event) {
        // Only the value "page-start" hides the splash here. Any other value, null included,
        // leaves it to onPageLoadFinishEvent, so each load hides it exactly once.
        if ("page-start".equals(configFromRsk.eventNameToHideSplash)) {
            hideSplashScreen(splashDelay());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageLoadFinishEvent(PageLoadFinishEvent event) {
        // The content is shown on every finished load, whichever event hides the splash.
        contentView.setVisibility(View.VISIBLE);
        if (!"page-start".equals(configFromRsk.eventNameToHideSplash)) {
            hideSplashScreen(splashDelay());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoInternetEvent(NoInternetEvent event) {
        noNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetBackEvent(InternetBackEvent event) {
        noNetworkLayout.setVisibility(View.GONE);
        // Reloads the page that may have failed while the network was away.
        webView.reload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClientChangeEvent(ClientChangeEvent event) {
        // Removes the marker before the url reaches contentPlayer.getUrl; for example,
        // "page#client-change" becomes "page".
        String entryPoint = event.url.replace("#client-change", "");
        webViewClient.changeContent(webViewClient.injectedScript, configFromRsk.username, event.view, contentPlayer.getUrl(entryPoint));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationRecievedEvent(NotificationRecievedEvent event) {
        // The notification's intent becomes the activity's intent, as in onNewIntent, before the
        // dialog task runs.
        setIntent(event.getIntent());
        new TargetUrlDialogTask(this).run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraScanEvent(CameraScanEvent event) {
        cameraScanEvent = event;
        // The result comes back in onActivityResult under SCAN_REQUEST_CODE.
        startActivityForResult(new Intent(this, MLScannerActivity.class), SCAN_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of other requests, or results that arrive with no pending scan, are ignored.
        if (requestCode != SCAN_REQUEST_CODE || cameraScanEvent == null) {
            return;
        }
        // A cancelled scan or a missing extra gives null, which shows the no-code toast.
        String value = resultCode == RESULT_OK && data != null ? data.getStringExtra(MLScannerActivity.EXTRA_VALUE) : null;
        if (value == null) {
            Toast.makeText(this, getString(R.string.scan_nocode_scanned), Toast.LENGTH_LONG).show();
            return;
        }
        // For "native-scan-url" the scanned value is itself the url to load. Any other type adds
        // it as a code parameter to the event's url.
        if ("native-scan-url".equals(cameraScanEvent.type)) {
            contentPlayer.contentPlayerRun2(value);
            return;
        }
        String url = cameraScanEvent.url.replace("#native-scan", "");
        try {
            // Picks "&" when the url already has a query; for example, "page?x=1#native-scan" with
            // the value "A B" gives "page?x=1&code=A+B".
            url += (url.contains("?") ? "&" : "?") + "code=" + URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            Log.e(Constants.LOG, "Encoding the scanned code failed", e);
            return;
        }
        contentPlayer.contentPlayerRun5(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only answers for request code 1111 are handled, the same code given to
        // PermissionRationaleFactory.
        if (requestCode != 1111) {
            return;
        }
        boolean locationGranted = false;
        PermissionRationaleFactory factory = new PermissionRationaleFactory(this, this, 1111);
        // Both arrays bound the loop, so empty arrays, as from a cancelled request, change
        // nothing.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // Either location permission is enough, and when both are granted initLocation
                // still runs only once.
                locationGranted |= Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                        || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i]);
            } else {
                PermissionRationaleHandler handler = factory.getHandler(permissions[i]);
                // Shows the rationale while the system says to explain the request, and shows the
                // denied message once it no longer does.
                if (shouldShowRequestPermissionRationale(permissions[i])) {
                    handler.showRationaleDialog();
                } else {
                    handler.showPermissionDeniedMessage();
                }
            }
        }
        if (locationGranted) {
            initLocation();
        }
    }

    @SuppressLint("MissingPermission")
    public void initLocation() {
        // Within this class, initLocation is called only after a location permission was granted.
        // LocationSuccessListener receives the last known location.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(new LocationSuccessListener(this));
    }

    public void onDownloadHandled() {
        contentView.setVisibility(View.VISIBLE);
    }

    public void openDownloadedFile(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getContentResolver().getType(uri));
        // Lets the viewing app read the content URI. When no app handles the type, startActivity
        // throws, which the base64 path below reports as a download error.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /** Saves a data:&lt;mime&gt;;base64,&lt;data&gt; URL under the app's Downloads folder and opens it. */
    public void createAndSaveFileFromBase64Url(String url) {
        // Runs on the UI thread because it shows toasts and starts an activity.
        runOnUiThread(() -> {
            try {
                // The mime type lies between the first ':' and ";base64,", and the data starts 8
                // characters after it, the length of ";base64,". For example,
                // "data:application/pdf;base64,<data>" gives "application/pdf". A url without
                // ";base64," throws here and ends in the error toast.
                String mimeType = url.substring(url.indexOf(':') + 1, url.indexOf(";base64,"));
                byte[] bytes = Base64.decode(url.substring(url.indexOf(";base64,") + 8), Base64.DEFAULT);
                // An unknown mime type gives a null extension, and the file name then has none.
                String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        "download_" + System.currentTimeMillis() + (extension != null ? "." + extension : ""));
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                Toast.makeText(this, getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
                // The URI authority is the package name plus ".fileprovider", and the file lies
                // under getExternalFilesDir's Downloads folder.
                openDownloadedFile(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            } catch (Exception e) {
                Log.e(Constants.LOG, "Saving the downloaded file failed", e);
                Toast.makeText(this, getString(R.string.download_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setStatusBarColor(String colorHex) {
        // colorHex must be in a form Color.parseColor accepts, such as "#RRGGBB".
        runOnUiThread(() -> getWindow().setStatusBarColor(Color.parseColor(colorHex)));
    }

    public void setStatusBarGrey() {
        runOnUiThread(() -> getWindow().setStatusBarColor(Color.GRAY));
    }
}
