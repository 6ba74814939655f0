/*
 * Caps the map at maxSize entries; entries keep insertion order, so each put past the cap drops
 * the earliest-inserted key.
 */
package app.report.exposure;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruTimeCache<K, V> extends LinkedHashMap<K, V> {

    public int maxSize;

    public LruTimeCache(int maxSize) {
        super(100, 0.75f, false);
        this.maxSize = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
