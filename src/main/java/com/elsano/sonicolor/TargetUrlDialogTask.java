/*
 * If the launching intent carries a "target_url" extra, this hides the content view and shows a
 * dialog. The dialog's title and body come from the intent, and its positive button gets the URL
 * with the token and uuid appended.
 */
package com.elsano.sonicolor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import unnamed.DialogNegativeListener;
import unnamed.DialogPositiveListener;

public final class TargetUrlDialogTask implements Runnable {

    public final MainActivity activity;

    public TargetUrlDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.getIntent().hasExtra("target_url")) {
            activity.contentView.setVisibility(View.INVISIBLE);
            String urlTarget = activity.getIntent().getStringExtra("target_url");
            // The parameters are appended after "?" or "&": "/p" becomes "/p?token=T&uuid=U", and
            // "/p?a=1" becomes "/p?a=1&token=T&uuid=U".
            if (urlTarget!=null)
                if (urlTarget.contains("?"))
                    urlTarget += "&token="+Constants.TOKEN+"&uuid="+ activity.uuid;
                else
                    urlTarget += "?token="+Constants.TOKEN+"&uuid="+ activity.uuid;
            // No dialog is shown on an activity that is finishing.
            if(!activity.isFinishing()){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getIntent().getStringExtra("title"));
                builder.setMessage(activity.getIntent().getStringExtra("body"));
                builder.setPositiveButton(activity.getString(R.string.dialog_view), new DialogPositiveListener(2, this, urlTarget));
                builder.setNegativeButton(activity.getString(R.string.dialog_ok), new DialogNegativeListener(1));
                Dialog targetDialog = builder.create();
                // A touch outside the dialog does not close it, so one of the two buttons must be
                // chosen.
                targetDialog.setCanceledOnTouchOutside(false);
                targetDialog.show();
            }

        }
    }
}
