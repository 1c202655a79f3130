/*
 * Wraps a single load of url into the player's WebView as a Runnable; run reads only player and
 * url.
 */
package unnamed;

import com.elsano.sonicolor.ContentPlayer;

/**
 * Loads the url into the player's WebView. Every kind that ContentPlayer passes loads the same way.
 */
public final class ContentPlayerTask implements Runnable {
    public final ContentPlayer player;
    public final String url;
    public final int kind;

    public ContentPlayerTask(ContentPlayer player, String url, int kind) {
        this.player = player;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.player.webView.loadUrl(this.url);
    }
}
