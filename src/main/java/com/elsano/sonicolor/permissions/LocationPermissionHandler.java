package com.elsano.sonicolor.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.elsano.sonicolor.R;

/**
 * A {@link PermissionRationaleHandler} implementation for handling rationale for location permissions.
 * <p>
 * This handler provides a rationale dialog for location permissions, allowing the application to explain to the user
 * why the location permission is necessary.
 * </p>
 */
public class LocationPermissionHandler extends PermissionRationaleHandler {

    /**
     * Constructs a new LocationPermissionHandler.
     *
     * @param context      The application context.
     * @param activity     The activity where the permission request is made.
     * @param requestCode  The request code for the permission request.
     */
    public LocationPermissionHandler(Context context, Activity activity, int requestCode) {
        super(context, activity, requestCode);
    }

    @Override
    public String getPermission() {
        // This is the single permission passed to requestPermissions from this handler.
        return Manifest.permission.ACCESS_FINE_LOCATION;
    }

    @Override
    public int getTitleResourceId() {
        return R.string.permission_location_title;
    }

    @Override
    public int getMessageResourceId() {
        return R.string.permission_location_message;
    }

    @Override
    public boolean canHandle(String permission) {
        // Both fine and coarse location map here. getPermission only ever returns fine location,
        // so accepting a coarse-location rationale requests fine location.
        return Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) ||
                Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission);
    }
}
