/*
 * Reacts to the system's download-complete broadcast. It acts only when the id matches
 * lastDownloadId, which DownloadStartListener stored: it asks the activity to open the file and
 * shows a toast.
 */
package com.elsano.sonicolor;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

public final class DownloadCompleteReceiver extends BroadcastReceiver {

    public final MainActivity activity;

    public DownloadCompleteReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // If the extra is missing, the value is -1.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (activity.lastDownloadId == downloadId) {
            DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            try {
                Uri downloadUri = manager.getUriForDownloadedFile(activity.lastDownloadId);
                activity.openDownloadedFile(downloadUri);
            } catch (Exception e) {
                // An opening failure is only logged, and the completion toast is still shown.
                Log.e("Failed opening downloaded file", e.getMessage(), e);
            }

            Toast.makeText(activity, activity.getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
        }

    }
}
