/*
 * Shows a full-screen reward dialog built from Intent extras, then closes with RESULT_OK when the
 * user taps either the close icon or the action button. onCreate binds the views and sets the
 * listeners. It then copies each extra that is present into a String field, and only after that
 * calls initDialog, which fills or hides each view from those fields. Both taps send an optional
 * background request to the callback URL before finishing. The action button may also route
 * elsewhere according to the redirect extra, and creating the activity asks MilesManager to
 * initialize miles from the server.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.belvidex.mysayapp.mysay.utils.Util;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WonPointsActivity extends AppCompatActivity {

    /**
     * Intent extra keys a caller uses to fill the dialog; several keys ending in _URL carry plain
     * display text rather than addresses, as onCreate and initDialog use them.
     */
    public static final String CALLBACK_URL = "callback_url";
    public static final String CONTENT_URL = "content_url";
    public static final String TITLE_URL = "title_url";
    public static final String VALUE_URL = "value_url";
    public static final String BUTTON_URL = "button_url";
    public static final String SUP_URL = "sup_url";
    public static final String IMAGE_URL = "image_url";
    public static final String DISCLAIMER_TEXT = "disclaimer_text";
    public static final String REDIRECT = "redirect";
    /**
     * Each field stays null when its extra is absent, and initDialog treats null the same as an
     * empty string.
     */
    String callbackUrl;
    String contentText;
    String supText;
    String buttonText;
    String pointsText;
    String titleText;
    String imageUrl;
    String disclaimerText;
    String redirect;
    @BindView(R.id.background_image)
    ImageView backgroundImage;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.content_text_view)
    TextView contentTextView;
    @BindView(R.id.points_text_view)
    TextView pointsTextView;
    @BindView(R.id.sup_text_view)
    TextView supTextView;
    @BindView(R.id.got_it_layout)
    RelativeLayout gotItLayout;
    @BindView(R.id.got_it_text_view)
    TextView gotItTextView;
    @BindView(R.id.close_button)
    ImageView closeButton;
    @BindView(R.id.disclaimer_text_view)
    TextView disclaimerTextView;
    private MilesManager milesManager;

    /**
     * Must run after the extras are copied into the fields; every view whose text is empty or null
     * is set to GONE instead of being left with layout defaults.
     */
    private void initDialog() {
        // The first else pairs with the "error" check and the second else with this emptiness
        // check, so an empty image URL hides the image entirely.
        if (!TextUtils.isEmpty(imageUrl))
            if (imageUrl.equalsIgnoreCase("error")) {
                backgroundImage.setImageResource(R.drawable.error_image_popup);
            } else {
                Util.ImageLoader.loadImage(this, imageUrl, backgroundImage, R.drawable.popup_dialog_image_placeholder, R.drawable.broken_image_placeholder);
            }
        else
            backgroundImage.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(titleText))
            titleTextView.setText(titleText);
        else
            titleTextView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(contentText))
            contentTextView.setText(contentText);
        else
            contentTextView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(buttonText))
            gotItTextView.setText(buttonText);
        else
            gotItTextView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(pointsText))
            pointsTextView.setText(pointsText);
        else
            pointsTextView.setVisibility(View.GONE);

        // The superscript text is shown only beside a visible points value, so a missing points
        // extra also hides supText even when it is set.
        if (!TextUtils.isEmpty(supText) && pointsTextView.getVisibility() == View.VISIBLE)
            supTextView.setText(supText);
        else
            supTextView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(disclaimerText))
            disclaimerTextView.setText(disclaimerText);
        else
            disclaimerTextView.setVisibility(View.GONE);
    }

    /**
     * Fire-and-forget: enqueue runs the request asynchronously, so finish() in the click handlers
     * does not wait for it, and the response body and any failure are ignored.
     */
    private void callISawTheDialog() {
        MyApplication.getAPI(this).backgroundCall(callbackUrl).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.e("", "");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("", "");
            }
        });
    }

    private void setStatusBarColor(int colorId) {
        // Check build version, must be gte 21
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The light status bar flag asks for dark status bar icons, which keeps them readable
            // against the white bar set by the caller.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(colorId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_won_points);

        // Binding must come after setContentView, because the bindings search the window's decor
        // view for the ids.
        ButterKnife.bind(this);

        setStatusBarColor(R.color.white);

        // The listeners read the fields only when tapped, so registering them before the extras
        // are parsed is fine.
        closeButton.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(callbackUrl))
                callISawTheDialog();
            setResult(RESULT_OK);
            finish();
        });

        gotItTextView.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(callbackUrl))
                callISawTheDialog();

            // Only "vote" and "invite" change navigation; any other value, or none, just closes
            // the dialog.
            if (!TextUtils.isEmpty(redirect))
                switch (redirect) {
                    case "vote":
                        // A local broadcast rather than an Intent to an activity, so only
                        // receivers registered in this process, presumably the launcher screen,
                        // can switch to the ANSWER fragment.
                        LocalBroadcastManager.getInstance(WonPointsActivity.this).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.GOTO")
                                .putExtra("com.belvidex.mysayapp.mysay.extra.FRAGMENT", LauncherActivity.FRAGMENT.ANSWER));
                        break;
                    case "invite":
                        startActivity(new Intent(this, ShareReferralActivity.class));
                        break;
                }
            setResult(RESULT_OK);
            finish();
        });

        // If there were no Intent, initDialog would never run and every view would keep its layout
        // defaults.
        if (getIntent() != null) {
            if (getIntent().hasExtra(IMAGE_URL))
                imageUrl = getIntent().getStringExtra(IMAGE_URL);

            if (getIntent().hasExtra(TITLE_URL))
                titleText = getIntent().getStringExtra(TITLE_URL);

            if (getIntent().hasExtra(CONTENT_URL))
                contentText = getIntent().getStringExtra(CONTENT_URL);

            if (getIntent().hasExtra(BUTTON_URL))
                buttonText = getIntent().getStringExtra(BUTTON_URL) ;

            if (getIntent().hasExtra(VALUE_URL))
                pointsText = getIntent().getStringExtra(VALUE_URL);

            if (getIntent().hasExtra(SUP_URL))
                supText = getIntent().getStringExtra(SUP_URL);

            if (getIntent().hasExtra(CALLBACK_URL))
                callbackUrl = getIntent().getStringExtra(CALLBACK_URL);

            if (getIntent().hasExtra(DISCLAIMER_TEXT))
                disclaimerText = getIntent().getStringExtra(DISCLAIMER_TEXT);

            if (getIntent().hasExtra(REDIRECT))
                redirect = getIntent().getStringExtra(REDIRECT);

            initDialog();

            // Runs after the dialog is filled, so the server request does not delay what the user
            // sees.
            milesManager = new MilesManager(this, null);
            milesManager.initializeMilesFromServer();
        }
    }
}
