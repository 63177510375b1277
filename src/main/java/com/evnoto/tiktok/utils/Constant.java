/*
 * Holds app-wide constants and builds the two server addresses from serverUrl and directory.
 */
package com.evnoto.tiktok.utils;

import android.net.Uri;

public class Constant {
    public static final int NOTIFICATION_ID = 100;
    public static final String TOPIC_GLOBAL = "mayin";
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    public static final String NOTIFICATION_MESSAGE = "notification_message";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SHARED_PREF = "ah_firebase";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    /** The FileProvider that the manifest declares, which serves saved and shared videos. */
    public static final String FILE_PROVIDER_AUTHORITY = "com.dn.independencevideostatus.provider";
    public static String serverUrl = "http://content.example/";
    public static String directory = "Independence Video Status";
    public static String savedVideoList = "isavedVideoList_independence";
    public static String savedDate = "savedDate_independence";

    /**
     * Adds directory as an encoded dir query parameter, so spaces in the folder name become %20 in
     * the query string.
     */
    public static String getServerUrl() {
        return Uri.parse(serverUrl).buildUpon()
                .appendQueryParameter("dir", directory)
                .build().toString();
    }

    /**
     * Joins serverUrl, a slash, the encoded directory, another slash and the encoded name, so "my
     * clip.mp4" appears in the path as my%20clip.mp4.
     */
    public static String getVideoUrl(String videoname) {
        return serverUrl + "/" + Uri.encode(directory) + "/" + Uri.encode(videoname);
    }
}
