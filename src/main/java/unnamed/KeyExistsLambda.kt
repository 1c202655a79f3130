/*
 * Suspends to read the first Preferences emitted by storage.e.data and answers whether it contains
 * key. The lambda is a two-state machine: label 0 starts the read, and label 1 is the resume path
 * that takes the value from result. Each invoke goes through create, which builds a fresh instance
 * carrying the same storage and key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.datastore.preferences.core.Preferences

import com.google.firebase.datastorage.JavaDataStorage

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

class KeyExistsLambda(
    val storage: JavaDataStorage,
    val key: Preferences.Key<*>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label = 0

    override fun create(o: Any?, completion: Continuation<*>): Continuation<Any> {
        return KeyExistsLambda(storage, key, completion as Continuation<Any?>)
    }

    override fun invoke(o: Any?, o1: Any?): Any? {
        return (create(o as CoroutineScope, o1 as Continuation<*>) as KeyExistsLambda)
            .invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val first: Any?
        when (label) {
            0 -> {
                result.getOrThrow()
                // label is set before the read so that, if firstOrNull suspends, the later resume
                // of this lambda enters branch 1 instead of starting a second read.
                label = 1
                // reads the first stored preferences, resuming this lambda when suspended
                val readFirst: suspend (Flow<Any?>) -> Any? = Flow<Any?>::firstOrNull
                first = (readFirst as Function2<Flow<Any?>, Continuation<Any?>, Any?>)
                    .invoke(storage.e.data, this)
                if (first === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }

            1 -> first = result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Worked case: an empty flow or a null first value gives false, and so does a snapshot
        // that lacks key. Only a non-null snapshot containing key gives true.
        return (first as Preferences?)?.contains(key) == true
    }
}
