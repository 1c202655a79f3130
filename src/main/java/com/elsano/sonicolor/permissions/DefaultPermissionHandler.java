package com.elsano.sonicolor.permissions;

import android.app.Activity;
import android.content.Context;

import com.elsano.sonicolor.R;

/**
 * A {@link PermissionRationaleHandler} implementation for handling default rationale for unknown permissions.
 * <p>
 * This handler provides a default rationale dialog for any permission that is not explicitly handled by other handlers.
 * It shows a generic message to the user when a permission is denied.
 * </p>
 */
public class DefaultPermissionHandler extends PermissionRationaleHandler {

    /**
     * Constructs a new DefaultPermissionHandler.
     *
     * @param context      The application context.
     * @param activity     The activity where the permission request is made.
     * @param requestCode  The request code for the permission request.
     */
    public DefaultPermissionHandler(Context context, Activity activity, int requestCode) {
        super(context, activity, requestCode);
    }

    /** The permission this handler was last picked for, asked for again when the user presses OK. */
    private String permission = "";

    @Override
    public String getPermission() {
        return permission;
    }

    @Override
    public int getTitleResourceId() {
        // The title and the message use the same string resource.
        return R.string.permission_denied_message;
    }

    @Override
    public int getMessageResourceId() {
        return R.string.permission_denied_message;
    }

    @Override
    public boolean canHandle(String permission) {
        // Accepts every permission, including null, and keeps it for getPermission. Any handler
        // placed after this one in the factory list is never reached, so it must stay last.
        this.permission = permission;
        return true; // Return this handler as the generic one
    }
}
