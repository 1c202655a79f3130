package com.elsano.sonicolor.permissions;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

/**
 * The {@code PermissionRationaleFactory} class manages a collection of {@link PermissionRationaleHandler} instances,
 * allowing for the addition, removal, and retrieval of handlers based on permission types. It ensures that the
 * appropriate handler is used to display rationale dialogs for specific permissions.
 * <p>
 * <p>
 * This class is responsible for maintaining a list of handlers that can manage permissions such as
 * storage, location, camera, microphone, and contacts. When a specific permission is requested,
 * the factory provides the corresponding handler to deliver a rationale dialog to the user.
 * </p>
 * <p>
 * The default handler is added last, acting as a fallback when there are no specific handlers available for
 * a given permission.
 * </p>
 * <p>
 * Usage involves initializing the factory with the necessary context, instantiating and adding custom handlers
 * as needed, and utilizing the methods to retrieve and display handlers for requested permissions.
 * </p>
 */
public class PermissionRationaleFactory {

    /**
     * The PermissionRationaleHandler instances. Their order sets priority, because
     * getHandler returns the first match. The last entry must always accept everything, since both
     * addHandler and the fallback index size() - 1.
     */
    public final ArrayList<PermissionRationaleHandler> handlers;

    /**
     * Constructs a new {@code PermissionRationaleFactory} with the given context.
     *
     * @param context     The application context used for accessing resources and services.
     * @param activity    The activity where the permission request is made.
     * @param requestCode The request code for the permission request.
     */
    public PermissionRationaleFactory(Context context, Activity activity, int requestCode) {
        // Initialize the list with all default handlers
        handlers = new ArrayList<>();
        // No two of these specific handlers accept the same permission string, so their relative
        // order does not change which one is picked.
        handlers.add(new CameraPermissionHandler(context, activity, requestCode));
        handlers.add(new LocationPermissionHandler(context, activity, requestCode));
        handlers.add(new StoragePermissionHandler(context, activity, requestCode));
        handlers.add(new MicrophonePermissionHandler(context, activity, requestCode));
        handlers.add(new ContactsPermissionHandler(context, activity, requestCode));

        // Add the default handler last
        handlers.add(new DefaultPermissionHandler(context, activity, requestCode));
    }

    /**
     * Adds a new {@link PermissionRationaleHandler} to the factory.
     * <p>
     * The new handler is added just before the default handler in the list,
     * ensuring that custom handlers take precedence.
     * </p>
     *
     * @param handler The {@link PermissionRationaleHandler} to add.
     */
    public void addHandler(PermissionRationaleHandler handler) {
        // Inserts just before the last entry. With the six built-in handlers the new one lands at
        // index 5 and the default moves to index 6. On an empty list the index is -1 and add
        // throws.
        handlers.add(handlers.size() - 1, handler);
    }

    /**
     * Removes a specific {@link PermissionRationaleHandler} from the factory.
     *
     * @param handler The {@link PermissionRationaleHandler} to remove.
     */
    public void removeHandler(PermissionRationaleHandler handler) {
        // None of the shown handlers overrides equals, so only that same instance is removed.
        // Removing the default handler leaves a specific handler last, which breaks the fallback
        // rule.
        handlers.remove(handler);
    }

    /**
     * Retrieves the appropriate {@link PermissionRationaleHandler} for a given permission.
     * <p>
     * This method iterates through the list of handlers and returns the first handler that can handle
     * the specified permission. If no specific handler is found, it returns the last handler in the list.
     * </p>
     *
     * @param permission The permission for which to retrieve the handler (e.g., {@code Manifest.permission.CAMERA}).
     * @return The {@link PermissionRationaleHandler} for the specified permission, or the last handler if none matches.
     */
    public PermissionRationaleHandler getHandler(String permission) {
        // Scans in list order. While the default handler is last, the loop always returns before
        // it reaches the fallback line.
        for (PermissionRationaleHandler handler : handlers) {
            if (handler.canHandle(permission)) {
                return handler;
            }
        }

        // Fallback to the default handler
        return handlers.get(handlers.size() - 1);
    }

    /**
     * Shows the rationale dialog for a specific permission by retrieving the corresponding handler.
     * <p>
     * This method fetches the appropriate handler for the specified permission and calls its
     * {@code showRationaleDialog} method.
     * </p>
     *
     * @param permission The permission for which the rationale dialog should be shown (e.g., {@code Manifest.permission.CAMERA}).
     */
    public void showRationaleDialog(String permission) {
        // Each call builds and shows a new dialog; nothing here prevents two dialogs for the same
        // permission.
        getHandler(permission).showRationaleDialog();
    }
}
