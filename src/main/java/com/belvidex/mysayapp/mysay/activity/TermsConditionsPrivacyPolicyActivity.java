/*
 * Shows the terms and conditions and the privacy policy in two WebViews stacked under a two-tab
 * switcher. onCreate starts loading both pages at once and then shows the terms tab, or the
 * privacy tab when the launching intent's "type" extra equals "privacy", ignoring case. switchTab
 * is the single place that keeps the header title, tab backgrounds, tab text colours and WebView
 * visibility consistent with each other. The two tab click handlers call it and log an analytics
 * key through Util.logKey.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Objects;

public class TermsConditionsPrivacyPolicyActivity extends BaseActivity {

    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.terms_conditions_webview)
    WebView termsConditionsWebView;
    @BindView(R.id.privacy_policy_webview)
    WebView privacyPolicyWebView;
    @BindView(R.id.terms_linearlayout)
    LinearLayout termsLinearLayout;
    @BindView(R.id.privacy_linearlayout)
    LinearLayout privacyLinearLayout;
    @BindView(R.id.terms_textview)
    TextView termsTextView;
    @BindView(R.id.privacy_textview)
    TextView privacyTextView;

    /**
     * Tab identifiers accepted by switchTab; any other value is ignored there.
     */
    private static final int TERMS = 1;
    private static final int PRIVACY = 2;

    private void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.terms_conditions));
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Visibility is toggled rather than content reloaded, so each page keeps its scroll position
     * when the user switches back.
     */
    private void switchTab(int from) {
        if (from == TERMS) {
            header.setCenterButton(getResources().getString(R.string.terms_conditions));
            // The selected tab gets the "selected" drawable and white text and the other tab gets
            // the plain drawable and black text, so exactly one tab looks active.
            termsLinearLayout.setBackground(getResources().getDrawable(R.drawable.tab_selector_left_selected));
            privacyLinearLayout.setBackground(getResources().getDrawable(R.drawable.tab_selector_right));
            termsTextView.setTextColor(getResources().getColor(R.color.white));
            privacyTextView.setTextColor(getResources().getColor(R.color.black));
            termsConditionsWebView.setVisibility(View.VISIBLE);
            privacyPolicyWebView.setVisibility(View.GONE);
        } else if (from == PRIVACY) {
            header.setCenterButton(getResources().getString(R.string.privacy_policy));
            privacyLinearLayout.setBackground(getResources().getDrawable(R.drawable.tab_selector_right_selected));
            termsLinearLayout.setBackground(getResources().getDrawable(R.drawable.tab_selector_left));
            privacyTextView.setTextColor(getResources().getColor(R.color.white));
            termsTextView.setTextColor(getResources().getColor(R.color.black));
            privacyPolicyWebView.setVisibility(View.VISIBLE);
            termsConditionsWebView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions_privacy_policy);
        ButterKnife.bind(this);
        setHeader();
        Util.logKey(TermsConditionsPrivacyPolicyActivity.this, "terms_screen");
        termsConditionsWebView.getSettings().setBuiltInZoomControls(true);
        privacyPolicyWebView.getSettings().setBuiltInZoomControls(true);
        // Returning false from shouldOverrideUrlLoading lets each WebView load followed links
        // itself instead of passing them to another app.
        privacyPolicyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        termsConditionsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        // Both pages start loading now, so switching tabs later shows an already loaded page.
        termsConditionsWebView.loadUrl(getResources().getString(R.string.terms_conditions_url));
        privacyPolicyWebView.loadUrl(getResources().getString(R.string.privacy_policy_url));
        // Terms is the default tab; the check below may switch to privacy straight away.
        switchTab(TERMS);
        if (getIntent() != null && getIntent().hasExtra("type")) {
            // requireNonNull throws if the "type" extra exists but holds null; values other than
            // "privacy" keep the terms tab.
            if (Objects.requireNonNull(getIntent().getStringExtra("type")).equalsIgnoreCase("privacy")) {
                switchTab(PRIVACY);
            }
        }
    }

    /**
     * Wired by the view binding class below; logs a separate analytics key for each tab.
     */
    @OnClick(R.id.terms_linearlayout)
    public void onTermsClick() {
        switchTab(TERMS);
        Util.logKey(TermsConditionsPrivacyPolicyActivity.this, "terms_termsandconditions_button");
    }

    @OnClick(R.id.privacy_linearlayout)
    public void onPrivacyClick() {
        switchTab(PRIVACY);
        Util.logKey(TermsConditionsPrivacyPolicyActivity.this, "terms_privacypolicy_button");

    }
}
