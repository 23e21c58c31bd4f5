// Stand-in for drake Net (com.drake.net): where a request takes its response from.
package com.drake.net.cache

enum class CacheMode {
    /** Only the cache; NoCacheException when there is none. */
    READ,
    /** Only the network; the response is written to the cache. */
    WRITE,
    /** The cache first, the network when there is none. */
    READ_THEN_REQUEST,
    /** The network first, the cache when the request fails. */
    REQUEST_THEN_READ
}
