/*
 * Checks the catalogue screen in Robolectric by building MainActivity and driving it as a user
 * would. rowText reads a row without layout, launch starts the screen with storage permission
 * granted and the main looper drained, and tap lays the list out and sends a down and an up event
 * at a row's centre. The tests cover the 35 rows and where the ads sit, the progress dialog while
 * ads load, which taps start the player, the back icon and the push broadcast.
 */
package com.evnoto.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Reads a row's text by creating and binding a holder of the position's view type. A menu row
     * has a title view and an ad row only a headline, so for an ad the title lookup is null and
     * the headline is read instead.
     */
    private static String rowText(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        View title = holder.itemView.findViewById(R.id.menu_item_title);
        return ((TextView) (title != null ? title : holder.itemView.findViewById(R.id.ad_headline))).getText().toString();
    }

    private static MainActivity launch() {
        // Granted before the activity is built, so any permission check during setup already sees
        // it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, such as the ad callbacks, so the list is complete
        // before the test touches it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the row at the position through the list's touch handling, as a finger would. */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Gives the list a fixed size and lays it out, so the scrolled-to row exists as a child
        // with real bounds; without this, findViewByPosition finds no view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The centre of the row: a row at top 200 with height 100 is hit at y 250.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event has the same coordinates 50 ms after the down, so the gesture detector sees
        // a single tap and no move.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Also the README's start: it prints the catalogue as the screen lists it. */
    @Test
    public void catalogueListsThirtyTitlesWithAnAdAfterEveryThree() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup runs the whole start, so the latest dialog is the loading one. It must have been
        // shown and be gone again by the end.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(ShadowDialog.getShownDialogs().contains(progress));
        assertFalse(progress.isShowing());

        RecyclerView list = controller.get().findViewById(R.id.mrecycleview);
        assertEquals(35, list.getAdapter().getItemCount());
        int video = 1;
        for (int position = 0; position < 35; position++) {
            String text = rowText(list, position);
            System.out.println(position + ": " + text);
            // Positions 3, 7, 11, 15 and 19 are ads, five in all, so 30 videos and 5 ads make 35
            // rows. After position 19 the videos follow with no ads.
            boolean ad = position % 4 == 3 && position < 20;
            // video advances only on the non-ad branch of the conditional. Video_2 to Video_9
            // carry a leading space: position 4 is the fourth video and reads " Video_4".
            assertEquals(ad ? "Ad" : (video > 1 && video < 10 ? " " : "") + "Video_" + video++, text);
        }
    }

    @Test
    public void closingWhileAdsLoadDismissesTheProgressDialog() {
        // create only, not setup, so the dialog is still showing when the screen is destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        controller.destroy();
        assertFalse(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // the ads arrive after the screen is gone
    }

    @Test
    public void tapOnVideoRowOpensPlayerAndShowsInterstitial() {
        MainActivity activity = launch();
        ShadowLog.clear();
        // Row 4 is the fourth video, the first row after the first ad.
        tap((RecyclerView) activity.findViewById(R.id.mrecycleview), 4);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Video_4.mp4", started.getStringExtra("video_name"));
        assertEquals("Video_4", started.getStringExtra("video_title"));
        assertEquals("Video_4.jpg", started.getStringExtra("video_thumb_name"));
        assertTrue(started.getBooleanExtra("isFromLive", false));
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("Ads");
        // Logs are read in order: the interstitial is shown before the next one is loaded.
        assertEquals("interstitial shown", ads.get(0).msg);
        assertEquals("interstitial loaded", ads.get(1).msg);
    }

    @Test
    public void tapOnAdRowStartsNothing() {
        MainActivity activity = launch();
        // Row 3 is an ad row, so the tap must start no activity.
        tap((RecyclerView) activity.findViewById(R.id.mrecycleview), 3);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backIconClosesTheScreen() {
        MainActivity activity = launch();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushNotificationOpensTheNamedStorePage() {
        MainActivity activity = launch();
        // The message names a package, which the screen turns into the market link it opens.
        activity.sendBroadcast(new Intent("pushNotification")
                .putExtra("notification_message", "com.example.other"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.example.other",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
