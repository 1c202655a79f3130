@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.first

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

        // resumes ReceiveChannel.first with this continuation
        val receiveFirst: suspend (ReceiveChannel<Any?>) -> Any? = ReceiveChannel<Any?>::first
        // The sign bit makes first reuse this frame and its saved channel, so it does not read the
        // null argument on resume.
        return (receiveFirst as Function2<ReceiveChannel<Any?>?, Continuation<Any?>, Any?>).invoke(null, this)
    }
}
