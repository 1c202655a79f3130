/*
 * Bundles many single-method callbacks into one class. A caller picks the role by the interface it
 * calls through, kind chooses between branches inside the methods that serve several roles, and
 * target is the object each role reads or notifies, cast to the type that role expects. The
 * no-argument constructor sets kind 10 with a one-count latch; default onSuccess,
 * onFailure(Exception) and onCanceled all count it down, so a thread waiting on the latch is
 * released whichever way a task ends. Other roles delegate to a Gson tree adapter, a Throwable, an
 * action bar, a lifecycle helper or location clients.
 */
package unnamed;

import android.location.Location;
import android.view.View;

import androidx.appcompat.app.WindowDecorActionBar;
import androidx.camera.camera2.internal.SynchronizedCaptureSession;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.utils.futures.FutureCallback;
import androidx.camera.video.internal.encoder.Encoder;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;
import androidx.webkit.StartUpLocation;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.api.internal.zabe;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zaj;
import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.internal.location.zzbi;
import com.google.android.gms.internal.location.zzdz;
import com.google.android.gms.internal.location.zzem;
import com.google.android.gms.internal.location.zzv;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.OnTokenCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.internal.bind.TreeTypeAdapter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class CallbackAdapter implements FutureCallback, JsonSerializationContext, JsonDeserializationContext, StartUpLocation, ViewPropertyAnimatorUpdateListener, OnDelegateCreatedListener, zaj, OnSuccessListener, OnFailureListener, OnCanceledListener, OnCompleteListener, RemoteCall {
    /**
     * Read only by onSuccess, onFailure(Throwable), onComplete and accept; the remaining methods
     * act on target alone.
     */
    public final int kind;
    /**
     * Methods cast this without checking, so its runtime type has to match the role used or the
     * call fails with ClassCastException.
     */
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    /**
     * With a count of 1 the first countDown releases all waiters; extra countDown calls from other
     * outcomes have no effect.
     */
    public CallbackAdapter() {
        this.kind = 10;
        this.target = new CountDownLatch(1);
    }

    @Override
    public void onSuccess(Object res) {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 3 only cast the result and do nothing else; a non-null result of
                // another type would throw ClassCastException.
                Void unused = (Void) res;
                return;
            case 3:
                Encoder unusedEncoder = (Encoder) res;
                return;
            case 9:
                // Kind 9 reports a successful Void result to the target as a cancellation.
                Void unused2 = (Void) res;
                ((OnTokenCanceledListener) this.target).onCanceled();
                return;
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }

    @Override
    public void onFailure(Exception ex) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onFailure(final Throwable t) {
        switch (this.kind) {
            case 0:
                androidx.camera.camera2.internal.p closingSession = (androidx.camera.camera2.internal.p) this.target;
                closingSession.finishClose();
                androidx.camera.camera2.internal.j repository = closingSession.b;
                ArrayList sessions = repository.b();
                // Finish closing every session that precedes the failed one
                for (Object obj : sessions) {
                    SynchronizedCaptureSession synchronizedCaptureSession = (SynchronizedCaptureSession) obj;
                    // The loop compares by identity; with sessions [A, B, failed, C], A and B are
                    // finished and C is left open, while a list without the failed session has
                    // every entry finished.
                    if (synchronizedCaptureSession == closingSession) {
                        break;
                    } else {
                        synchronizedCaptureSession.finishClose();
                    }
                }
                // Removal from e is synchronized on b, so it is serialized with any other code
                // that locks that same object.
                synchronized (repository.b) {
                    repository.e.remove(closingSession);
                }
                return;
            default:
                // Any other kind logs a warning with the cause and tells the target
                // EncoderConfigurationSession that configuration failed.
                Logger.w("VideoEncoderSession", "VideoEncoder configuration failed.", t);
                ((EncoderConfigurationSession) this.target).onConfigurationFailed();
                return;
        }
    }

    @Override
    public JsonElement serialize(Object src) {
        // The one-argument form lets Gson take the type from src's runtime class; the two-argument
        // form below uses the given type, which keeps generic type information.
        return ((TreeTypeAdapter) this.target).gson.toJsonTree(src);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc) {
        return ((TreeTypeAdapter) this.target).gson.toJsonTree(src, typeOfSrc);
    }

    @Override
    public Object deserialize(JsonElement json, Type type) {
        return ((TreeTypeAdapter) this.target).gson.fromJson(json, type);
    }

    @Override
    public String getStackInformation() {
        // The Throwable's trace, including its cause chain, is printed into an in-memory writer
        // and returned as one string.
        StringWriter stringWriter = new StringWriter();
        ((Throwable) this.target).printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    @Override
    public boolean isConnected() {
        return ((zabe) this.target).isConnected();
    }

    @Override // androidx.core.view.ViewPropertyAnimatorUpdateListener
    public void onAnimationUpdate(View view) {
        ((View) ((WindowDecorActionBar) this.target).mContainerView.getParent()).invalidate();
    }

    @Override
    public void onCanceled() {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public void onComplete(Task task) {
        // Maps a finished Task to a Status in a fixed order: success gives RESULT_SUCCESS, then
        // cancellation gives RESULT_CANCELED, then an ApiException supplies its own status, and
        // any other failure, including a null exception, gives RESULT_INTERNAL_ERROR. Kind 12
        // reports to a TaskStatusResult and every other kind to a TaskBackedStatusResult with the
        // same mapping.
        switch (this.kind) {
            case 12:
                TaskStatusResult taskResult = (TaskStatusResult) this.target;
                if (task.isSuccessful()) {
                    taskResult.setResult(Status.RESULT_SUCCESS);
                    return;
                } else if (task.isCanceled()) {
                    taskResult.setFailedResult(Status.RESULT_CANCELED);
                    return;
                } else {
                    Exception exception = task.getException();
                    if (exception instanceof ApiException) {
                        taskResult.setFailedResult(((ApiException) exception).getStatus());
                        return;
                    } else {
                        taskResult.setFailedResult(Status.RESULT_INTERNAL_ERROR);
                        return;
                    }
                }
            default:
                TaskBackedStatusResult backedResult = (TaskBackedStatusResult) this.target;
                if (task.isSuccessful()) {
                    backedResult.setResult(Status.RESULT_SUCCESS);
                    return;
                } else if (task.isCanceled()) {
                    backedResult.setFailedResult(Status.RESULT_CANCELED);
                    return;
                } else {
                    Exception exception2 = task.getException();
                    if (exception2 instanceof ApiException) {
                        backedResult.setFailedResult(((ApiException) exception2).getStatus());
                        return;
                    } else {
                        backedResult.setFailedResult(Status.RESULT_INTERNAL_ERROR);
                        return;
                    }
                }
        }
    }

    @Override // com.google.android.gms.dynamic.OnDelegateCreatedListener
    public void onDelegateCreated(LifecycleDelegate lifecycleDelegate) {
        // Stores the created delegate in a, then runs zab on every callback queued in c and clears
        // c so those callbacks do not run again; b is reset to null afterwards.
        DeferredLifecycleHelper helper = (DeferredLifecycleHelper) this.target;
        helper.a = lifecycleDelegate;
        for (Object callback : helper.c) {
            ((DeferredLifecycleCallback) callback).zab();
        }
        helper.c.clear();
        helper.b = null;
    }

    @Override
    public void accept(Object obj, Object completer) {
        // Runs a remote call in which obj is the client and completer is the TaskCompletionSource
        // passed along with the request. Kind 13 sends a LastLocationRequest, kind 14 a Location
        // and kind 16 a list converted by zzem.zza, each through its own client method.
        int kind = this.kind;
        Object payload = this.target;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) completer;
        zzdz client = (zzdz) obj;
        switch (kind) {
            case 13:
                Api.ClientKey clientKey = zzbi.j;
                client.zzq((LastLocationRequest) payload, taskCompletionSource);
                return;
            case 14:
                Api.ClientKey clientKey2 = zzbi.j;
                client.zzA((Location) payload, taskCompletionSource);
                return;
            case 16:
                client.zzF(zzem.zza((List) payload), taskCompletionSource);
                return;
            default:
                // Every other kind treats the payload as a LocationSettingsRequest; a null request
                // fails checkArgument with IllegalArgumentException before the service is called,
                // and the completion source is wrapped in a TaskResultCallback handed to the
                // service.
                LocationSettingsRequest locationSettingsRequest = (LocationSettingsRequest) payload;
                Preconditions.checkArgument(locationSettingsRequest != null, "locationSettingsRequest can't be null");
                ((zzv) client.getService()).zzD(locationSettingsRequest, new TaskResultCallback(taskCompletionSource), null);
                return;
        }
    }
}
