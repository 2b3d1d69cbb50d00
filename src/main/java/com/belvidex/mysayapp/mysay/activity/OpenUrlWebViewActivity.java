/*
 * Opens the URL from the "url" extra in a WebView with JavaScript on, showing load progress in a
 * progress bar. The header shows a close button, plus the URL and a share button when a URL is
 * given. onCreate reads the extra, then calls setHeader and then setWebView. Both use the same url
 * field, so an empty URL gives a header with only the close button and loads no page.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.MySayToken;
import com.belvidex.mysayapp.mysay.ui.MySayHeaderWebView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OpenUrlWebViewActivity extends BaseActivity {

    @BindView(R.id.header)
    MySayHeaderWebView header;
    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Stays "" when the intent has no "url" extra; both setHeader and setWebView then skip their
     * URL steps.
     */
    String url = "";

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        Map<String, String> headers = new HashMap<>();

        // The user's token goes only to the app's own sites over https; other pages open without it.
        Uri uri = Uri.parse(url);
        // The host is lowercased, and a URL without a host becomes "".
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase(Locale.US);
        if ("https".equalsIgnoreCase(uri.getScheme()) && (host.endsWith(".mysayapp.com") || host.endsWith(".mysayweb.com"))) {
            MySayToken mySayToken = new MySayToken(this);
            headers.put("x-mysaytoken", mySayToken.toBase64());
        }
        if (!url.isEmpty()) {
            // The headers are passed with this one request only.
            webView.loadUrl(url, headers);
        }


    }

    /**
     * Keeps every navigation inside the WebView. The request overload defers to super, which calls
     * the string overload, and that overload here returns false.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar when a page finishes; onPageStarted shows it again and resets it to 0
            // for the next page.
            progressBar.setVisibility(View.GONE);

            progressBar.setProgress(100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);

            progressBar.setProgress(0);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress runs from 0 to 100 while a page loads.
            progressBar.setProgress(progress);

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_url_web_view);
        ButterKnife.bind(this);
        // The field is replaced only when the extra is present.
        if (getIntent() != null && getIntent().hasExtra("url"))
            url = getIntent().getStringExtra("url");
        setHeader(url);
        setWebView();
    }

    /**
     * The close button is always set; the URL title and share button are added only for a
     * non-empty URL. Share sends the URL as plain text through a chooser.
     */
    public void setHeader(String mUrl) {
        header.setStartButton(R.drawable.baseline_close_white_24);
        if (!mUrl.isEmpty()) {
            header.setCenterTextViewTextSize(15);
            header.setCenterButton(mUrl);
            header.setEndButton(getString(R.string.share_url));
            header.setEndClickListener(v -> {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, mUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share"));
            });
        }
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing acts like the back key.
                onBackPressed();
            }
        });

    }
}
