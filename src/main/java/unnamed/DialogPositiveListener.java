/*
 * Click listener for the dialog button that opens a notification's url in the activity's WebView.
 */
package unnamed;

import android.content.DialogInterface;

import com.elsano.sonicolor.MainActivity;
import com.elsano.sonicolor.TargetUrlDialogTask;

/**
 * Kind 2, the notification dialog's "View": the next download is handled and the url loads.
 */
public final class DialogPositiveListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final TargetUrlDialogTask task;
    public final String url;

    public DialogPositiveListener(int kind, TargetUrlDialogTask task, String url) {
        this.kind = kind;
        this.task = task;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = this.task.activity;
        // Raised before loadUrl, so the flag is already set when loading of that url begins.
        activity.handleNextDownload = true;
        activity.webView.loadUrl(this.url);
    }
}
