/*
 * Lets the user enter a referral code and submit it to the server. On open it may show a popup
 * carried in the "app_status_extras" extra and prefill the field from "referral_code". Submitting
 * non-empty text calls the redeem API behind a blocking progress indicator. On success it opens
 * the won-points screen for a result and closes itself if that screen returns RESULT_OK; otherwise
 * it shows the server's error message.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.Extras;
import com.belvidex.mysayapp.mysay.model.RedeemReferralCodeResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemCodeActivity extends BaseActivity {
    /**
     * Request code that links the won-points screen's result back to onActivityResult.
     */
    private static final int OPEN_SUCCESS_DIALOG = 135;
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.redeem_code)
    EditText redeemCodeEditText;
    @BindView(R.id.submit_layout)
    RelativeLayout submitButton;

    private ProgressUtil mProgressUtil;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_redeem_code);
        ButterKnife.bind(this);

        setHeader();
        mProgressUtil = ProgressUtil.newInstance(this);
        // The progress indicator cannot be dismissed by the user, so the request cannot be
        // submitted again while it is pending.
        mProgressUtil.setCancelable(false);

        // A popup carried in the extra is launched at once, on top of this screen.
        if(getIntent().hasExtra("app_status_extras")){
            Extras extras = (Extras) getIntent().getSerializableExtra("app_status_extras");
            if (extras!=null)
                handleAppStatusExtras(extras);
        }

        if (getIntent() != null && getIntent().hasExtra("referral_code")) {
            // Only prefills the field; the user still has to press submit.
            redeemCodeEditText.setText(getIntent().getStringExtra("referral_code"));
        }

        submitButton.setOnClickListener(view -> {
            // TextUtils.isEmpty is true only for null or zero length, so a code made only of
            // spaces is still sent.
            if (!TextUtils.isEmpty(redeemCodeEditText.getText().toString()))
                redeemPromoCode(redeemCodeEditText.getText().toString());
        });
    }


    private void redeemPromoCode(String promoCode) {
        mProgressUtil.showProgress();
        MyApplication.getAPI(this).redeemReferralCode(promoCode).enqueue(new Callback<RedeemReferralCodeResponse>() {
            @Override
            public void onFailure(Call<RedeemReferralCodeResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(RedeemCodeActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<RedeemReferralCodeResponse> call, Response<RedeemReferralCodeResponse> response) {
                mProgressUtil.hideProgress();
                // Both an HTTP success and a true status flag in the body are required; a success
                // reply with status false goes to the error branch.
                if (response.isSuccessful() && response.body().isStatus()) {
                    Intent intent = Util.makeWonPointsActivityIntent(RedeemCodeActivity.this,
                            response.body().getGeneralPopup().getBackgroundImage(),
                            response.body().getGeneralPopup().getTitle(),
                            response.body().getGeneralPopup().getDescription(),
                            response.body().getGeneralPopup().getValue(),
                            response.body().getGeneralPopup().getButton_text(),
                            response.body().getGeneralPopup().getSup(),
                            response.body().getGeneralPopup().getCallback(),
                            response.body().getGeneralPopup().getDisclaimer(),
                            response.body().getGeneralPopup().getRedirect());

                    // Started for a result so this screen closes only when the success screen
                    // reports RESULT_OK.
                    startActivityForResult(intent, OPEN_SUCCESS_DIALOG);
                } else {
                    // The message shown is parsed from the error body of the reply.
                    Toast.makeText(RedeemCodeActivity.this,
                            Util.ErrorResponseParser.getStatusError(RedeemCodeActivity.this, response.errorBody()).getMessage(),
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void handleAppStatusExtras(Extras extras){
        if (extras == null || extras.getGeneralPopup()==null)
            return;

        // Only the "popup" type is handled; any other type does nothing.
        String type = extras.getGeneralPopup().getType();
        switch (type) {
            case "popup":{
                Util.startWonPointsActivity(this,
                        extras.getGeneralPopup().getBackgroundImage(),
                        extras.getGeneralPopup().getTitle(),
                        extras.getGeneralPopup().getDescription(),
                        extras.getGeneralPopup().getValue(),
                        extras.getGeneralPopup().getButton_text(),
                        extras.getGeneralPopup().getSup(),
                        extras.getGeneralPopup().getCallback(),
                        extras.getGeneralPopup().getDisclaimer(),
                        extras.getGeneralPopup().getRedirect());
            }
        }
    }


    private void setHeader() {

        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);

        header.setCenterButton(getResources().getString(R.string.redeem_code));

        header.setStartClickListener(view -> onBackPressed());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as backing out of the success screen, leaves this screen open for
        // another code.
        if(requestCode==OPEN_SUCCESS_DIALOG && resultCode==RESULT_OK){
            try{
                finish();
            }catch (Exception e){}
        }
    }
}
