/*
 * Mutable lookup key made of three classes: first and second are compared with equals, and third
 * may be null. set() lets one instance be refilled and reused for lookups. If its fields change
 * after it has been stored in a hash map, its hash changes and the map can no longer find that
 * entry.
 */
package app.util.cache;

public class MultiClassKey {
    private Class<?> first;
    private Class<?> second;
    private Class<?> third;

    public MultiClassKey() {
    }

    public void set(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MultiClassKey.class != obj.getClass()) {
            return false;
        }
        MultiClassKey multiClassKey = (MultiClassKey) obj;
        if (this.first.equals(multiClassKey.first) && this.second.equals(multiClassKey.second)) {
            return CacheUtils.nullSafeEquals(this.third, multiClassKey.third);
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Combines the parts as (h1 * 31 + h2) * 31 + h3, where a null third counts as 0.
        int result = (this.first.hashCode() * 31 + this.second.hashCode()) * 31;
        Class<?> cls = this.third;
        return result + (cls != null ? cls.hashCode() : 0);
    }

    public String toString() {
        return "MultiClassKey{first=" + this.first + ", second=" + this.second + '}';
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        set(first, second, third);
    }
}
