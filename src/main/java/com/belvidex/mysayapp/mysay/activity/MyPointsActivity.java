/*
 * Shows the user's rewards page in an in-app WebView with JavaScript enabled, under a header whose
 * close button goes back. The page address comes from the intent, with a fixed default; a token
 * header is attached only when that address is the rewards host over https. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, shows a banner when the connection
 * drops and another when it returns. When it returns, the page is also reloaded and the banner
 * hides after a second.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.MySayToken;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class MyPointsActivity extends BaseActivity {
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.internet_status_relative_layout)
    RelativeLayout internetStatusRelativeLayout;
    @BindView(R.id.internet_status_text)
    SizeAdjustingTextView internetStatusText;

    private BroadcastReceiver broadcastReceiver;
    private final Handler internetStatusHandler = new Handler();
    /**
     * Set in onCreate before setWebView runs. When the intent has no link extra, it falls back to
     * the default rewards URL.
     */
    private String rewardsLink = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            if (getIntent().hasExtra("rewards_share_link")) {
                rewardsLink = getIntent().getStringExtra("rewards_share_link");
            } else {
                rewardsLink = "https://rewards.example";
            }
        } else {
            rewardsLink = "https://rewards.example";
        }
        setHeader();
        setWebView();
        Util.logKey(this, "points_screen");

        // Each internet-status broadcast updates the banner. Status 0 shows a red lost-connection
        // banner, 2 shows a green banner and reloads the page, and 1, any other value or a missing
        // extra hides it.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("send_internet_broadcast")) {
                    int internetStatus = intent.getIntExtra("internet_status", -1);
                    // Cancels a pending hide from an earlier reconnect, so a newer status is not
                    // hidden by an old timer.
                    internetStatusHandler.removeCallbacksAndMessages(null);
                    if (internetStatus != -1) {
                        switch (internetStatus) {
                            case 0:
                                internetStatusRelativeLayout.setVisibility(View.VISIBLE);
                                internetStatusRelativeLayout.setBackgroundColor(getResources().getColor(R.color.red));
                                internetStatusText.setText(getResources().getString(R.string.network_connection_lost));
                                break;
                            case 1:
                                internetStatusRelativeLayout.setVisibility(View.GONE);
                                break;
                            case 2:
                                internetStatusRelativeLayout.setVisibility(View.VISIBLE);
                                internetStatusRelativeLayout.setBackgroundColor(getResources().getColor(R.color.green));
                                internetStatusText.setText(getResources().getString(R.string.connection_is_back));
                                webView.reload();
                                // The reconnect banner stays visible for 1000 ms, then hides.
                                internetStatusHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        internetStatusRelativeLayout.setVisibility(View.GONE);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        }, 1500);

                                    }
                                }, 1000);
                                break;
                            default:
                                internetStatusRelativeLayout.setVisibility(View.GONE);
                                break;
                        }
                    } else {
                        internetStatusRelativeLayout.setVisibility(View.GONE);
                    }
                }
            }
        };
        // Listens only for the "send_internet_broadcast" action, through the app-local broadcast
        // manager. onDestroy removes the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("send_internet_broadcast"));
    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    public void setHeader() {
        header.setEndButton(getResources().getString(R.string.close));
        header.setCenterButton(getResources().getString(R.string.manage_points));
        header.setEndClickListener(v -> onBackPressed());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Also covers an intent extra that is present but empty, which the onCreate fallback does
        // not catch.
        String link = !TextUtils.isEmpty(rewardsLink) ? rewardsLink : "https://rewards.example";
        Map<String, String> extraHeaders = new HashMap<>();
        // The token header is added only for the rewards host. It goes only with this initial
        // loadUrl request.
        if (isRewardsHost(link)) {
            extraHeaders.put("x-mysaytoken", new MySayToken(MyPointsActivity.this).toBase64());
        }
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.loadUrl(link, extraHeaders);
    }

    private boolean isRewardsHost(String link) {
        Uri uri = Uri.parse(link);
        String rewardsHost = Uri.parse("https://rewards.example").getHost();
        return "https".equalsIgnoreCase(uri.getScheme())
                && rewardsHost != null
                && rewardsHost.equalsIgnoreCase(uri.getHost());
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link loading inside this WebView instead of handing it
            // to another app.
            return false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    }
}
