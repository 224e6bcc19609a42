/*
 * Static comparison helpers that return a negative, zero or positive int, as Comparable does.
 */
package app.util.comparison;

import java.util.Comparator;

/**
 * Null-safe comparison of comparable values: null sorts before any value.
 */
final class BasicComparisons {
    private BasicComparisons() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T extends Comparable<?>> int compareValues(T first, T second) {
        // The identity check covers two nulls, so null against null gives 0. A null second value
        // gives 1 without calling compareTo.
        if (first == second) return 0;
        if (first == null) return -1;
        if (second == null) return 1;
        return ((Comparable) first).compareTo(second);
    }

    static <T extends Comparable<? super T>> Comparator<T> naturalOrderComparator() {
        return Comparator.naturalOrder();
    }
}
