/*
 * Hands out one shared video-caching proxy server, built on the first getProxy call and reused by
 * every later call, capped at 1 GiB of cache.
 */
package com.evnoto.tiktok.utils;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class App extends Application {
    private static HttpProxyCacheServer proxy;

    public static HttpProxyCacheServer getProxy(Context context) {
       return proxy == null ? (proxy = newProxy(context)) : proxy;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context).maxCacheSize(1024 * 1024 * 1024).build();
    }
}
