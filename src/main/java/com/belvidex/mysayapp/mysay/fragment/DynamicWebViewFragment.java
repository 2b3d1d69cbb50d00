package com.belvidex.mysayapp.mysay.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;

/**
 * Shows the page at url in an embedded WebView, with a progress bar during each main-frame load.
 */
public class DynamicWebViewFragment extends TransitionHelper.BaseFragment {

    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.loading_progress_bar)
    ProgressBar progressBar;

    /**
     * Used by the system to recreate the fragment; the url then comes from the arguments.
     */
    public DynamicWebViewFragment() {
    }

    /**
     * The url is kept in the arguments and is loaded when the view is created.
     */
    public DynamicWebViewFragment(String url) {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        setArguments(arguments);
    }

    /**
     * Extending {@link android.webkit.WebViewClient} class to set the
     * tasks we need to do after loading web page, like hiding the progress bar.
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Notify the host application that a page has finished loading. This method is called
         * only for main frame. When onPageFinished() is called, the rendering picture may not
         * be updated yet.
         *
         * @param view The WebView that is initiating the callback.
         * @param url  The url of the page.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden once the main frame finishes. Progress only ever goes from 0 to
            // 100, with no steps in between.
            progressBar.setVisibility(View.GONE);
            progressBar.setProgress(100);
        }

        /**
         * Notify the host application that a page has started loading. This method
         * is called once for each main frame load so a page with iframes or
         * framesets will call onPageStarted one time for the main frame.
         *
         * @param view    The WebView that is initiating the callback.
         * @param url     The url to be loaded.
         * @param favicon The favicon for this page if it already exists in the
         *                database.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar shows again for every main-frame load, including links followed inside the
            // view.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        /**
         * Give the host application a chance to take over the control when a new
         * url is about to be loaded in the current WebView.
         *
         * @param view The WebView that is initiating the callback.
         * @param url  The url to be loaded.
         * @return True if the host application wants to leave the current WebView
         * and handle loading the new url or false otherwise.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView, and returning true stops the default
            // handling.
            view.loadUrl(url);
            return true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeAndLoadWebView() {
        // A max of 100 matches the 0 and 100 set in the page callbacks.
        progressBar.setMax(100);
        // The client must be set before loadUrl so the first page also shows and hides the bar.
        webView.setWebViewClient(new MyWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getArguments().getString("url"));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_web_view, container, false);
        ButterKnife.bind(this, view);
        initializeAndLoadWebView();
        return view;
    }
}
