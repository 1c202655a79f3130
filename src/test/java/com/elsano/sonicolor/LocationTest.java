/*
 * Covers how MainActivity handles location and other runtime permissions. The tests cover a
 * location fix posted to the API, permission answers fed straight into onRequestPermissionsResult,
 * the WebView's geolocation prompt, and the PermissionRationaleFactory that picks a rationale
 * handler for each permission. The API test runs a stub server in its own JVM and reads what that
 * server received from the process's output.
 */
package com.elsano.sonicolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import com.elsano.sonicolor.permissions.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LocationTest extends AppTestBase {

    /**
     * Feeds a single permission answer the way the system would, with the request code 1111 that
     * these tests use, then runs the work it posts.
     */
    private void answer(String permission, int result) {
        activity.onRequestPermissionsResult(1111, new String[]{permission}, new int[]{result});
        idle();
    }

    @Test
    public void aLocationReachesTheApiWithAKeyItAccepts() throws Exception {
        // Port 0 lets the stub server take any free port, and its first output line ends with that
        // port after a colon.
        Process api = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java", "0").start();
        try (BufferedReader out = new BufferedReader(new InputStreamReader(api.getInputStream()))) {
            // The greedy .* strips everything up to the last colon, so a line ending in ':43210'
            // leaves '43210'.
            String port = out.readLine().replaceAll(".*:", "");
            // The property is set before the activity starts and cleared in finally, so it applies
            // to this test only.
            System.setProperty("api.endpoint", "http://127.0.0.1:" + port + "/");
            start(null);
            Constants.TOKEN = "tok";
            Location location = new Location("fused");
            location.setLatitude(40.4168);
            location.setLongitude(-3.7038);
            // Calls the success listener directly with a fixed fix, skipping the fused provider,
            // which has no Play services behind it here.
            new LocationSuccessListener(activity).onSuccess(location);
            // The stub's next line is read on another thread so that get can give up after 20
            // seconds instead of blocking forever on a silent server.
            Future<String> received = Executors.newSingleThreadExecutor().submit(out::readLine);
            // The key is compared with generateToken of the same token and company, so the line
            // matches only if the app derived the key from those two values.
            assertEquals("setvars {latitude=40.4168, longitude=-3.7038, token=tok, uuid=" + activity.uuid
                    + ", company=examplecompany, key=" + SecurityUtils.generateToken("tok", "examplecompany") + "}", received.get(20, TimeUnit.SECONDS));
        } finally {
            System.clearProperty("api.endpoint");
            api.destroy();
        }
    }

    @Test
    public void aGrantedLocationPermissionAsksForTheLastLocation() throws Exception {
        start(null);
        answer(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
        // No Play services here: the fused client's request for the last location is refused, on its own thread.
        for (int wait = 0; wait < 500 && !locationRefused(); wait++) {
            Thread.sleep(20);
        }
        assertTrue(locationRefused());
    }

    private static boolean locationRefused() {
        // The refusal shows up as a GoogleApiManager log line that names a location API.
        return ShadowLog.getLogsForTag("GoogleApiManager").stream().anyMatch(log -> log.msg.contains(".location."));
    }

    @Test
    public void aDeniedPermissionShowsTheRationaleOrElseTheDeniedMessage() throws Exception {
        start(null);
        // With the rationale flag set, denying fine location opens the location rationale dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        answer(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.permission_location_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // Without the flag, the denial ends in the denied-message toast. Once the flag is set, the
        // dialog's positive button asks for the same permission again.
        answer(Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.permission_denied_message), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        answer(Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_DENIED);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void thePagesGeolocationPromptIsAllowedOnlyWithALocationPermission() throws Exception {
        start(null);
        WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
        boolean[] allowed = new boolean[1];
        // Records the allow flag that the client passes back.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> allowed[0] = allow;
        chrome.onGeolocationPermissionsShowPrompt("https://app.appmaker.example", callback);
        assertFalse(allowed[0]);
        // Coarse location alone is enough for the prompt to be allowed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        chrome.onGeolocationPermissionsShowPrompt("https://app.appmaker.example", callback);
        assertTrue(allowed[0]);
    }

    @Test
    public void theKeyIsTheMd5OfTokenAndCompany() {
        // A fixed value pins generateToken's output for this pair, so any change to how the key is
        // computed fails here.
        assertEquals("4e871004f612ce80898220fef2418fcf", SecurityUtils.generateToken("t", "c"));
    }

    @Test
    public void eachPermissionHasItsHandlerAndTheRestTheDefault() throws Exception {
        PermissionRationaleFactory factory = new PermissionRationaleFactory(start(null), activity, 1111);
        assertTrue(factory.getHandler(Manifest.permission.CAMERA) instanceof CameraPermissionHandler);
        assertTrue(factory.getHandler(Manifest.permission.ACCESS_FINE_LOCATION) instanceof LocationPermissionHandler);
        // Fine and coarse location share one handler type, and an unmapped permission or null
        // falls through to the default handler.
        assertTrue(factory.getHandler(Manifest.permission.ACCESS_COARSE_LOCATION) instanceof LocationPermissionHandler);
        assertTrue(factory.getHandler(Manifest.permission.WRITE_EXTERNAL_STORAGE) instanceof StoragePermissionHandler);
        assertTrue(factory.getHandler(Manifest.permission.RECORD_AUDIO) instanceof MicrophonePermissionHandler);
        assertTrue(factory.getHandler(Manifest.permission.READ_CONTACTS) instanceof ContactsPermissionHandler);
        assertTrue(factory.getHandler(Manifest.permission.POST_NOTIFICATIONS) instanceof DefaultPermissionHandler);
        assertTrue(factory.getHandler(null) instanceof DefaultPermissionHandler);
    }

    @Test
    public void anAddedHandlerComesBeforeTheDefault() throws Exception {
        PermissionRationaleFactory factory = new PermissionRationaleFactory(start(null), activity, 1111);
        PermissionRationaleHandler calendar = new DefaultPermissionHandler(activity, activity, 1111) {
            @Override
            public boolean canHandle(String permission) {
                return Manifest.permission.READ_CALENDAR.equals(permission);
            }
        };
        factory.addHandler(calendar);
        // The added handler is asked before the default, and permissions it declines still reach
        // the default.
        assertSame(calendar, factory.getHandler(Manifest.permission.READ_CALENDAR));
        assertTrue(factory.getHandler(Manifest.permission.READ_SMS) instanceof DefaultPermissionHandler);
    }

    @Test
    public void theRationaleDialogsOkAsksForTheHandlersPermission() throws Exception {
        new PermissionRationaleFactory(start(null), activity, 1111).showRationaleDialog(Manifest.permission.CAMERA);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The request carries the request code that was given to the factory.
        assertEquals(1111, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
