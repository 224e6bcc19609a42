/*
 * ArrayMap that remembers its hash code between calls and clears the remembered value before each
 * overridden mutation, so the next hashCode() recomputes from the current contents.
 */
package app.util.cache;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

/** Caches its hash code; every mutation resets the cached value. */
public final class HashCachingMap<K, V> extends ArrayMap<K, V> {
    private int cachedHashCode;

    @Override
    public void clear() {
        // Cleared before delegating, so even if the mutation throws partway through, the next
        // hashCode() still recomputes.
        this.cachedHashCode = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means "not cached", so a map whose real hash is 0, such as an empty one (the sum
        // over no entries), is recomputed on every call.
        if (this.cachedHashCode == 0) {
            this.cachedHashCode = super.hashCode();
        }
        return this.cachedHashCode;
    }

    @Override
    public void putAll(SimpleArrayMap<? extends K, ? extends V> map) {
        this.cachedHashCode = 0;
        super.putAll(map);
    }

    @Override
    public V removeAt(int index) {
        this.cachedHashCode = 0;
        return super.removeAt(index);
    }

    @Override
    public V setValueAt(int index, V value) {
        this.cachedHashCode = 0;
        return super.setValueAt(index, value);
    }

    @Override
    public V put(K key, V value) {
        this.cachedHashCode = 0;
        return super.put(key, value);
    }
}
