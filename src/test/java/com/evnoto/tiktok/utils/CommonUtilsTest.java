/*
 * Checks CommonUtils' share, rate, more-apps, network and openApp helpers in a Robolectric
 * activity, by reading the intents they start and the toasts they show. next consumes one started
 * intent per call and returns null once no new one was started.
 */
package com.evnoto.tiktok.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final CommonUtils utils = new CommonUtils(activity);

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareRateMoreAppsAndNetworkCheck() {
        utils.shareApp();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", shared.getType());
        // Only the ending is fixed: the text must end with this app's store link, and any words
        // before it are not checked.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.evnoto.tiktok"));

        utils.rateApp();
        assertEquals("Please Rate 5 star to Video Status", ShadowToast.getTextOfLatestToast());
        // Rating shows the toast and then opens the market: link for this app's package.
        assertEquals("market://details?id=com.evnoto.tiktok", next().getDataString());

        utils.moreApp();
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Developer", next().getDataString());

        assertTrue(utils.isNetworkConnected());
        // Clearing the active network makes the same helper report no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(utils.isNetworkConnected());
    }

    @Test
    public void openAppFallsBackToTheWebPageAndOpensOnlyComNames() {
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.other"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser for the web page so that intent resolves. With checkActivities on,
        // an intent that no activity handles throws instead of being recorded.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        utils.openApp("com.example.other");
        // Nothing handles the market: link here, so openApp falls back to the web page for the
        // package.
        assertEquals(web.getDataString(), next().getDataString());
        utils.openApp("org.example.other");
        // A package name that does not start with com. starts nothing.
        assertNull(next());
    }
}
