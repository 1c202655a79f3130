package com.elsano.sonicolor.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.elsano.sonicolor.R;

/**
 * A {@link PermissionRationaleHandler} implementation for handling rationale for microphone permissions.
 * <p>
 * This handler provides a rationale dialog for microphone permissions, allowing the application to explain to the user
 * why the microphone permission is necessary.
 * </p>
 */
public class MicrophonePermissionHandler extends PermissionRationaleHandler {

    /**
     * Constructs a new MicrophonePermissionHandler.
     *
     * @param context      The application context.
     * @param activity     The activity where the permission request is made.
     * @param requestCode  The request code for the permission request.
     */
    public MicrophonePermissionHandler(Context context, Activity activity, int requestCode) {
        super(context, activity, requestCode);
    }

    @Override
    public String getPermission() {
        // This is the permission requested when the dialog's OK button is pressed.
        return Manifest.permission.RECORD_AUDIO;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.permission_microphone_title;
    }

    @Override
    public int getMessageResourceId() {
        return R.string.permission_microphone_message;
    }

    @Override
    public boolean canHandle(String permission) {
        // Only RECORD_AUDIO matches, by exact equality. A null or differently cased string gives
        // false.
        return Manifest.permission.RECORD_AUDIO.equals(permission);
    }
}
