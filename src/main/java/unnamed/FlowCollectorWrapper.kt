/*
 * Wraps a FlowCollector and picks its emit behaviour by mode. Mode 0 checks that the current
 * coroutine is still active and then forwards the value. Any other mode treats the value as a Flow
 * and emits all of its elements.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FlowCollectorWrapper(
    val collector: FlowCollector<Any?>,
    val mode: Int
) : FlowCollector<Any?> {
    suspend fun emitAll(flow: Flow<*>) {
        collector.emitAll(flow)
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // Throws CancellationException if the current job was cancelled, so no value is
                // forwarded after cancellation.
                currentCoroutineContext().ensureActive()
                collector.emit(value)
            }

            else -> emitAll(value as Flow<*>)
        }
    }
}
