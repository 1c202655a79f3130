/*
 * Runnable that moves a finished ProcessCameraProvider future's result into CameraXViewModel,
 * whose observers bind the camera.
 */
package unnamed;

import android.util.Log;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.elsano.sonicolor.Constants;
import com.elsano.sonicolor.barcodescanner.CameraXViewModel;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;

/**
 * Kind 22 hands the finished camera provider to the view model, or logs why there is none.
 */
public final class ProviderFutureListener implements Runnable {
    public final int kind;
    public final CameraXViewModel viewModel;
    public final ListenableFuture<ProcessCameraProvider> future;

    public ProviderFutureListener(int kind, CameraXViewModel viewModel, ListenableFuture<ProcessCameraProvider> future) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            // future.get returns the provider or throws the future's failure. LiveData's setValue
            // must run on the main thread.
            this.viewModel.processCameraProvider.setValue(this.future.get());
        } catch (ExecutionException | InterruptedException e) {
            Log.e(Constants.LOG, "Unhandled exception", e);
        }
    }
}
