package app.analytics;

import com.netease.tech.baseservice.GlobalCacheService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The host's GlobalCacheService: values shared with the plug-ins, kept in memory for the run.
 */
public class GlobalCacheStore implements GlobalCacheService {

    public final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    @Override
    public Object get(String key) {
        return key == null ? null : values.get(key);
    }
}
