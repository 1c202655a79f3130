/*
 * A scoped coroutine bound to one thread and an optional event loop. When the coroutine completes,
 * it wakes that thread so that a thread parked on it resumes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.concurrent.locks.LockSupport

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.AbstractTimeSourceKt
import kotlinx.coroutines.EventLoop

class BlockingEventLoopCoroutine(
    context: CoroutineContext,
    val thread: Thread,
    val eventLoop: EventLoop?
) : AbstractCoroutine<Any>(context, true, true) {
    override val isScopedCoroutine: Boolean
        get() = true

    override fun afterCompletion(state: Any?) {
        // No wake-up is needed when completion happens on the bound thread, because that thread is
        // already running. Otherwise, AbstractTimeSourceKt.a unparks the thread when it is
        // non-null, and LockSupport does it when it is null.
        if (Thread.currentThread() != thread) {
            AbstractTimeSourceKt.a.let { source ->
                if (source != null) source.unpark(thread)
                else LockSupport.unpark(thread)
            }
        }
    }
}
