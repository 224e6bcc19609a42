/*
 * Size-bounded cache that evicts the least recently used entries first. The LinkedHashMap runs in
 * access order, so get and put move a key to the end and iteration starts at the oldest key. Each
 * value is stored with the size from getSize, which defaults to 1, so maxSize counts entries
 * unless a subclass overrides getSize. currentSize is the running total. put adds the new size and
 * subtracts the size of any replaced entry, then evicts from the front until the total fits
 * maxSize, calling onEntryEvicted for each dropped value.
 */
package app.util.cache;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    private final Map<T, Entry<Y>> cache = new LinkedHashMap<>(100, 0.75f, true);
    private long currentSize;
    private long maxSize;

    static final class Entry<Y> {
        final Y value;
        final int size;

        Entry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }

    public LruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    private void trimToSize() {
        evictUntil(this.maxSize);
    }

    public void evictAll() {
        evictUntil(0L);
    }

    public synchronized Y get(T key) {
        Entry<Y> entry;
        entry = this.cache.get(key);
        return entry != null ? entry.value : null;
    }

    public synchronized long getMaxSize() {
        return this.maxSize;
    }

    public synchronized Y put(T key, Y item) {
        int size;
        size = getSize(item);
        long itemSize = size;
        // An item as large as the whole cache is not stored; it is reported as evicted and any
        // existing entry under the key stays. With the default size of 1 and a maxSize of 1,
        // nothing is ever stored.
        if (itemSize >= this.maxSize) {
            onEntryEvicted(key, item);
            return null;
        }
        if (item != null) {
            this.currentSize += itemSize;
        }
        Entry<Y> put = this.cache.put(key, item == null ? null : new Entry<>(item, size));
        if (put != null) {
            this.currentSize -= put.size;
            // Replacing a key with an equal value does not fire onEntryEvicted.
            if (!put.value.equals(item)) {
                onEntryEvicted(key, put.value);
            }
        }
        trimToSize();
        return put != null ? put.value : null;
    }

    public synchronized Y remove(T key) {
        Entry<Y> remove;
        remove = this.cache.remove(key);
        if (remove == null) {
            return null;
        }
        // Explicit removal adjusts the total but does not call onEntryEvicted.
        this.currentSize -= remove.size;
        return remove.value;
    }

    /** Evicts least recently used entries until the total size is at most {@code size}. */
    protected synchronized void evictUntil(long size) {
        while (this.currentSize > size) {
            Iterator<Map.Entry<T, Entry<Y>>> it = this.cache.entrySet().iterator();
            // The first entry in access order is the least recently used one.
            Map.Entry<T, Entry<Y>> next = it.next();
            Entry<Y> value = next.getValue();
            this.currentSize -= value.size;
            T key = next.getKey();
            it.remove();
            onEntryEvicted(key, value.value);
        }
    }

    protected int getSize(Y item) {
        return 1;
    }

    protected void onEntryEvicted(T key, Y item) {
    }
}
