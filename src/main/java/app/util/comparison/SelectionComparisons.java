package app.util.comparison;

/**
 * Picks one of two comparable values: the greater, the first one when they are equal.
 */
final class SelectionComparisons {
    private SelectionComparisons() {
    }

    static <T extends Comparable<? super T>> T selectOf(T first, T second) {
        return first.compareTo(second) >= 0 ? first : second;
    }
}
