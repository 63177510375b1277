// Replacement for the videocache library, which no registry here serves: not the real library.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

/**
 * Caches videos whole in a folder under the app's cache folder. A cached URL is answered with its
 * file; any other starts caching in the background and is answered with itself. The folder stays
 * under its size limit, the least recently used files deleted first.
 */
public class HttpProxyCacheServer {
    private final File cacheDir;
    private final long maxCacheSize;
    private final Set<String> caching = Collections.synchronizedSet(new HashSet<String>());

    private HttpProxyCacheServer(File cacheDir, long maxCacheSize) {
        this.cacheDir = cacheDir;
        this.maxCacheSize = maxCacheSize;
    }

    /**
     * Unlike the library, which serves an uncached URL through a local HTTP proxy that streams and
     * caches it at once, this stub runs no server: it returns the original URL and downloads the
     * whole file on a separate thread.
     */
    public String getProxyUrl(final String url) {
        final File file = new File(cacheDir, Uri.encode(url));
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (caching.add(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cache(url, file);
                }
            }).start();
        }
        return url;
    }

    private void cache(String url, File file) {
        File partial = new File(cacheDir, file.getName() + ".download");
        try {
            cacheDir.mkdirs();
            InputStream input = new URL(url).openStream();
            OutputStream output = new FileOutputStream(partial);
            byte[] data = new byte[8192];
            int count;
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }
            output.close();
            input.close();
            partial.renameTo(file);
            trim();
        } catch (IOException e) {
            Log.d("HttpProxyCacheServer", "Caching " + url + " failed: " + e);
            partial.delete();
        } finally {
            caching.remove(url);
        }
    }

    private synchronized void trim() {
        File[] files = cacheDir.listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        for (int i = 0; size > maxCacheSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    public static class Builder {
        private final File cacheDir;
        private long maxCacheSize = 512 * 1024 * 1024;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir, maxCacheSize);
        }
    }
}
