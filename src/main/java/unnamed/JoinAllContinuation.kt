@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.ContinuationImpl

import kotlinx.coroutines.Job

class JoinAllContinuation(continuation: Continuation<Any?>?) : ContinuationImpl(continuation) {
    /**
     * jobs, index and count are saved across a suspension, so joinAll can resume after the job it
     * waited for.
     */
    var jobs: Array<out Job>? = null
    var index = 0

    var count = 0
    var result: Result<Any?> = Result.success(null)
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = label or Int.MIN_VALUE

        // joinAll suspended in jobs[index].join(): a failure is rethrown, else the jobs after it
        // are joined here, and this frame is resumed again where one of them suspends.
        result.getOrThrow()
        val join: suspend (Job) -> Unit = Job::join
        while (++index < count) {
            if ((join as Function2<Job, Continuation<Unit>, Any?>).invoke(jobs!![index], this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        return Unit
    }
}
