package com.netease.tech.baseservice;

/**
 * Service that keeps values shared between the host app and its plug-ins, by key.
 */
public interface GlobalCacheService {

    Object get(String key);
}
