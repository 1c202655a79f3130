package com.elsano.sonicolor.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.elsano.sonicolor.R;

/**
 * A {@link PermissionRationaleHandler} implementation for handling rationale for storage permissions.
 * <p>
 * This handler provides a rationale dialog for storage permissions, allowing the application to explain to the user
 * why the storage permission is necessary.
 * </p>
 */
public class StoragePermissionHandler extends PermissionRationaleHandler {

    /**
     * Constructs a new StoragePermissionHandler.
     *
     * @param context      The application context.
     * @param activity     The activity where the permission request is made.
     * @param requestCode  The request code for the permission request.
     */
    public StoragePermissionHandler(Context context, Activity activity, int requestCode) {
        super(context, activity, requestCode);
    }

    @Override
    public String getPermission() {
        // This single permission is requested again from the rationale dialog.
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.permission_storage_title;
    }

    @Override
    public int getMessageResourceId() {
        return R.string.permission_storage_message;
    }

    @Override
    public boolean canHandle(String permission) {
        // Only WRITE_EXTERNAL_STORAGE matches. Read-storage and media permissions fall through to
        // the default handler.
        return Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission);
    }

}
