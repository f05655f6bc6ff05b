// Stands in for android.support.v4.util.ArrayMap (support-v4 newer than the served r7): a Map kept in the
// framework's android.util.ArrayMap (which is final, so it is held rather than extended).
package android.support.v4.util;

import java.util.AbstractMap;
import java.util.Set;

/**
 * Not a SimpleArrayMap, unlike the support class.
 */
public class ArrayMap<K, V> extends AbstractMap<K, V> {
    private final android.util.ArrayMap<K, V> map = new android.util.ArrayMap<>();

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
