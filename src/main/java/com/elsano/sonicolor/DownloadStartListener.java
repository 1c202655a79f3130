/*
 * Handles WebView download requests according to the URL scheme: blob URLs are read inside the
 * page and returned as base64 through the JS bridge, data URLs are decoded by the activity, and
 * all other URLs go to the system DownloadManager. On every path, a pending handleNextDownload
 * flag is used up once.
 */
package com.elsano.sonicolor;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

public final class DownloadStartListener implements DownloadListener {

    public final MainActivity activity;

    public DownloadStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        // A blob URL can only be read within the page that created it, so injected JavaScript
        // fetches it there; the URL is pasted between single quotes in the script.
        if (url.startsWith("blob:")) {
            // Read the blob in the page and hand it back as base64 through the JS bridge
            activity.webView
                    .loadUrl("javascript: var xhr = new XMLHttpRequest();" +
                            "xhr.open('GET', '" + url + "', true);" +
                            "xhr.setRequestHeader('Content-type','application/pdf');" +
                            "xhr.responseType = 'blob';" +
                            "xhr.onload = function(e) {" +
                            "    if (this.status == 200) {" +
                            "        var blobPdf = this.response;" +
                            "        var reader = new FileReader();" +
                            "        reader.readAsDataURL(blobPdf);" +

                            "        reader.onloadend = function() {" +
                            "            base64data = reader.result;" +
                            "            ReskytHandler.getBase64FromBlobData(base64data);" +
                            "        }" +
                            "    }" +
                            "};" +
                            "xhr.send();");
        } else if (url.startsWith("data:")) {
            activity.createAndSaveFileFromBase64Url(url);
        } else {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(url));

            // The page's cookies and user agent are passed on, so the server sees the same
            // session. The file name is guessed from the URL, the content disposition and the MIME
            // type, and the file is saved in the public Downloads folder.
            String cookies = CookieManager.getInstance().getCookie(url);
            request.setMimeType(mimetype);
            request.addRequestHeader("cookie", cookies);
            request.addRequestHeader("User-Agent", userAgent);
            request.setDescription(activity.getString(R.string.download_descargando));
            String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
            request.setTitle(fileName);
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

            DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);

            // The id is kept for DownloadCompleteReceiver; each new download overwrites it, so
            // only the latest one opens when it finishes.
            activity.lastDownloadId = dm.enqueue(request);

            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.download_descargando), Toast.LENGTH_LONG).show();
        }

        if (activity.handleNextDownload) {
            // The flag is cleared before the callback, so onDownloadHandled runs once per request.
            activity.handleNextDownload = false;
            activity.onDownloadHandled();
        }
    }
}
