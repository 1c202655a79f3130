package com.elsano.sonicolor.permissions;

import android.content.Context;

/**
 * Interface to define rationale information for permissions.
 * <p>
 * This interface provides a contract for supplying the necessary resources and permissions
 * for displaying rationale dialogs to users. It includes methods for obtaining the permission string,
 * title, message, and retrieving the actual title and message based on resource IDs.
 * </p>
 */
public interface PermissionRationale {

    /**
     * Retrieves the permission string required.
     *
     * @return A string representing the required permission.
     */
    String getPermission();

    /**
     * Retrieves the title resource ID for the rationale dialog.
     *
     * @return The resource ID for the title string.
     */
    int getTitleResourceId();

    /**
     * Retrieves the message resource ID for the rationale dialog.
     *
     * @return The resource ID for the message string.
     */
    int getMessageResourceId();

    /**
     * Retrieves the actual title string for the rationale dialog.
     * <p>
     * This default implementation fetches the title based on the resource ID obtained from {@link #getTitleResourceId()}.
     * </p>
     *
     * @param context The context used to access resources.
     * @return The title string.
     */
    default String getTitle(Context context) {
        // Resolved against the passed context, so the text follows that context's locale. If the
        // ID names no string resource, getString throws Resources.NotFoundException.
        return context.getString(getTitleResourceId());
    }

    /**
     * Retrieves the actual message string for the rationale dialog.
     * <p>
     * This default implementation fetches the message based on the resource ID obtained from {@link #getMessageResourceId()}.
     * </p>
     *
     * @param context The context used to access resources.
     * @return The message string.
     */
    default String getMessage(Context context) {
        // Resolved the same way as getTitle, using the message resource ID instead of the title
        // ID.
        return context.getString(getMessageResourceId());
    }
}
