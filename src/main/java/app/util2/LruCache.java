package app.util2;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {

    public int maxSize;

    public LruCache(int maxSize) {
        // accessOrder is false, so eviction removes the oldest inserted entry; reads don't refresh
        // it.
        super(100, 0.75f, false);
        this.maxSize = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
