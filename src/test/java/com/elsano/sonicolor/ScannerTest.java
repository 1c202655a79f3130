/*
 * Covers the scan links. Tapping a #native-scan or #native-scan-url link starts MLScannerActivity,
 * and the test feeds its result back by hand. The app then loads a URL built from the scanned
 * value or reports that nothing came. The last tests check the scanner's camera refusal and how
 * GraphicOverlay maps image coordinates onto the view.
 */
package com.elsano.sonicolor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.elsano.sonicolor.barcodescanner.GraphicOverlay;
import com.elsano.sonicolor.barcodescanner.MLScannerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ScannerTest extends AppTestBase {

    /** Taps the link and answers the scanner it starts with the value (null: nothing scanned). */
    private void scan(String link, String value) {
        assertTrue(tap(link));
        Intent scanner = nextStartedActivity();
        assertEquals(MLScannerActivity.class.getName(), scanner.getComponent().getClassName());
        Intent result = value == null ? null : new Intent().putExtra(MLScannerActivity.EXTRA_VALUE, value);
        // RESULT_CANCELED goes with a null intent, the way a scanner closed without a code would
        // answer.
        shadowOf(activity).receiveResult(scanner, value == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        idle();
    }

    @Test
    public void aNativeScanLinkLoadsItsUrlWithTheCode() throws Exception {
        start(null);
        scan("https://app.appmaker.example/check?x=1#native-scan", "A&B 12");
        // The code is form-encoded and added after the link's own query, before token and uuid:
        // '&' becomes %26 and the space becomes +. The fragment is dropped, and when the link has
        // no query the code starts one.
        assertEquals("https://app.appmaker.example/check?x=1&code=A%26B+12&token=&uuid=" + activity.uuid, loadedUrl());
        scan("https://app.appmaker.example/check#native-scan", "7");
        assertEquals("https://app.appmaker.example/check?code=7&token=&uuid=" + activity.uuid, loadedUrl());
    }

    @Test
    public void aNativeScanUrlLinkOpensTheScannedUrl() throws Exception {
        start(null);
        scan("https://app.appmaker.example/#native-scan-url", "https://shop.example/item/9");
        // Under #native-scan-url the scanned value itself is loaded, with customapp, token and
        // uuid added as for other pages.
        assertEquals("https://shop.example/item/9?customapp=1&token=&uuid=" + activity.uuid, loadedUrl());
    }

    @Test
    public void nothingScannedIsSaid() throws Exception {
        start(null);
        String page = loadedUrl();
        scan("https://app.appmaker.example/#native-scan", null);
        assertEquals(activity.getString(R.string.scan_nocode_scanned), ShadowToast.getTextOfLatestToast());
        assertEquals(page, loadedUrl());
    }

    @Test
    public void aScannedUrlThatIsNotHttpsIsNotOpened() throws Exception {
        start(null);
        String page = loadedUrl();
        scan("https://app.appmaker.example/#native-scan-url", "http://shop.example/");
        scan("https://app.appmaker.example/#native-scan-url", "javascript:alert(1)");
        // Neither an http value nor a javascript: value changes the page.
        assertEquals(page, loadedUrl());
    }

    @Test
    public void aRefusedCameraFinishesTheScannerWithNoResult() {
        ActivityController<MLScannerActivity> controller = Robolectric.buildActivity(MLScannerActivity.class).setup();
        ShadowActivity scanner = shadowOf(controller.get());
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, scanner.getLastRequestedPermission().requestedPermissions);
        // Setup asks for the camera at once, and a denial finishes the scanner as cancelled with
        // no result intent.
        controller.get().onRequestPermissionsResult(MLScannerActivity.CAMERA_REQUEST_CODE,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, scanner.getResultCode());
        assertNull(scanner.getResultIntent());
    }

    private static RectF mapped(int imageWidth, int imageHeight) {
        GraphicOverlay overlay = Robolectric.buildActivity(MLScannerActivity.class).setup().get().findViewById(R.id.graphic_overlay);
        // The overlay is laid out at 400 by 800 before the image size is set, so the matrix is
        // computed for that view.
        overlay.layout(0, 0, 400, 800);
        overlay.setImageSourceInfo(imageWidth, imageHeight);
        // A Graphic that draws nothing is enough to read the overlay's transformation matrix.
        Matrix matrix = new GraphicOverlay.Graphic(overlay) {
            public void draw(android.graphics.Canvas canvas) { }
        }.getTransformationMatrix();
        RectF image = new RectF(0, 0, imageWidth, imageHeight);
        matrix.mapRect(image);
        return image;
    }

    @Test
    public void theOverlayScalesTheImageToFillTheViewCentred() {
        // The image is scaled by the larger ratio so it fills the view, then centred. 100x100
        // scales by max(400/100, 800/100) = 8 to 800x800 and is shifted by (400-800)/2 = -200.
        // 800x2000 scales by max(0.5, 0.4) = 0.5 to 400x1000 and is shifted by (800-1000)/2 =
        // -100.
        assertEquals(new RectF(-200, 0, 600, 800), mapped(100, 100));
        assertEquals(new RectF(0, -100, 400, 900), mapped(800, 2000));
    }
}
