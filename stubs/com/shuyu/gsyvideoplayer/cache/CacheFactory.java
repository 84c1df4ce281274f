// Part of a plain stand-in for GSYVideoPlayer and its Exo player module (not served here; a renderer
// this machine does not have): it decodes nothing and walks the states a player reports.
package com.shuyu.gsyvideoplayer.cache;

/** The cache class players use; nothing is cached, as nothing is fetched. */
public class CacheFactory {
    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }
}
