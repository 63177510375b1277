/*
 * Wraps one Context with helpers for sharing, opening store pages, checking the network and
 * downloading a file in the background. The constructor reads the package name and device id and
 * opens private preferences named after the package. Later calls build their links and texts from
 * those values.
 */
package com.evnoto.tiktok.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import androidx.core.content.FileProvider;
import android.widget.Toast;

import com.evnoto.tiktok.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class CommonUtils {
    /**
     * The preferences file and its single editor are both opened in the constructor; edits made
     * through the editor take effect only once they are committed or applied.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Context context;
    String deviceId;
    String packageName = "";
    String appUrl = "";
    String moreAppUrl = "https://play.google.com/store/apps/developer?id=Sample+Developer";

    public CommonUtils(Context context) {
        this.context = context;
        packageName = context.getPackageName();
        deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        this.appUrl = "https://play.google.com/store/apps/details?id=" + packageName;
        sharedpreferences = context.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns true whenever the system reports an active network, without checking that the
     * network can actually reach a server.
     */
    public boolean isNetworkConnected() {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    public void shareApp() {
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out *" + "\"" + context.getString(R.string.app_name) + "\"" + "* app at: \n\n" + appUrl);
        sharingIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sharingIntent, "Share App using"));
    }

    /**
     * Shows the hint, then opens this app's own store page through openApp, which does nothing
     * unless the package name starts with "com.".
     */
    public void rateApp() {
        Toast.makeText(context, "Please Rate 5 star to " + context.getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        openApp(packageName);
    }

    public void moreApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // If no activity accepts the flagged intent, the same address is retried as a plain view
        // intent without the flags.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moreAppUrl)));
        }
    }

    /**
     * Names that do not start with "com." are ignored. Otherwise the market link is tried first,
     * and if no store app handles it, the web details page for the same id opens instead.
     */
    public void openApp(final String PACKAGE_NAME) {
        if (PACKAGE_NAME.startsWith("com.")) {
            String urls = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE_NAME));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls)));
            }
        }

    }

    public void shareVideo(String videoFile, boolean forWhatApp) {
        String shareAppText = "Hey check out \u2764 *" + "\"" +
                context.getString(R.string.app_name) + "\"" +
                "* \u2764 app at: \n" + appUrl;
        Intent shareIntent;

        File shareFile = new File(videoFile);
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");
        // The file must lie under a path the provider is set up to serve, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, Constant.FILE_PROVIDER_AUTHORITY, shareFile);
        if (forWhatApp) {
            // Limits the targets to the single package set here, so the chooser offers only that
            // app.
            shareIntent.setPackage("com.whatsapp");
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareAppText);
        // Wrapping the intent in a chooser makes the user pick a target each time instead of using
        // a saved default.
        context.startActivity(Intent.createChooser(shareIntent, "Share Status via"));
    }



    /**
     * Downloads the thumbnail from the server in the background, unless it is already saved.
     */
    public void saveThumb(String videoName) {
        final String thumbUrl = Constant.getVideoUrl(videoName);
        final File folder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name));
        // The leading dot makes the saved copy a hidden file, and its existence is the only check
        // that skips the download.
        final File fileVideo = new File(folder, "." + videoName);
        if (!fileVideo.exists()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    folder.mkdirs();
                    try (InputStream input = new URL(thumbUrl).openStream();
                         FileOutputStream output = new FileOutputStream(fileVideo)) {
                        byte data[] = new byte[4096];
                        int count;
                        // read returns -1 at the end of the stream, which ends the loop; each pass
                        // writes only the count bytes just read into the 4096-byte buffer.
                        while ((count = input.read(data)) > 0) {
                            output.write(data, 0, count);
                        }
                    } catch (IOException io) {
                        // A partial thumbnail would never be fetched again.
                        fileVideo.delete();
                        Log.d("Error....", io.toString() + "");
                    }
                }
            }).start();


        }

    }
}
