/*
 * Builds one process-wide set of plugins from a fixed list of class names, using reflection. It
 * initialises each plugin with the context given on the first getInstance call. It also merges the
 * plugins' WebView URL decisions into one answer. destroy passes the same context back to every
 * loaded plugin.
 */
package com.elsano.sonicolor.plugins;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class PluginsLoader {
    /**
     * Because the field is volatile, a thread that reads it without the lock sees a fully built
     * loader.
     */
    public static volatile PluginsLoader instance;
    public final Context context;
    public final ArrayList<PluginInterface> plugins = new ArrayList<>();

    public PluginsLoader(Context context) {
        this.context = context;
        final List<String> pluginsToLoad = new ArrayList<>();

        pluginsToLoad.add("com.elsano.sonicolor.plugins.CustomTabsUrlInterceptorByDomain");
        pluginsToLoad.add("com.elsano.sonicolor.plugins.NativeBrowserUrlInterceptorByDomain");
        pluginsToLoad.add("com.elsano.sonicolor.plugins.reviewManagerPlugin.ReviewManagerPlugin");
        pluginsToLoad.add("com.elsano.sonicolor.plugins.nativeSharePlugin.NativeSharePlugin");

        // Plugins are instantiated by reflection; missing ones are skipped
        pluginsToLoad.forEach(className -> {
            try {
                // The class is looked up at runtime. A name missing from the build throws
                // ClassNotFoundException, which is logged and skipped, so the remaining plugins
                // still load. The class needs an accessible no-argument constructor, and init runs
                // before the plugin is added to the list.
                Class<?> myClass = Class.forName(className);
                PluginInterface plugin = (PluginInterface) myClass.newInstance();
                plugin.init(context);
                plugins.add(plugin);
            } catch (ClassNotFoundException |
                     IllegalAccessException |
                     InstantiationException e) {
                e.printStackTrace();
            }


        });
    }

    public static PluginsLoader getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        // The lock and the second null check stop two threads from each building a loader. The
        // context from later calls is ignored.
        synchronized (PluginsLoader.class) {
            if (instance == null) {
                instance = new PluginsLoader(context);
            }
        }
        return instance;
    }

    public void destroy() {
        plugins.forEach(pluginInterface -> {
            pluginInterface.destroy(context);
        });
    }

    public Boolean shouldOverrideUrl(WebView webView, WebResourceRequest request) {
        // Every override plugin is asked, even after one says true, because all results are
        // collected. null answers are dropped.
        List<Boolean> list = plugins.stream().filter(x -> x instanceof WebViewUrlOverridePlugin)
                .map(webViewUrlOverridePluginInterface -> ((WebViewUrlOverridePlugin) webViewUrlOverridePluginInterface).shouldOverrideUrl(webView, request)).filter(Objects::nonNull).collect(Collectors.toList());
        if (!list.isEmpty()) {
            // The result is true if any plugin answered true, and false if every non-null answer
            // was false. For example, [null, true] gives true, and [null, null] falls through to
            // null.
            return list.stream().filter(Boolean::booleanValue).findAny().isPresent();
        }
        return null;
    }
}
