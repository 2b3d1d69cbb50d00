/*
 * Screen announcing a feature with two ways out: the close button and the done area. Both set
 * RESULT_OK and finish, and done first opens ShareReferralActivity. On create, the status bar is
 * turned white with dark icons.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;

public class NewFeatureActivity extends AppCompatActivity {

    @BindView(R.id.done_layout)
    RelativeLayout doneLayout;
    @BindView(R.id.close_button)
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feature);
        ButterKnife.bind(this);

        setStatusBarColor(R.color.white);

        // The close button returns the same result as done, so the caller cannot tell which one
        // was pressed.
        closeButton.setOnClickListener(v -> {
            setResult(Activity.RESULT_OK);
            finish();
        });


        doneLayout.setOnClickListener(v -> {
            // The referral screen is started before this one finishes, so it takes over as this
            // screen closes.
            startActivity(new Intent(this, ShareReferralActivity.class));
            setResult(Activity.RESULT_OK);
                    finish();
        });

    }

    /**
     * Takes a colour resource id and runs only on Lollipop and later. The light-status-bar flag
     * gives dark icons for a light bar.
     */
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // This flag is needed for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }
}
