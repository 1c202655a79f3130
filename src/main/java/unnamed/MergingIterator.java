/*
 * Presents two kinds of source as one read-only iterator, chosen by constructor: kind 0 forwards
 * to an Enumeration, and kind 1 merges several iterators through a PriorityQueue of peeking
 * entries ordered by a DispatchComparator built from mode 3 and the item comparator. Each next
 * call on the merge removes the head entry, returns that iterator's next element and re-queues the
 * entry only while it still has elements.
 */
package unnamed;

import com.google.common.collect.Iterators;
import com.google.common.collect.PeekingIterator;
import com.google.common.collect.UnmodifiableIterator;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.PriorityQueue;

/**
 * Iterates either over an enumeration or, by a heap, over the merge of several iterators.
 */
public final class MergingIterator extends UnmodifiableIterator {
    public final int kind;
    public final Object source;
    public MergingIterator(Enumeration e) {
        this.kind = 0;
        this.source = e;
    }
    public MergingIterator(Iterable iterators, Comparator itemComparator) {
        this.kind = 1;
        DispatchComparator heapComparator = new DispatchComparator(3, itemComparator);
        // Capacity 2 is only a starting size; the queue grows as entries are added.
        this.source = new PriorityQueue<>(2, heapComparator);
        int index = 0;
        for (Iterator iter : (Iterable<Iterator>) iterators) {
            // Empty iterators are left out, so every queued entry has a pending element and
            // hasNext reduces to an emptiness test; the index counts only kept iterators, so for
            // [empty, x, y] x and y get 0 and 1.
            if (iter.hasNext()) {
                PeekingIteratorEntry tuple = new PeekingIteratorEntry(Iterators.peekingIterator(iter), index++);
                ((PriorityQueue) this.source).add(tuple);
            }
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return ((Enumeration) this.source).hasMoreElements();
            default:
                return !((PriorityQueue) this.source).isEmpty();
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                return ((Enumeration) this.source).nextElement();
            default:
        PriorityQueue heap = (PriorityQueue) this.source;
        // On an empty queue remove throws NoSuchElementException, which matches the Iterator
        // contract for next.
        PeekingIteratorEntry entry = (PeekingIteratorEntry) heap.remove();

        PeekingIterator iter = entry.iterator;
        Object result = iter.next();
        // Re-adding after next lets the queue place the entry by its new head element.
        if (iter.hasNext()) {
            heap.add(entry);
        }
        return result;
        }
    }
}
