package unnamed;

import androidx.browser.customtabs.CustomTabsCallback;

/**
 * The callback the custom-tabs session is made with; the app follows none of its events.
 */
public final class TabsSessionCallback extends CustomTabsCallback {
}
