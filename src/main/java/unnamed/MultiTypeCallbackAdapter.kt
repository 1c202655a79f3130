/*
 * Implements many single-method callback interfaces in one class and lets type decide how callback
 * is read. Each method casts callback to the class that its type codes expect, so pairing a code
 * with an object of another class fails with ClassCastException. The uses covered include task
 * listeners, CameraX future resolvers, capture-session closing, window-inset propagation,
 * transport-store work run under a synchronization guard, string splitting, file-attribute lookup
 * and WebView start-up results. onSuccess, onApplyWindowInsets, onTransformationInfoUpdate and run
 * ignore type.
 */
package unnamed

import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.camera.camera2.internal.SynchronizedCaptureSession
import androidx.camera.camera2.internal.compat.workaround.ForceCloseCaptureSession
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.video.Recorder
import androidx.camera.video.VideoCapture
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewStartUpResult

import com.google.android.datatransport.Encoding
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.common.base.CharMatcher
import com.google.common.base.Splitter

import java.io.IOException
import java.nio.file.attribute.FileAttribute
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CompletableDeferred

class MultiTypeCallbackAdapter(val type: Int, val callback: Any?) :
    SurfaceRequest.TransformationInfoListener,
    CallbackToFutureAdapter.Resolver<Any?>,
    CallbackMarker,
    CompletionMarker,
    ForceCloseCaptureSession.OnConfigured,
    OnApplyWindowInsetsListener,
    OnCompleteListener<Any?>,
    FileAttributeFactory,
    SynchronizationGuard.CriticalSection<Any?>,
    OnSuccessListener<Any?>,
    WebViewCompat.WebViewStartUpCallback {

    /**
     * Type 19 matches none of the codes listed in attachCompleter, so it takes the stream-update
     * branch. That branch is the only place that reads callback as a SessionConfig.Builder.
     */
    constructor(videoCapture: VideoCapture<*>, builder: SessionConfig.Builder) : this(19, builder)

    override fun onSuccess(result: Any?) {
        (callback as ResultCallback).invoke(result)
    }

    override fun onSuccess(webViewStartUpResult: WebViewStartUpResult?) {
        val callback = callback as WebViewCompat.WebViewStartUpCallback
        val uri: Uri = WebViewCompat.a
        // Posting to a main-looper Handler makes the wrapped callback run later on the main
        // thread, whichever thread delivered the result. The task carries code 8 together with the
        // callback and the result.
        Handler(Looper.getMainLooper()).post(StartUpResultTask(8, callback, webViewStartUpResult))
    }

    /**
     * Type 4 splits on callback's CharMatcher, and every other type splits on matches of
     * callback's compiled pattern over the whole input. The two branches also pass different
     * trailing codes, 0 and 2, to SplittingIterator.
     */
    override fun iterator(splittingIterator: Splitter?, charSequence: CharSequence): Iterator<*> {
        return when (type) {
            4 -> {
                callback as CharMatcher

                SplittingIterator(splittingIterator, charSequence, callback, 0)
            }

            else -> {
                callback as PatternHolder
                val matcherAdapter = PatternMatcherAdapter(callback.pattern.matcher(charSequence))

                SplittingIterator(splittingIterator, charSequence, matcherAdapter, 2)
            }
        }
    }

    /**
     * Type 2 receives the database: it deletes every row of log_event_dropped and writes
     * store.b.time into last_metrics_upload_ms. Any other type receives a metadata cursor and
     * fills callback's map. Both branches return null, so only their side effects matter.
     */
    override fun apply(value: Any?): Any? {
        return when (type) {
            2 -> {
                val store = callback as SQLiteEventStore
                val database = value as SQLiteDatabase
                val encoding: Encoding = SQLiteEventStore.f
                database.compileStatement("DELETE FROM log_event_dropped").execute()
                database.compileStatement(
                    "UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.b.time
                ).execute()
                null
            }

            else -> {
                val metadataById = callback as HashMap<Long, MutableSet<MetadataEntry>>
                val cursor = value as Cursor
                val encoding: Encoding = SQLiteEventStore.f
                // groups the (key, value) rows by the id in the first column
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    // Worked case: rows (7,k1,v1), (7,k2,v2) and (9,k3,v3) leave id 7 mapped to
                    // two entries and id 9 to one. The first row for an id creates and stores its
                    // set before adding to it.
                    var entries = metadataById[id]
                    if (entries == null) {
                        entries = HashSet()
                        metadataById[id] = entries
                    }
                    entries.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
                }
                null
            }
        }
    }

    /**
     * Each branch hands completer to the callback object and returns a debugging label, which the
     * future built by CallbackToFutureAdapter shows in its toString.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        return when (type) {
            1 -> {
                val callback = callback as RequestCompleteHandler
                callback.completer = completer
                "RequestCompleteListener[$callback]"
            }

            7 -> {
                val callback = callback as SettableFutureHolder
                callback.completer = completer
                "SettableFuture hashCode: ${callback.hashCode()}"
            }

            8 -> {
                val callback = callback as SurfaceOutputHolder
                callback.completer = completer
                "SurfaceOutputImpl close future complete"
            }

            14 -> {
                val callback = callback as androidx.camera.view.i
                callback.k.set(completer)
                "textureViewImpl_waitForNextFrame"
            }

            else -> {
                val callback = callback as SessionConfig.Builder
                val defaults = VideoCapture.H
                // Tagging the config with the completer's hash under the stream-update key ties
                // the request to the same number that appears in the returned label.
                callback.addTag("androidx.camera.video.VideoCapture.streamUpdate", completer.hashCode())

                // One flag instance, starting false, is shared by the capture callback and the
                // cancellation listener, so both read and write the same state.
                val isStreamActive = AtomicBoolean(false)

                val streamClosedResolver =
                    StreamUpdateCallback(isStreamActive, completer, callback)
                val directExecutor = CameraXExecutors.directExecutor()

                completer.addCancellationListener(
                    CancellationListener(isStreamActive, callback, streamClosedResolver, 24),
                    directExecutor
                )

                callback.addRepeatingCameraCaptureCallback(streamClosedResolver)

                // Worked case: a completer hash of 255 yields
                // androidx.camera.video.VideoCapture.streamUpdate[0xff].
                String.format(
                    "%s[0x%x]",
                    "androidx.camera.video.VideoCapture.streamUpdate",
                    completer.hashCode()
                )
            }
        }
    }

    /**
     * Type 12 returns callback itself as the attribute. Any other type treats callback as the
     * IOException behind a failed lookup and throws a new one with it as the cause.
     */
    override fun get(): FileAttribute<*> {
        return when (type) {
            12 -> callback as OwnerFileAttribute
            else -> throw IOException("Could not find user", callback as IOException)
        }
    }

    override fun onApplyWindowInsets(view: View?, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val types1 = WindowInsetsCompat.Type.systemBars()
        // Insets.min keeps the smaller value on each side. Worked case: a system-bar bottom of 48
        // and a tappable-element bottom of 0 give a bottom of 0.
        val insets1 = Insets.min(
            windowInsets.getInsets(types1),
            windowInsets.getInsets(WindowInsetsCompat.Type.tappableElement())
        )
        val insets2 = Insets.min(
            windowInsets.getInsetsIgnoringVisibility(types1),
            windowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.tappableElement())
        )

        val receiver = callback as InsetsHolder

        val insetConsumers = receiver.listeners

        // When neither set has changed since the last stored pair, the listeners are not touched,
        // so repeated identical dispatches do no downstream work.
        if (insets1 != receiver.insets || insets2 != receiver.ignoringVisibilityInsets) {
            receiver.insets = insets1
            receiver.ignoringVisibilityInsets = insets2

            // Walks the listeners from last to first. Each one receives both inset sets before its
            // applyInsets runs.
            for (i in insetConsumers.size - 1 downTo 0) {
                val insetConsumer = insetConsumers[i] as InsetsConsumer
                insetConsumer.insets = insets1
                insetConsumer.ignoringVisibilityInsets = insets2
                insetConsumer.applyInsets()
            }
        }

        return windowInsets
    }

    /**
     * Type 16 returns the loaded client metrics and type 18 returns cleanUp's result. Type 17 and
     * the default return null after their side effects. The default hands each context from
     * callback.b.loadActiveContexts() to callback.c.schedule.
     */
    override fun execute(): Any? {
        return when (type) {
            16 -> (callback as ClientHealthMetricsStore).loadClientMetrics()
            17 -> {
                (callback as Uploader).i.resetClientMetrics()
                null
            }

            18 -> (callback as EventStore).cleanUp()
            else -> {
                callback as WorkInitializer

                callback.b.loadActiveContexts().forEach {
                    callback.c.schedule(it, 1)
                }
                null
            }
        }
    }

    /**
     * Type 21 passes the intent to IntentHandler, and type 23 sets a null result on the signal's
     * task source. Any other type cancels the ScheduledFuture without interrupting a run already
     * in progress.
     */
    override fun onComplete(task: Task<Any?>) {
        when (type) {
            11 -> {
                callback as CompletableDeferred<Any?>
                val throwable = task.exception
                // A task with an exception completes the deferred exceptionally. Without an
                // exception, a cancelled task cancels the deferred, and any other task completes
                // it with task.result.
                if (throwable == null) {
                    if (task.isCanceled) callback.cancel()
                    else callback.complete(task.result)
                } else {
                    callback.completeExceptionally(throwable)
                }
            }

            21 -> IntentHandler.handle(callback as Intent)
            23 -> {
                callback as CompletionSignal
                callback.taskSource.trySetResult(null)
            }

            else -> (callback as ScheduledFuture<*>).cancel(false)
        }
    }

    override fun onTransformationInfoUpdate(info: SurfaceRequest.TransformationInfo) {
        (callback as Recorder).w = info
    }

    override fun run(session: SynchronizedCaptureSession) {
        val closingSession: androidx.camera.camera2.internal.p = callback as CaptureSessionCloseTask
        // A null f fails here, before either list below is changed.
        Objects.requireNonNull(closingSession.f)
        val repository = closingSession.b
        synchronized(repository.b) {
            repository.c.add(closingSession)
            repository.e.remove(closingSession)
        }

        // finishes closing the sessions listed before this one
        for (other in repository.b()) {
            other as SynchronizedCaptureSession
            if (other === closingSession) {
                // Sessions after this one in the list stay as they are. If this session is not in
                // the list at all, every listed session is finished.
                break
            }
            other.finishClose()
        }

        closingSession.f.c(session)
    }
}
