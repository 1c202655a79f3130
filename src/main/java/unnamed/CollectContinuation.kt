/*
 * Holds the resume state of a suspended owner.collect call. On resumption it stores the result,
 * sets the sign bit of label and calls collect again, passing itself as the frame.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class CollectContinuation(
    val owner: FlowCollectorSource<*>,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE

        return owner.collect(null, this)
    }
}
