/*
 * Saves the resume state of a suspended SuspendHelper.call, including a Ref.ObjectRef it held. On
 * resumption it records the result, sets the sign bit of label and calls SuspendHelper.call again
 * with itself as the frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class RefObjectContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    var ref: Ref.ObjectRef<Any>? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE

        return SuspendHelper.call(null, null, null, this)
    }
}
