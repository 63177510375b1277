// Replacement for the EasyVideoPlayer library, which no registry here serves: not the real library.
package com.afollestad.easyvideoplayer;

import android.net.Uri;

/**
 * What an EasyVideoPlayer reports while it prepares and plays its source.
 */
public interface EasyVideoCallback {
    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);
}
