// Stand-in for okgo 2.x (com.lzy.okgo): the cache modes the app selects.
package com.lzy.okgo.cache;

/**
 * How responses are cached. The app only turns caching off.
 */
public enum CacheMode {
    NO_CACHE
}
