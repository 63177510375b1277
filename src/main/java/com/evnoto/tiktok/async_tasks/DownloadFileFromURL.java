/*
 * Fetches a video over HTTP in the background, or skips the download for a local video, then
 * either reports completion or hands the file to a share step. The constructor settles everything
 * up front: it resolves the remote URL for live videos, sets up an optional progress notification
 * and an optional blocking dialog for sharing, and picks the output file. onPreExecute cancels a
 * live download when there is no network, and doInBackground runs downloadFile. onProgressUpdate
 * pushes percentages to the notification and the dialog, and onPostExecute reports failure or
 * success and calls shareFile when sharing. The Boolean flags are unboxed throughout, so none may
 * be null.
 */
package com.evnoto.tiktok.async_tasks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import android.util.Log;
import android.widget.Toast;

import com.evnoto.tiktok.PlayVideoActivity;
import com.evnoto.tiktok.R;
import com.evnoto.tiktok.utils.CommonUtils;
import com.evnoto.tiktok.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileFromURL extends AsyncTask<String, String, String> {
    String fileTitle;
    Context context;
    String fileName;
    String fileUrl;
    /**
     * Target of the download, fixed by prepareFile in the constructor.
     */
    File outptFile;
    Boolean showNotification;
    Boolean forSharing;
    /**
     * Folder that shareFile builds its path from; set only when sharing.
     */
    String rootDir;
    ProgressDialog progress;
    Boolean isFromLive;
    String packageNameForSharing;
    CommonUtils commonUtils;
    //update notification
    NotificationManagerCompat notificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Every notify call reuses this one id, so each update replaces the same notification instead
     * of adding another.
     */
    final int notificationId = 101;
    String CHANNEL_ID = "my_channel_01";
    int PROGRESS_CURRENT = 0;
    int PROGRESS_MAX = 100;

    public DownloadFileFromURL(Context context, String fileName, String fileTitle, Boolean isFromLive,
                               Boolean showNotification, Boolean forSharing, String packageNameForSharing) {
        this.context = context;
        this.fileTitle = fileTitle;
        this.fileName = fileName;
        commonUtils = new CommonUtils(context);
        // Only live files come from a remote URL; a local file already is in the app folder, so it
        // is not downloaded.
        if (isFromLive)
            this.fileUrl = Constant.getVideoUrl(fileName);
        this.showNotification = showNotification;
        this.forSharing = forSharing;
        this.isFromLive = isFromLive;
        this.packageNameForSharing = packageNameForSharing;
        // On Android O and later the channel must exist before anything is posted, so it is
        // created before the builder. Without showNotification, notificationManager and mBuilder
        // stay null, and every later use checks the same flag.
        if (showNotification) {
            initChannels(context);
            notificationManager = NotificationManagerCompat.from(context);
            mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        }
        // rootDir and the dialog are set only when sharing; shareFile and every dialog call check
        // forSharing as well.
        if (forSharing) {
            if (isFromLive)
                rootDir = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.tmp_files_dir);
            else
                rootDir = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name);
            // Switching a live video's fileName to the temporary name makes shareFile's
            // rootDir/fileName point at the file prepareFile targets; a local video is shared from
            // the app folder under its own name.
            if (isFromLive)
                this.fileName = context.getString(R.string.tmp_filename);
            progress = new ProgressDialog(context);
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progress.setCancelable(false);
            progress.setIndeterminate(false);
            progress.setMax(PROGRESS_MAX);
            progress.setProgress(0);
        }
        // Runs last because it reads forSharing and fileName, both settled above.
        prepareFile();
    }

    public void initChannels(Context context) {
        // Channels exist only from API 26, and NotificationCompat ignores the channel id on older
        // versions, so there is nothing to create there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        CharSequence name = "Channel Name";
        String description = "Channel Description";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work. After cancelling here, AsyncTask calls
        // onCancelled instead of onPostExecute, so no notification or dialog is shown.
        if (isFromLive && !commonUtils.isNetworkConnected()) {
            Toast.makeText(context, "Please connect to Internet", Toast.LENGTH_SHORT).show();
            cancel(true);
            return;
        }
        if (showNotification) {
            // Tapping the notification opens the player with this name, title and source flag; for
            // a shared live video, fileName is already the temporary name. FLAG_ACTIVITY_NEW_TASK
            // is needed because context may not be an activity.
            final Intent playerIntent = new Intent(context, PlayVideoActivity.class);
            playerIntent.putExtra("video_name", fileName);
            playerIntent.putExtra("video_title", fileTitle);
            playerIntent.putExtra("isFromLive", isFromLive);
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final PendingIntent playerPendingIntent = PendingIntent.getActivity(context, 0, playerIntent,
                    0);
            // Ongoing keeps the notification from being swiped away until onPostExecute clears the
            // flag.
            mBuilder.setContentTitle(fileTitle)
                    .setContentText("Downloading : 0% complete")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(playerPendingIntent)
                    .setProgress(PROGRESS_MAX, PROGRESS_CURRENT, false)
                    .setOngoing(true);
            notificationManager.notify(notificationId, mBuilder.build());
        }
        // Sharing shows a modal, non-cancellable dialog that stays up until shareFile or the
        // failure branch dismisses it; a plain download only shows a toast.
        if (forSharing) {
            progress.setTitle("Loading");
            progress.setMessage("Please wait, we are processing video for you...");
            progress.show();
        } else {
            Toast.makeText(context, "Download Started", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloading file in background thread
     */
    @Override
    protected String doInBackground(String... f_url) {
        // A cancelled task's result goes to onCancelled, so this empty string is never reported as
        // a failure.
        if (isCancelled()) {
            return "";
        } else {
            // Local files are used in place, so nothing is downloaded. The result is the download's
            // error, or null.
            if (isFromLive)
                return downloadFile();
        }
        return null;
    }

    /**
     * After completing background task
     **/
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            if (result != null) {
                // The download failed: nothing is shared, and the notification and a toast say so.
                if (showNotification) {
                    mBuilder.setContentText("Download failed")
                            .setOngoing(false)
                            .setProgress(0, 0, false);
                    notificationManager.notify(notificationId, mBuilder.build());
                }
                if (forSharing)
                    progress.dismiss();
                Toast.makeText(context, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // A null result means success. For live, the file was written; for local, nothing was
            // downloaded, yet the notification still reads complete.
            if (showNotification) {
                mBuilder.setContentText("Download complete")
                        .setOngoing(false)
                        .setProgress(PROGRESS_MAX, PROGRESS_MAX, false);
                notificationManager.notify(notificationId, mBuilder.build());
            }
            if (forSharing) {
                shareFile();
            } else {
                Toast.makeText(context, "Download Complete", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Updating progress bar
     */
    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        if (showNotification) {
            // progress[0] is the integer percentage string built in downloadFile, so parseInt
            // always succeeds; each update re-posts under the same id.
            mBuilder.setContentText("Downloading : " + progress[0] + "% complete").setProgress(PROGRESS_MAX, Integer.parseInt(progress[0]), false);
            notificationManager.notify(notificationId, mBuilder.build());
        }
        if (forSharing)
            this.progress.setProgress(Integer.parseInt(progress[0]));
    }

    /**
     * Returns null once the file is written, or the error that stopped the download.
     */
    private String downloadFile() {
        int count;
        try {
            URL url = new URL(fileUrl);
            HttpURLConnection conection = (HttpURLConnection) url.openConnection();
            // Asking for the identity encoding stops transparent gzip, so the content length
            // matches the bytes actually read and the percentage stays accurate.
            conection.setRequestProperty("Accept-Encoding", "identity");
            conection.connect();
            // this will be useful so that you can show a tipical 0-100%
            // progress bar
            long lenghtOfFile = conection.getContentLength();

            // download the file; the input opens first, so an error status leaves the output
            // untouched, and both streams are closed however the copy ends
            try (InputStream input = conection.getInputStream();
                 FileOutputStream output = new FileOutputStream(outptFile)) {
                byte data[] = new byte[4096];
                long total = 0;

                // read returns -1 at end of stream, which ends the loop; a positive count is the
                // number of bytes placed in the buffer.
                while ((count = input.read(data)) > 0) {
                    total += count;
                    // publishing the progress, when the length is known (-1 when it is not)....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
            }
        } catch (IOException io) {
            // onPostExecute reports the failure; a partial file may remain.
            Log.d("Error....", io.toString() + "");
            return io.toString();
        }
        return null;
    }

    private void prepareFile() {
        String targetFileName, fileDir;
        // Sharing always writes the temporary name in the temporary folder, which for live videos
        // matches the rootDir/fileName path that shareFile uses.
        if (forSharing) {
            targetFileName = context.getString(R.string.tmp_filename);
            fileDir = Environment.getExternalStorageDirectory()
                    + File.separator + context.getString(R.string.tmp_files_dir);
        } else {
            targetFileName = fileName;
            fileDir = Environment.getExternalStorageDirectory()
                    + File.separator + context.getString(R.string.app_name);
        }

        File sdCard = new File(fileDir);
        // mkdir creates only the last folder in the path. If the folder still does not exist,
        // opening the output stream throws, and downloadFile reports that as a failure.
        if (!sdCard.exists()) {
            sdCard.mkdir();
        }
        outptFile = new File(sdCard, targetFileName);
    }

    private void shareFile() {
        // Called only from onPostExecute when forSharing is set, so the dialog exists here.
        progress.dismiss();
        String uri;
        // Uri.parse on a bare path gives the same path back as a string. For live, that is the
        // temporary folder plus the temporary name; for local, it is the app folder's absolute
        // path plus the video's own name.
        if (isFromLive)
            uri = Uri.parse(rootDir + "/" + fileName).toString();
        else {
            File root = new File(rootDir);
            uri = Uri.parse(root.getAbsolutePath() + "/" + fileName).toString();
        }
        // setPackage is true for any non-empty package name; a null name would throw here.
        Boolean setPackage = !packageNameForSharing.equals("");
        commonUtils.shareVideo(uri, setPackage);
    }
}
