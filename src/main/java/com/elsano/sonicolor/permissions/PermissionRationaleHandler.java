package com.elsano.sonicolor.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.elsano.sonicolor.R;

/**
 * A base class for handling rationale dialogs for permission requests in a context.
 * <p>
 * This abstract class implements the {@link PermissionRationale} interface and provides default
 * implementations for displaying rationale dialogs, requesting permissions, and handling user
 * interactions when permissions are denied. Subclasses can extend this class to provide specific
 * rationale handling for different permissions.
 * </p>
 */
public abstract class PermissionRationaleHandler implements PermissionRationale {

    protected final Context context;
    protected final Activity activity;
    protected final int requestCode;

    /**
     * Constructs a new {@code PermissionRationaleHandler} instance.
     *
     * @param context      The application context.
     * @param activity     The activity where the permission request is made.
     * @param requestCode  The request code for the permission request.
     */
    public PermissionRationaleHandler(Context context, Activity activity, int requestCode) {
        this.context = context;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    /**
     * Displays a dialog to the user explaining why the permission is necessary.
     * <p>
     * The dialog includes a title and message based on the specific rationale provided
     * by the implementing class. If the user clicks "OK", the application requests the permission
     * again. If the user clicks "Cancel", the message is dismissed and nothing happens.
     * </p>
     */
    public void showRationaleDialog() {
        // The dialog and its strings use context, while the request itself goes through activity.
        // The result arrives in that activity's permission callback under requestCode.
        new AlertDialog.Builder(context)
                .setTitle(getTitle(context))
                .setMessage(getMessage(context))
                .setPositiveButton(context.getString(R.string.dialog_ok), (dialog, which) -> {
                    // Pressing OK starts the system request for getPermission() only. The user's
                    // answer comes back later to the activity, not to this handler.
                    requestPermission();
                })
                .setNegativeButton(context.getString(R.string.scan_config_cancel), (dialog, which) -> {
                    // Dismiss the message
                })
                .show();
    }

    /**
     * Requests the necessary permission from the user.
     *
     */
    public void requestPermission() {
        // Every handler made by one factory shares the same requestCode. The activity can tell
        // results apart only by the permission names in the callback.
        ActivityCompat.requestPermissions(activity, new String[]{getPermission()}, requestCode);
    }

    /**
     * Shows a message indicating that the permission has been denied.
     * <p>
     * This method displays a toast message to the user informing them that the permission was denied.
     * </p>
     *
     */
    public void showPermissionDeniedMessage() {
        // Uses the same string resource that DefaultPermissionHandler shows as its title and
        // message.
        Toast.makeText(context, context.getString(R.string.permission_denied_message), Toast.LENGTH_LONG).show();
    }

    /**
     * Determines if this handler can process the given permission.
     * <p>
     * This method should be implemented by subclasses to check if they are responsible for handling
     * the rationale for the provided permission string.
     * </p>
     *
     * @param permission The permission string to check.
     * @return {@code true} if this handler can handle the permission; {@code false} otherwise.
     */
    public abstract boolean canHandle(String permission);

}
