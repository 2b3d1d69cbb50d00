/*
 * Shows a popup described by a Popup object that the launching intent passes under "popup": a
 * background image, a title, a description and a countdown. onCreate inflates the layout, binds
 * the views through ButterKnife, then reads the extra and fills the views in initData. Both ways
 * out, the close button and the back key, cancel the countdown timer before the screen goes away.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.Popup;
import com.belvidex.mysayapp.mysay.ui.CountDownTimerPopUpElement;
import com.belvidex.mysayapp.mysay.utils.Util;

public class PopUpDialogActivity extends AppCompatActivity {


    @BindView(R.id.close_button_image_view)
    ImageView closeButtonImageView;
    @BindView(R.id.background_image_view)
    ImageView backgroundImageView;
    @BindView(R.id.count_down_timer_pop_up_element)
    CountDownTimerPopUpElement countDownTimerPopUpElement;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.description_text_view)
    TextView descriptionTextView;

    /**
     * The countdown element's timer is cancelled first, then super finishes the activity.
     */
    @Override
    public void onBackPressed() {
        countDownTimerPopUpElement.cancelTimer();
        super.onBackPressed();
    }

    /**
     * Holds the popup's id once initData has run; it stays 0 when no "popup" extra was passed.
     */
    private int id = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_up_dialog);
        // ButterKnife.bind uses PopUpDialogActivity_ViewBinding to fill the @BindView fields, so
        // it must follow setContentView, or the views would not exist yet.
        ButterKnife.bind(this);
        getPopUpData();
    }

    private void getPopUpData() {
        // Without the extra, nothing is filled and the views keep their layout defaults; the cast
        // requires the extra to be a Popup.
        if (getIntent() != null && getIntent().hasExtra("popup")) {
            Popup mPopup = (Popup) getIntent().getSerializableExtra("popup");
            initData(mPopup);
        }
    }

    private void initData(Popup mPopup) {
        id = mPopup.getId();

        // Returning false from both listener methods lets Glide carry on with its normal handling,
        // so the loaded image or the failure still reaches backgroundImageView.
        Util.ImageLoader.loadImage(this, mPopup.getBackgroundImage(), new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }, backgroundImageView);
        titleTextView.setText(mPopup.getTitle());
        descriptionTextView.setText(mPopup.getDescription());
        countDownTimerPopUpElement.setTimer(mPopup.getCountTo());
        closeButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopUpDialogActivity.this.countDownTimerPopUpElement.cancelTimer();
                PopUpDialogActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
