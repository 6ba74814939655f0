package app.util2;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {

    public int maxSize;

    public LruCache(int maxSize) {
        // accessOrder is true, so eviction removes the least recently accessed entry; reads refresh
        // it.
        super(100, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
