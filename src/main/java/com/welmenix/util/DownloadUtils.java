/*
 * Queues an APK download with DownloadManager into the app's external files folder and then
 * listens for the system's download-complete broadcast. When the broadcast for its own download id
 * arrives, it unregisters itself and opens the downloaded file's URI with an installer intent.
 * Each instance tracks one download id, which a later call to download replaces.
 */
package com.welmenix.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;

/**
 * Downloads the update APK through the system's DownloadManager and opens the installer when it is
 * done.
 */
public class DownloadUtils {
    private final Context mContext;
    private DownloadManager downloadManager;
    private long downloadId;

    public DownloadUtils(Context context) {
        // The application context outlives any screen, so the receiver and the installer start do
        // not depend on an activity that still exists.
        mContext = context.getApplicationContext();
    }

    public void download(String apkUrl) {
        // The file always has the name update.apk in the app's external files folder.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl))
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(mContext, null, "update.apk");
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The registerReceiver form that takes flags exists only from API 33, so older releases
        // use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completions of other downloads are ignored; -1 is returned when the broadcast
            // carries no id.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // Unregistering on the first matching broadcast means the installer is started at most
            // once per download.
            mContext.unregisterReceiver(this);
            Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
            // getUriForDownloadedFile gives null when the file is not available, for example after
            // a failed download, and then no installer is started.
            if (apk != null) {
                // NEW_TASK is needed because the activity is started from the application context,
                // and the read grant lets the installer open the content URI.
                Intent install = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(apk, "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(install);
            }
        }
    };
}
