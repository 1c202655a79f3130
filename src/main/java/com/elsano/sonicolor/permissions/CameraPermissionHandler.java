package com.elsano.sonicolor.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.elsano.sonicolor.R;

/**
 * A {@link PermissionRationaleHandler} implementation for handling rationale for camera permissions.
 * <p>
 * This handler provides a rationale dialog for camera permissions, allowing the application to explain to the user
 * why the camera permission is necessary.
 * </p>
 */
public class CameraPermissionHandler extends PermissionRationaleHandler {

    /**
     * Constructs a new CameraPermissionHandler.
     *
     * @param context      The application context.
     * @param activity     The activity where the permission request is made.
     * @param requestCode  The request code for the permission request.
     */
    public CameraPermissionHandler(Context context, Activity activity, int requestCode) {
        super(context, activity, requestCode);
    }

    @Override
    public String getPermission() {
        // This is the only permission requested again when the user presses OK in the rationale
        // dialog.
        return Manifest.permission.CAMERA;
    }

    @Override
    public int getTitleResourceId() {
        // The title and message IDs are resolved through the default getTitle and getMessage of
        // PermissionRationale.
        return R.string.permission_camera_title;
    }

    @Override
    public int getMessageResourceId() {
        return R.string.permission_camera_message;
    }

    @Override
    public boolean canHandle(String permission) {
        // Exact, case-sensitive string match. A null permission gives false, so the factory moves
        // on to later handlers.
        return Manifest.permission.CAMERA.equals(permission);
    }
}
