/*
 * Renders single rows of two list adapters inside a Robolectric activity and checks their text,
 * state and animation. Each test calls getView with no recycled view and a FrameLayout as parent,
 * then reads the row's views by id.
 */
package com.evnoto.tiktok.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnoto.tiktok.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    /**
     * Parses a row's TextView as an int; text that is not a number throws NumberFormatException
     * and fails the test.
     */
    private static int number(View row, int id) {
        return Integer.parseInt(((TextView) row.findViewById(id)).getText().toString());
    }

    @Test
    public void appListRowShowsTheNameAndBlinksInstall() {
        // The icon path points to no file and the test never opens the link, so only the name and
        // the install label are checked.
        AppList_AdapterBack adapter = new AppList_AdapterBack(activity,
                new ArrayList<>(Collections.singletonList("https://example.invalid/app")),
                new ArrayList<>(Collections.singletonList("/missing-icon.png")),
                new ArrayList<>(Collections.singletonList("Other app")));
        View row = adapter.getView(0, null, parent);
        TextView name = row.findViewById(R.id.txtname);
        assertEquals("Other app", name.getText().toString());
        // A TextView must be selected for a marquee to scroll its text.
        assertTrue(name.isSelected());
        assertNotNull(row.findViewById(R.id.txtInstall).getAnimation());
    }

    @Test
    public void videoRowsAreLabelledByPositionWithCountsInRange() {
        Videoadapter adapter = new Videoadapter(activity, new ArrayList<>(Collections.nCopies(30, R.drawable.a1)));
        // The first, tenth and last of 30 rows, so both ends of the list are checked.
        for (int position : new int[] {0, 9, 29}) {
            View row = adapter.getView(position, null, parent);
            assertEquals("Video_" + (position + 1),
                    ((TextView) row.findViewById(R.id.tvVideoListItem)).getText().toString());
            int count = number(row, R.id.tv_random_number), count2 = number(row, R.id.tv_random_number2);
            // The counts are random, so only their ranges are checked: 1000 to 3999 and 100 to
            // 399.
            assertTrue(count >= 1000 && count <= 3999 && count2 >= 100 && count2 <= 399);
        }
    }
}
