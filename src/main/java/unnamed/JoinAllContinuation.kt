@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

class JoinAllContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    /**
     * jobs, index and count are saved across a suspension, so joinAll can resume at the same job.
     */
    var jobs: Array<out Job>? = null
    var index = 0

    var count = 0
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks a resume, so joinAll reads its state from here and ignores the null
        // array.
        this.label = label or Int.MIN_VALUE

        // resumes joinAll with this continuation
        val joinAllJobs: suspend (Array<out Job>) -> Unit = ::joinAll
        return (joinAllJobs as Function2<Array<out Job>?, Continuation<Unit>, Any?>).invoke(null, this)
    }
}
