/*
 * Obtains the CameraX process camera provider once and exposes it as LiveData. The future's
 * listener runs on the main thread when the provider is ready.
 */
package com.elsano.sonicolor.barcodescanner;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import unnamed.ProviderFutureListener;

/** View model for interacting with CameraX. */
public final class CameraXViewModel extends AndroidViewModel {

    public MutableLiveData<ProcessCameraProvider> processCameraProvider;

    public CameraXViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<ProcessCameraProvider> getProcessCameraProvider() {
        // Only the first call creates the LiveData and starts the request; later calls return the
        // same object, so the provider is requested only once for this view model.
        if (processCameraProvider == null) {
            processCameraProvider = new MutableLiveData<>();
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                    ProcessCameraProvider.getInstance(getApplication());

            cameraProviderFuture.addListener(new ProviderFutureListener(22, this, cameraProviderFuture), ContextCompat.getMainExecutor(getApplication()));
        }
        return processCameraProvider;
    }
}
