@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume

class ChannelFirstContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    /**
     * channel and iterator keep first's place in the channel across a suspension.
     */
    var channel: ReceiveChannel<Any>? = null
    var iterator: ChannelIterator<Any>? = null
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE

        // first suspended in the iterator's hasNext, whose answer is result: finishes it from the
        // saved channel and iterator, and consumes the channel as first does.
        return channel!!.consume {
            if (!(result.getOrThrow() as Boolean)) throw NoSuchElementException("ReceiveChannel is empty.")
            iterator!!.next()
        }
    }
}
