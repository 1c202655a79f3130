/*
 * Maps an input with one of three lookups chosen by mode, using source as the structure and arg as
 * a fixed operand. Mode 0 treats input as a Network edge and returns its endpoint opposite arg;
 * mode 1 returns the ValueGraph value of the edge from arg to input; other modes pass arg and
 * input to transformEntry on the source's g.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;

import java.util.Objects;

public final class DispatchFunction implements Function {
    public final int mode;
    public final Object source;
    public final Object arg;
    public DispatchFunction(int mode, Object source, Object arg) {
        this.mode = mode;
        this.source = source;
        this.arg = arg;
    }
    @Override
    public final Object apply(Object input) {
        switch (this.mode) {
            case 0: {
                Object node = this.arg;
                // adjacentNode throws IllegalArgumentException when arg is not an endpoint of the
                // edge.
                return ((Network) this.source).incidentNodes(input).adjacentNode(node);
            }
            case 1:
                // A null default makes a missing edge return null, which requireNonNull turns into
                // a NullPointerException.
                return Objects.requireNonNull(((ValueGraph) this.source).edgeValueOrDefault(this.arg, input, null));
            case 2: {
                Object key = this.arg;
                com.google.common.collect.i1 map = (com.google.common.collect.h1) this.source;
                return map.g.transformEntry(key, input);
            }
            default: {
                Object key = this.arg;
                com.google.common.collect.i1 map = (com.google.common.collect.i1) this.source;
                return map.g.transformEntry(key, input);
            }
        }
    }
}
