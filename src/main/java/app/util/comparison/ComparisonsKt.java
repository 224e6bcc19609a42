/*
 * Static entry points that forward value comparison, the natural-order comparator and two-value
 * selection to BasicComparisons and SelectionComparisons without adding any logic.
 */
package app.util.comparison;

import java.util.Comparator;

public final class ComparisonsKt extends ComparisonsBase {
    public static <T extends Comparable<?>> int compare(T first, T second) {
        return BasicComparisons.compareValues(first, second);
    }

    public static <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
        return BasicComparisons.naturalOrderComparator();
    }

    public static <T extends Comparable<? super T>> T select(T first, T second) {
        return SelectionComparisons.selectOf(first, second);
    }
}
