/*
 * Checks the saved-videos screen against real files in a Video folder under Robolectric's external
 * storage. open creates the named files empty and builds the activity. rows drains the looper and
 * reads the shown names, sorted so the checks do not depend on list order, and rowOfA finds the
 * row for a.mp4. The tests cover which files are listed, the empty message, playing and sharing
 * through content Uris, the delete confirmation and the way back.
 */
package com.evnoto.tiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {
    /**
     * Built with each test instance, so it lies under that test's external storage directory.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video");

    @Before
    public void forgetFileProviderRoots() throws Exception {
        // Clears the provider's remembered roots, so the Uris built in this test resolve into this
        // test's folder and not into an earlier test's.
        FileProviderRoots.forget();
    }

    private ActivityController<MyVideoActivity> open(String... files) throws IOException {
        // Created even when no names are given, so the screen scans a folder that exists.
        folder.mkdirs();
        for (String file : files) {
            new File(folder, file).createNewFile();
        }
        return Robolectric.buildActivity(MyVideoActivity.class).setup();
    }

    private static List<String> rows(MyVideoActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rvImages);
        List<String> names = new ArrayList<>();
        // Only rows attached as children are read, which holds all rows while the list fits on
        // screen, as with the few files made here.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvVideoname)).getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /** The row of a.mp4, the first once sorted. */
    private static RecyclerView.ViewHolder rowOfA(MyVideoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvImages);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvVideoname)).getText().toString().equals("a.mp4")) {
                return list.getChildViewHolder(list.getChildAt(i));
            }
        }
        throw new AssertionError("no row for a.mp4");
    }

    @Test
    public void listsTheMp4FilesOfTheFolder() throws IOException {
        // notes.txt is created too, so the expected list shows that only .mp4 names appear.
        assertEquals(List.of("a.mp4", "b.mp4"), rows(open("a.mp4", "b.mp4", "notes.txt").get()));
    }

    @Test
    public void emptyFolderSaysSo() throws IOException {
        open();
        assertEquals("Data Not Found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowPlaysAndSharesItsFile() throws IOException {
        MyVideoActivity activity = open("a.mp4").get();
        rows(activity);
        // Gives a.mp4 content, so reading through the Uri proves it leads to this file.
        Files.write(new File(folder, "a.mp4").toPath(), "video a".getBytes());

        rowOfA(activity).itemView.findViewById(R.id.rlMain).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video a", read(activity, play.getData()));
        // Without the read grant, the receiving player could not open the content Uri.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("video/mp4", play.getType());

        rowOfA(activity).itemView.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals("video a", read(activity, share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    /** Reads a shared Uri as the receiving app would. */
    private static String read(MyVideoActivity activity, Uri uri) throws IOException {
        // Goes through the content resolver, so the Uri must resolve through the app's provider to
        // the file's bytes.
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            return new String(input.readAllBytes());
        }
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheFile() throws IOException {
        ActivityController<MyVideoActivity> controller = open("a.mp4", "b.mp4");
        rows(controller.get());

        rowOfA(controller.get()).itemView.findViewById(R.id.ivDelete).performClick();
        // Answering no first shows that a declined prompt keeps the file.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_no).performClick();
        assertTrue(new File(folder, "a.mp4").exists());

        rowOfA(controller.get()).itemView.findViewById(R.id.ivDelete).performClick();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        confirmation.findViewById(R.id.delete_yes).performClick();
        assertFalse(confirmation.isShowing());
        assertFalse(new File(folder, "a.mp4").exists());
        assertEquals("Deleted!!!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // the screen recreates itself
        // After the screen recreates itself, only b.mp4 is left.
        assertEquals(List.of("b.mp4"), rows(controller.get()));
    }

    @Test
    public void backIconAndBackReturnToTheCatalogue() throws IOException {
        MyVideoActivity activity = open().get();
        activity.findViewById(R.id.ivBackIcon).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The equality check requires exactly these two flags: the catalogue starts in a fresh
        // task with the old one cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
