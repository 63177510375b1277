// Replacement for the EasyVideoPlayer library, which no registry here serves: not the real library.
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that prepares its source, starts it once prepared when auto-play is on, and reports
 * each step, buffering, completion and errors to its callback.
 */
public class EasyVideoPlayer extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private EasyVideoCallback callback;
    private boolean autoPlay;

    /**
     * Unlike the library's player, which is a FrameLayout drawing its own video surface and
     * playback controls, this stub is a plain VideoView that shows no controls.
     */
    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(this);
        setOnInfoListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri source) {
        callback.onPreparing(this);
        setVideoURI(source);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        callback.onPrepared(this);
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void start() {
        super.start();
        callback.onStarted(this);
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            callback.onBuffering(getBufferPercentage());
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        callback.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        callback.onError(this, new Exception("Playback error " + what + " (" + extra + ")"));
        return true;
    }
}
