/*
 * Shows a micro app's web page inside a WebView. onCreate first sets up the WebView, then
 * getMicroApp reads the intent extras and colors the screen from the micro app, then loadApp loads
 * the page. That order matters because loadApp reads the link and mMicroApp fields that
 * getMicroApp fills. A "link" extra takes priority over the micro app's own link, and either one
 * is requested with an x-mysaytoken header built from MySayToken. A loader view shows while the
 * page loads. When the page finishes, the WebView replaces the loader and, if an entity name and
 * id were passed, the page's MicroAppShare function is called with them. Page script can call exit
 * and share through an object named Android.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.Microapp;
import com.belvidex.mysayapp.mysay.model.MySayToken;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class MicroAppActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.loader)
    LinearLayout mLoader;
    @BindView(R.id.cancel_button)
    TextView mCancelBtn;
    @BindView(R.id.loader_text)
    TextView mLoaderText;
    @BindView(R.id.loader_progress)
    ProgressBar mLoaderProgress;
    @BindView(R.id.image_view)
    ImageView mImageView;
    @BindView(R.id.content)
    FrameLayout mContent;


    /**
     * getMicroApp fills these from intent extras; MicroAppShare needs both mEntityName and
     * mEntityId.
     */
    private Microapp mMicroApp;
    private String link;
    private String mEntityName,mEntityId;

    /**
     * Passes only the micro app, so no MicroAppShare call is made after the page loads.
     */
    public static void start(Context context, Microapp microApp) {
        Intent starter = new Intent(context, MicroAppActivity.class);
        starter.putExtra("mysay.mMicroApp", microApp);
        context.startActivity(starter);
    }

    /**
     * Also passes an entity name and id, which onPageFinished hands to the page when both are
     * non-empty.
     */
    public static void start(Context context, Microapp microApp, String entityName, String entityId) {
        Intent starter = new Intent(context, MicroAppActivity.class);
        starter.putExtra("mysay.mMicroApp", microApp);
        starter.putExtra("mysay.mMicroApp.entityName", entityName);
        starter.putExtra("mysay.mMicroApp.entityId", entityId);
        context.startActivity(starter);
    }

    @OnClick(R.id.cancel_button)
    void onCancelClick() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // makeWebView runs first so the clients and the JavaScript interface are in place before
        // loadApp starts a request.
        makeWebView();
        getMicroApp();
        loadApp();
    }



    private void getMicroApp() {
        // When present, this extra is used by loadApp instead of the micro app's link; neither
        // start method sets it.
        link = getIntent().getStringExtra("link");
        mMicroApp = getIntent().getParcelableExtra("mysay.mMicroApp");
        mEntityId = getIntent().getStringExtra("mysay.mMicroApp.entityId");
        mEntityName = getIntent().getStringExtra("mysay.mMicroApp.entityName");
        // Without a micro app the screen keeps its default colors; loadApp still runs and can use
        // link.
        if (mMicroApp == null) return;
        // The micro app's colors must be strings that Color.parseColor accepts, such as #RRGGBB.
        mContent.setBackgroundColor(Color.parseColor(mMicroApp.getPrimaryColor()));

        // make status bar color match the micro app's primary color
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Asks for dark status bar icons and tells the window to draw the bar background, so
            // setStatusBarColor takes effect.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(mMicroApp.getPrimaryColor()));

        }

        mLoaderText.setTextColor(Color.parseColor(mMicroApp.getSecondaryColor()));
        mCancelBtn.setTextColor(Color.parseColor(mMicroApp.getSecondaryColor()));

        // color the progress bar
        Drawable drawable = mLoaderProgress.getIndeterminateDrawable();
        // LightingColorFilter multiplies each RGB channel by 0 and then adds the secondary color,
        // while alpha is kept. So the drawable becomes a flat fill: with #3366CC, every pixel's
        // RGB becomes 0x33, 0x66, 0xCC.
        if (drawable != null)
            drawable.setColorFilter(new LightingColorFilter(0xFF000000, Color.parseColor(mMicroApp.getSecondaryColor())));
        Drawable background = mCancelBtn.getBackground();
        if (background != null)
            background.setColorFilter(new LightingColorFilter(0xFF000000, Color.parseColor(mMicroApp.getSecondaryColor())));

        try {
            // Loads the sign-in image cropped to a circle; the same drawable shows while the image
            // is pending and if it fails.
            Picasso.get().load(mMicroApp.getSignin_image()).transform(new CropCircleTransformation()).placeholder(R.drawable.bg_microapp_img).error(R.drawable.bg_microapp_img).fit().centerCrop().into(mImageView);
        } catch (Exception e) {
        }
    }

    private void loadApp() {
        // link wins over the micro app's link; only the micro app path logs the screen key.
        if (!TextUtils.isEmpty(link)) {
            mWebView.setVisibility(View.GONE);
            mLoader.setVisibility(View.VISIBLE);
            // WebView sends these extra headers only with this first request, not with later
            // navigations inside the page.
            Map<String, String> headers = new HashMap<>();
            MySayToken mMySayToken = new MySayToken(this);
            String token = mMySayToken.toBase64();
            headers.put("x-mysaytoken", token);
            mWebView.loadUrl(link, headers);

        } else {
            if (mMicroApp != null && !TextUtils.isEmpty(mMicroApp.getLink())) {
                mWebView.setVisibility(View.GONE);
                mLoader.setVisibility(View.VISIBLE);
                Map<String, String> headers = new HashMap<>();
                MySayToken mySayToken = new MySayToken(this);
                String token = mySayToken.toBase64();
                headers.put("x-mysaytoken", token);
                mWebView.loadUrl(mMicroApp.getLink(), headers);
                Util.logKey(this, "microapp_screen");


            } else {
                // Neither link is usable, so the loader and WebView stay as the layout set them.
                Toast.makeText(MicroAppActivity.this, "The web address is not valid", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void makeWebView() {
        // The view client handles page completion and in-page navigation; the chrome client
        // ignores progress.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        final WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes WebAppInterface to page script as window.Android; only its @JavascriptInterface
        // methods can be called.
        mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.clearView();
        mWebView.destroy();
        // onPageFinished checks for null, so a callback that arrives after destroy does nothing.
        mWebView = null;
        try {
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Page JavaScript calls these methods; WebView runs such calls on a background thread, not the
     * UI thread.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /**
         * this is used to close the microapp from the web
         */
        @JavascriptInterface
        public void exit() {
            // Closes this activity, which ends the micro app.
            finish();
        }

        @JavascriptInterface
        public void share(String text) {
            // Opens the system chooser to share the given text as plain text.
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself, so navigation stays inside
            // this screen.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
                mLoader.setVisibility(View.GONE);
                // MicroAppShare runs only when both entity extras are non-empty.
                if (!TextUtils.isEmpty(mEntityName) && !TextUtils.isEmpty(mEntityId)) {
                    // quote the values so they are passed as JavaScript string literals
                    mWebView.evaluateJavascript("javascript:MicroAppShare(" + JSONObject.quote(mEntityName) + "," + JSONObject.quote(mEntityId) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            // The page's return value arrives as a JSON string and is only logged.
                            if (value!=null) {
                                Log.d("MicroAppShare", value);
                            }
                        }
                    });
                }

            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        /**
         * Progress updates are ignored; the loader stays until onPageFinished.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }
    }


}
