/*
 * A bound function reference to JsonElementMarker.readIfAbsent. invoke casts the bound receiver,
 * forwards the descriptor and element index, and returns whatever readIfAbsent returns.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.internal.JsonElementMarker

class ReadIfAbsentFunctionReference(
    i: Int,
    o: Any?,
    c: Class<*>,
    s: String,
    s1: String,
    i1: Int
) : FunctionReferenceImpl(i, o, c, s, s1, i1), Function2<SerialDescriptor, Int, Any?> {
    override fun invoke(p1: SerialDescriptor, p2: Int): Any? {
        return (receiver as JsonElementMarker).readIfAbsent(p1, p2)
    }
}
