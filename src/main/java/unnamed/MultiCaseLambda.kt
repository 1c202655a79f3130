/*
 * A one-argument callback whose action is chosen by kind. Kind 0 offers a non-null failure to the
 * DataStoreImpl's h.tryUpdate as Final, and then closes the storage connection when
 * j.isInitialized() is true. Kind 1 forwards a path to a ForwardingFileSystem. Kind 2 cancels a
 * ListenableFuture without interrupting it. Kind 3 builds a MultiProcessCoordinator for a file in
 * the scope's context. Any other kind renders the argument as text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.datastore.core.DataStoreImpl
import androidx.datastore.core.Final
import androidx.datastore.core.MultiProcessCoordinator

import com.google.common.util.concurrent.ListenableFuture

import java.io.File

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope

import okio.ForwardingFileSystem
import okio.Path

class MultiCaseLambda(
    val kind: Int,
    val instance: Any
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val throwable = p1 as Throwable?

                with(instance as DataStoreImpl<*>) {
                    if (throwable != null) h.tryUpdate(Final(throwable))
                    if (j.isInitialized()) storageConnection.close()
                }
                Unit
            }

            1 -> {
                val path = p1 as Path
                (instance as ForwardingFileSystem).onPathResult(path, "listRecursively")
            }

            2 -> {
                val listenableFuture = instance as ListenableFuture<*>
                listenableFuture.cancel(false)
                Unit
            }

            3 -> {
                val scope = instance as CoroutineScope

                val file = p1 as File
                MultiProcessCoordinator(scope.coroutineContext, file)
            }

            4 -> {
                // Printing "(this)" for the instance itself keeps it from being rendered
                // recursively inside its own text.
                if (p1 === instance) "(this)"
                else p1.toString()
            }

            else -> {
                if (p1 === instance) "(this)"
                else p1.toString()
            }
        }
    }
}
