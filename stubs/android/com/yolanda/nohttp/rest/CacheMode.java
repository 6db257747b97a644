// Stand-in for NoHttp's CacheMode: the modes the app sets; this stand-in has no cache, so both go to the network.
package com.yolanda.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK, NONE_CACHE_REQUEST_NETWORK
}
