/*
 * Scans one barcode with CameraX and ML Kit. Once the camera permission is held, startCamera
 * observes the provider that CameraXViewModel holds. bindCamera then binds a preview and an
 * analysis use case to this activity's lifecycle, and analyze sends each frame to the scanner.
 * onBarcodes takes the first barcode with a raw value, shows that frame upright on the overlay and
 * finishes with the value. The shared resultSent flag stops any further work after that first hit.
 */
package com.elsano.sonicolor.barcodescanner;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.elsano.sonicolor.Constants;
import com.elsano.sonicolor.R;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

import unnamed.FrameMetadata;

/**
 * Scans a barcode with the camera and returns its raw value as the result, under EXTRA_VALUE.
 * A refused camera permission finishes it with no result.
 */
public class MLScannerActivity extends ComponentActivity {

    public static final String EXTRA_VALUE = "value";
    public static final int CAMERA_REQUEST_CODE = 1113;

    public PreviewView previewView;
    public GraphicOverlay graphicOverlay;
    public BarcodeScanner barcodeScanner;
    /**
     * Set once, on the first usable barcode; analyze and onBarcodes both check it to drop later
     * frames and barcodes.
     */
    public boolean resultSent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlscanner);
        previewView = findViewById(R.id.previewView_cameraScanning);
        graphicOverlay = findViewById(R.id.graphic_overlay);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_REQUEST_CODE) {
            return;
        }
        // An empty grantResults, as from a cancelled dialog, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public void startCamera() {
        // The ViewModel outlives configuration changes, and observing on this lifecycle calls
        // bindCamera each time a provider value arrives.
        CameraXViewModel viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(CameraXViewModel.class);
        viewModel.getProcessCameraProvider().observe(this, this::bindCamera);
    }

    public void bindCamera(ProcessCameraProvider cameraProvider) {
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());

        // Closed in onDestroy.
        barcodeScanner = BarcodeScanning.getClient();
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build();
        // With the main executor, analyze, the task listeners and the resultSent checks all run on
        // the main thread.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this), this::analyze);

        // Unbinding first keeps a repeated bindCamera from leaving use cases bound twice.
        cameraProvider.unbindAll();
        cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
    }

    @androidx.annotation.OptIn(markerClass = androidx.camera.core.ExperimentalGetImage.class)
    public void analyze(ImageProxy imageProxy) {
        if (resultSent || imageProxy.getImage() == null) {
            // Every frame must be closed, or CameraX delivers no further frames.
            imageProxy.close();
            return;
        }
        FrameMetadata frame = new FrameMetadata.Builder()
                .setWidth(imageProxy.getWidth())
                .setHeight(imageProxy.getHeight())
                .setRotation(imageProxy.getImageInfo().getRotationDegrees())
                .build();
        // The rotation lets ML Kit read the frame upright.
        InputImage image = InputImage.fromMediaImage(imageProxy.getImage(), frame.rotation);
        barcodeScanner.process(image)
                .addOnSuccessListener(barcodes -> onBarcodes(barcodes, imageProxy, frame))
                .addOnFailureListener(e -> Log.e(Constants.LOG, "Barcode scanning failed", e))
                .addOnCompleteListener(task -> imageProxy.close());
    }

    public void onBarcodes(List<Barcode> barcodes, ImageProxy imageProxy, FrameMetadata frame) {
        for (Barcode barcode : barcodes) {
            if (resultSent || barcode.getRawValue() == null) {
                continue;
            }
            resultSent = true;
            Matrix rotation = new Matrix();
            rotation.postRotate(frame.rotation);
            Bitmap bitmap = imageProxy.toBitmap();
            // Rotates the frame into an upright bitmap; for example, a 640x480 frame at 90 degrees
            // becomes 480x640, and that size is the one given to the overlay.
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, frame.width, frame.height, rotation, true);
            graphicOverlay.setImageSourceInfo(upright.getWidth(), upright.getHeight());
            graphicOverlay.clear();
            graphicOverlay.add(new BitmapGraphic(graphicOverlay, upright));

            // The raw value goes back to the caller under EXTRA_VALUE.
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_VALUE, barcode.getRawValue()));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Null when the camera was never bound, for example after a refused permission.
        if (barcodeScanner != null) {
            barcodeScanner.close();
        }
        super.onDestroy();
    }
}
