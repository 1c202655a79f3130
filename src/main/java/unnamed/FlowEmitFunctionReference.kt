/*
 * A function reference to FlowCollector.emit that can be called as a plain three-argument function
 * taking a collector, a value and a continuation. invoke casts the arguments and calls emit
 * through the suspend calling convention, so it returns either emit's result or
 * COROUTINE_SUSPENDED. EMIT_REFERENCE is built with arity 3, the declaring class, and the name and
 * JVM signature of emit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.coroutines.flow.FlowCollector

class FlowEmitFunctionReference(
    i: Int,
    c: Class<*>,
    s: String,
    s1: String,
    i1: Int
) : FunctionReferenceImpl(i, c, s, s1, i1), Function3<Any?, Any?, Any?, Any?>, SuspendFunction {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // calls FlowCollector.emit with the given continuation
        val emit: suspend FlowCollector<Any?>.(Any?) -> Unit = FlowCollector<Any?>::emit
        return (emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>)
            .invoke(p1 as FlowCollector<Any?>, p2, p3 as Continuation<Unit>)
    }

    companion object {
        @JvmField
        val EMIT_REFERENCE = FlowEmitFunctionReference(
            3,
            FlowCollector::class.java,
            "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0
        )
    }
}
