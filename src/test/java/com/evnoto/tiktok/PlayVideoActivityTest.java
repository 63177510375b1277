/*
 * Checks the player screen against a local HTTP server. Before each test the server starts on a
 * free port and Constant.serverUrl points at it, so the URLs from getVideoUrl reach it, and every
 * requested path is recorded. play launches the screen with the extras the catalogue sends, and
 * source reads the URI handed to the VideoView. await polls for work on other threads, draining
 * the main looper between tries. The tests cover streaming through a cache, no network, local
 * files, a download and its notification, a refused download, sharing and the up button.
 */
package com.evnoto.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.widget.VideoView;

import com.evnoto.tiktok.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    private HttpServer server;
    /**
     * Concurrent because the server's handler threads add to it while the test thread reads it.
     */
    private final Queue<String> requested = new ConcurrentLinkedQueue<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final File appFolder = new File(Environment.getExternalStorageDirectory(), "Video Status");

    /** Serves each path with a body that names it, so a file shows which URL it came from. */
    @Before
    public void startServer() throws IOException {
        // Port 0 asks the system for any free port, read back below through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            byte[] body = served(exchange.getRequestURI().getPath());
            // A path containing Missing gets an empty body, status 404 and length -1, which means
            // no body; any other path gets 200 and its bytes.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream output = exchange.getResponseBody()) {
                output.write(body);
            }
        });
        server.start();
        // Without a trailing slash: getVideoUrl adds one, and this server refuses paths that start "//".
        Constant.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Before
    public void forgetFileProviderRoots() throws Exception {
        FileProviderRoots.forget();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] served(String path) {
        // The same rule the server uses, so tests can work out the expected content of any fetched
        // file.
        return path.contains("Missing") ? new byte[0] : ("bytes of " + path).getBytes();
    }

    private static byte[] servedFor(String name) {
        // Maps a file name to the body served for its URL's path, building the URL through
        // getVideoUrl as the app does.
        return served(Uri.parse(Constant.getVideoUrl(name)).getPath());
    }

    private static PlayVideoActivity play(String name, boolean isFromLive) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("video_name", name + ".mp4")
                .putExtra("video_title", name)
                .putExtra("video_thumb_name", name + ".jpg")
                .putExtra("isFromLive", isFromLive);
        // setup runs create through resume, so the player already has its source when this
        // returns.
        return Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
    }

    private static String source(PlayVideoActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.player)).getVideoURIString();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 500 tries 20 ms apart, about ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    @Test
    public void streamedVideoPlaysThroughTheCache() throws Exception {
        PlayVideoActivity activity = play("Video_5", true);
        assertEquals(Constant.getVideoUrl("Video_5.mp4"), source(activity));
        assertEquals("Video_5", activity.getSupportActionBar().getTitle());

        // Opens a new screen for the same video on each try until one plays from a file: URI,
        // which shows the first play has filled the cache.
        await(() -> Uri.parse(source(play("Video_5", true))).getScheme().equals("file"));
        File cached = new File(Uri.parse(source(play("Video_5", true))).getPath());
        // The cached file holds exactly the bytes served for the video's URL.
        assertEquals(new String(servedFor("Video_5.mp4")), new String(Files.readAllBytes(cached.toPath())));
    }

    @Test
    public void streamedVideoWithoutNetworkHasNoSource() {
        // With no active network the screen shows its warning and sets no source.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PlayVideoActivity activity = play("Video_6", true);
        assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(source(activity));
    }

    @Test
    public void localVideoPlaysFromTheAppFolderWithoutDownload() {
        PlayVideoActivity activity = play("saved", false);
        // A local video is played from its absolute path in the Video Status folder, with no URL.
        assertEquals(new File(appFolder, "saved.mp4").getAbsolutePath(), source(activity));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The menu is built by hand on a RoboMenu; for a local video the download item is hidden
        // while share stays visible.
        assertFalse(menu.findItem(R.id.download).isVisible());
        assertTrue(menu.findItem(R.id.whatsapp_share).isVisible());
    }

    @Test
    public void downloadSavesVideoAndThumbnailAndNotifies() throws Exception {
        PlayVideoActivity activity = play("Video_7", true);
        shadowOf(activity).clickMenuItem(R.id.download);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The download runs off the main thread, so the test waits until notification 101 reports
        // it complete.
        await(() -> "Download complete".equals(shadowOf(notifications).getNotification(101)
                .extras.getCharSequence(Notification.EXTRA_TEXT)));

        assertEquals(new String(servedFor("Video_7.mp4")),
                new String(Files.readAllBytes(new File(appFolder, "Video_7.mp4").toPath())));
        // The thumbnail is saved beside the video under a name with a leading dot.
        File thumbnail = new File(appFolder, ".Video_7.jpg");
        // The thumbnail can finish after the video, so the test first waits until it reaches its
        // full served length.
        await(() -> thumbnail.length() == servedFor("Video_7.jpg").length);
        assertEquals(new String(servedFor("Video_7.jpg")), new String(Files.readAllBytes(thumbnail.toPath())));
        // Tapping the notification opens the player for the downloaded video.
        Intent tap = shadowOf(shadowOf(notifications).getNotification(101).contentIntent).getSavedIntent();
        assertEquals(PlayVideoActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Video_7.mp4", tap.getStringExtra("video_name"));
    }

    @Test
    public void downloadThatTheServerRefusesSaysSo() throws Exception {
        shadowOf(play("Missing", true)).clickMenuItem(R.id.download);
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // Waits until the text no longer starts with Downloading, which means the attempt has
        // ended one way or the other.
        await(() -> !shadowOf(notifications).getNotification(101).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Downloading"));
        assertEquals("Download failed", shadowOf(notifications).getNotification(101)
                .extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        // A refused download leaves no video file behind.
        assertFalse(new File(appFolder, "Missing.mp4").exists());
    }

    /** Shares the video to one app from the player's menu and returns the stream it shares. */
    private static Uri share(String name, boolean isFromLive) throws Exception {
        shadowOf(play(name, isFromLive)).clickMenuItem(R.id.whatsapp_share);
        Intent[] chooser = new Intent[1];
        // The chooser is taken from the application's started activities and polled, since it
        // starts only after the share's work finishes.
        await(() -> (chooser[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent shared = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        // The share goes to one named app package rather than to any app.
        assertEquals("com.whatsapp", shared.getPackage());
        return shared.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareDownloadsAStreamedVideoAndSharesALocalOneInPlace() throws Exception {
        // A streamed video is first fetched into .VideoStatusTemp as shared_video.mp4 and shared
        // through the provider's shared root.
        assertEquals("content://com.dn.independencevideostatus.provider/shared/shared_video.mp4",
                share("Video_8", true).toString());
        File temporary = new File(Environment.getExternalStorageDirectory(), ".VideoStatusTemp/shared_video.mp4");
        assertEquals(new String(servedFor("Video_8.mp4")), new String(Files.readAllBytes(temporary.toPath())));

        appFolder.mkdirs();
        Files.write(new File(appFolder, "saved.mp4").toPath(), new byte[] {1, 2, 3});
        assertEquals("content://com.dn.independencevideostatus.provider/videos/saved.mp4",
                share("saved", false).toString());
        // No requested path names saved, so the local video was shared in place through the videos
        // root without a fetch.
        assertFalse(requested.toString().contains("saved"));
    }

    @Test
    public void upGoesBack() {
        PlayVideoActivity activity = play("Video_9", true);
        // android.R.id.home is the action bar's up item.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
