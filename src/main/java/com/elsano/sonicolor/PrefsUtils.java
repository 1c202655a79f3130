/*
 * Reads and writes string values in one private preferences file, named by
 * Constants.SHARED_PREFS_KEY, which is opened again on every call. Writes and deletes use commit,
 * which saves synchronously before returning. Reads return the given default when the key is
 * absent.
 */
package com.elsano.sonicolor;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static void saveVariableIntoPrefs(Context context, String key, String variable) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.SHARED_PREFS_KEY, Context.MODE_PRIVATE
        );
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, variable);
        editor.commit();
    }

    public static String getVariableFromPrefs(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.SHARED_PREFS_KEY, Context.MODE_PRIVATE
        );

        // Throws ClassCastException if the key holds a value of a type other than String.
        return prefs.getString(key, defaultValue);
    }

    public static void deleteVariableFromPrefs(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.SHARED_PREFS_KEY, Context.MODE_PRIVATE
        );

        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public static Boolean checkExistVariableFromPrefs(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                Constants.SHARED_PREFS_KEY, Context.MODE_PRIVATE
        );

        return prefs.contains(key);
    }
}
