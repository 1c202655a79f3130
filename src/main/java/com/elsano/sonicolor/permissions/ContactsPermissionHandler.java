package com.elsano.sonicolor.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.elsano.sonicolor.R;

/**
 * A {@link PermissionRationaleHandler} implementation for handling rationale for contacts permissions.
 * <p>
 * This handler provides a rationale dialog for contacts permissions, allowing the application to explain to the user
 * why the contacts permission is necessary.
 * </p>
 */
public class ContactsPermissionHandler extends PermissionRationaleHandler {

    /**
     * Constructs a new ContactsPermissionHandler.
     *
     * @param context      The application context.
     * @param activity     The activity where the permission request is made.
     * @param requestCode  The request code for the permission request.
     */
    public ContactsPermissionHandler(Context context, Activity activity, int requestCode) {
        super(context, activity, requestCode);
    }

    @Override
    public String getPermission() {
        // This permission is requested alone, as a one-element array, when the user accepts the
        // rationale dialog.
        return Manifest.permission.READ_CONTACTS;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.permission_contacts_title;
    }

    @Override
    public int getMessageResourceId() {
        return R.string.permission_contacts_message;
    }

    @Override
    public boolean canHandle(String permission) {
        // Only READ_CONTACTS matches. Other contacts permission strings fall through to the later
        // handlers and finally to the default handler.
        return Manifest.permission.READ_CONTACTS.equals(permission);
    }
}
