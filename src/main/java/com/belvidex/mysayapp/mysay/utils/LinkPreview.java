package com.belvidex.mysayapp.mysay.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Reads a web page's title, description and image for a link preview (a file's is its name). The
 * page is fetched on a background thread; the listener is answered on the main thread.
 */
public class LinkPreview {

    private static final int TIMEOUT_MILLIS = 30000;

    private final ResponseListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LinkPreview(ResponseListener listener) {
        this.listener = listener;
    }

    /**
     * Open Graph tags first (og:title, og:description, og:image); without them the page's
     * title, its description meta tag and its first image. The image url is made absolute.
     */
    public void getPreview(final String url) {
        new Thread(() -> {
            try {
                Connection.Response response = Jsoup.connect(url).timeout(TIMEOUT_MILLIS).followRedirects(true)
                        .ignoreContentType(true).execute();
                MetaData metaData = new MetaData();
                metaData.setUrl(url);
                String type = response.contentType();
                if (type != null && !type.contains("html") && !type.contains("xml")) {
                    // A file (a video, an image) has no page to read: its name is the title.
                    metaData.setTitle(Uri.parse(url).getLastPathSegment());
                    metaData.setDescription("");
                    metaData.setImageurl("");
                    mainHandler.post(() -> listener.onData(metaData));
                    return;
                }
                Document document = response.parse();
                metaData.setTitle(firstNonEmpty(metaContent(document, "og:title", false), document.title()));
                metaData.setDescription(firstNonEmpty(metaContent(document, "og:description", false),
                        metaContent(document, "description", false)));
                String image = metaContent(document, "og:image", true);
                if (TextUtils.isEmpty(image)) {
                    Element firstImage = document.selectFirst("img[src]");
                    image = firstImage == null ? "" : firstImage.absUrl("src");
                }
                metaData.setImageurl(image);
                mainHandler.post(() -> listener.onData(metaData));
            } catch (Exception e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }).start();
    }

    /**
     * The content of the first meta tag whose property or name is the given one, or "".
     */
    private static String metaContent(Document document, String key, boolean absoluteUrl) {
        for (Element meta : document.select("meta[content]")) {
            if (key.equalsIgnoreCase(meta.attr("property")) || key.equalsIgnoreCase(meta.attr("name"))) {
                String content = absoluteUrl ? meta.absUrl("content") : meta.attr("content").trim();
                if (!TextUtils.isEmpty(content)) {
                    return content;
                }
            }
        }
        return "";
    }

    private static String firstNonEmpty(String first, String second) {
        return !TextUtils.isEmpty(first) ? first : (second == null ? "" : second.trim());
    }
}
