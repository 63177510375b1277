/*
 * Plays one video, chosen by the isFromLive extra: either through the address returned by
 * App.getProxy or from a file on external storage. onCreate reads the name, thumbnail name and
 * title extras, builds the source address, and hands it to EasyVideoPlayer with autoplay on. The
 * action bar menu offers download, which is hidden for local files, and a share item. Both pass
 * the same extras on to DownloadFileFromURL.
 */
package com.evnoto.tiktok;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.evnoto.tiktok.async_tasks.DownloadFileFromURL;
import com.evnoto.tiktok.utils.App;
import com.evnoto.tiktok.utils.CommonUtils;
import com.evnoto.tiktok.utils.Constant;

import java.io.File;

public class PlayVideoActivity extends AppCompatActivity implements EasyVideoCallback {


    EasyVideoPlayer player;
    CommonUtils commonUtils;
    String videoName;
    String videoThumbName;
    String videoTitle;
    String videoUrl;
    /**
     * Read from a primitive extra with default false, so a caller that omits it gets local
     * playback.
     */
    Boolean isFromLive;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);


        commonUtils=new CommonUtils(this);
        videoName= getIntent().getStringExtra("video_name");
        videoThumbName=getIntent().getStringExtra("video_thumb_name");
        videoTitle = getIntent().getStringExtra("video_title");
        isFromLive = getIntent().getBooleanExtra("isFromLive",false);

        getSupportActionBar().setTitle(videoTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if(isFromLive) {
            // The remote address comes from Constant.getVideoUrl, and the player is given the
            // proxy's address for it rather than the remote one.
            videoUrl= App.getProxy(this).getProxyUrl(Constant.getVideoUrl(videoName));
        }else {
            // Local files sit in a folder named after the app_name string resource at the external
            // storage root; Video_2.mp4 resolves to <root>/<app name>/Video_2.mp4.
            videoUrl = Uri.parse(new File(Environment.getExternalStorageDirectory
                    () + File.separator + getString(R.string.app_name)).getAbsolutePath() + "/" + videoName).toString();
        }
        player = findViewById(R.id.player);
        if(isFromLive) {
            // Without a network the method returns before setSource, leaving the player with no
            // source; player is already assigned, which onPause relies on.
            if (!commonUtils.isNetworkConnected()) {
                Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        player.setCallback(this); // Use `player.setCallback(null)` to unbind.
        player.setSource(Uri.parse(videoUrl));
        player.setAutoPlay(true);

    }
    /**
     * EasyVideoCallback requires these handlers; none of them acts on the player's events.
     */
    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPaused(EasyVideoPlayer player) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback whenever the screen leaves the foreground; player is set in onCreate
        // before any early return.
        player.pause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.video_main, menu);

        // Only streamed videos get a download item; the share item stays visible in both modes.
        if(!isFromLive)
            menu.findItem(R.id.download).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        switch (id) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.download:
                Toast.makeText(this, "Download Started...", Toast.LENGTH_SHORT).show();
                // The thumbnail is saved first, then DownloadFileFromURL runs separately; both use
                // the names received in the intent.
                commonUtils.saveThumb(videoThumbName);
                new DownloadFileFromURL(this,videoName,videoTitle,isFromLive,true,false,"").execute("");
                return true;

            case R.id.whatsapp_share:
                // Differs from the download call only in the two booleans and the final argument,
                // which here is an app package name instead of an empty string.
                new DownloadFileFromURL(this,videoName,videoTitle,isFromLive,false,true,"com.whatsapp").execute("");
                return true;

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
