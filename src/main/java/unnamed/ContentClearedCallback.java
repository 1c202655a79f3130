/*
 * Used as the callback of a clearing step: the value it receives is ignored, and only its arrival
 * starts loadUrl.
 */
package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Loads the url into the view once its page is cleared.
 */
public final class ContentClearedCallback implements ValueCallback {
    public final WebView view;
    public final String url;

    public ContentClearedCallback(WebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public final void onReceiveValue(Object value) {
        this.view.loadUrl(this.url);
    }
}
