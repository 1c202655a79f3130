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
        final MainActivity _this = activity;
        if (_this.getIntent().hasExtra("target_url")) {
            _this.contentView.setVisibility(View.INVISIBLE);
            String urlTarget;
            urlTarget = _this.getIntent().getStringExtra("target_url");
            if (urlTarget!=null)
                if (urlTarget.contains("?"))
                    urlTarget += "&token="+Constants.TOKEN+"&uuid="+ _this.uuid;
                else
                    urlTarget += "?token="+Constants.TOKEN+"&uuid="+ _this.uuid;
            if(!_this.isFinishing()){
                AlertDialog.Builder builder = new AlertDialog.Builder(_this);
                builder.setTitle(_this.getIntent().getStringExtra("title"));
                builder.setMessage(_this.getIntent().getStringExtra("body"));
                builder.setPositiveButton(_this.getString(R.string.dialog_view), new DialogPositiveListener(2, this, urlTarget));
                builder.setNegativeButton(_this.getString(R.string.dialog_ok), new DialogNegativeListener(1));
                Dialog targetDialog = builder.create();
                targetDialog.setCanceledOnTouchOutside(false);
                targetDialog.show();
            }

        }
    }
}
