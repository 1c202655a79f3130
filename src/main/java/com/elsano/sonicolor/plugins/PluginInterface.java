/*
 * PluginsLoader calls init on each plugin right after creating it, and calls destroy when it shuts
 * down.
 */
package com.elsano.sonicolor.plugins;

import android.content.Context;

public interface PluginInterface {
    void init(Context mainActivity);
    void destroy(Context mainActivity);
}
