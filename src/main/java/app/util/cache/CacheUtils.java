package app.util.cache;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Small helpers of the cache classes.
 */
final class CacheUtils {
    private CacheUtils() {
    }

    /** True when both are null or they are equal. */
    static boolean nullSafeEquals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    static <T> Queue<T> newQueue(int size) {
        return new ArrayDeque<>(size);
    }
}
