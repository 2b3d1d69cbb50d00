/*
 * Shows a SIM problem screen chosen by the "sim_problem" extra and, for an unsupported SIM, lets
 * the user grant READ_PHONE_STATE. Once the permission is granted, it fetches the supported
 * countries from the server and saves their codes as one comma-separated string. When that list is
 * not empty, it hands the list to SelectCountryActivity and closes itself. A denied request leads
 * to a dialog that either asks again or opens the app's system settings. The progress dialog is
 * shown before the network call and hidden in both callbacks.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.managers.SIMCardManager;
import com.belvidex.mysayapp.mysay.model.SupportedCountry;
import com.belvidex.mysayapp.mysay.model.UpdateCountriesResponse;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SIMProblemActivity extends BaseActivity {

    @BindView(R.id.sim_image_view)
    ImageView simImageView;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.content_text_view)
    TextView contentTextView;
    @BindView(R.id.giving_permission_text_view)
    TextView givingPermissionTextView;
    @BindView(R.id.enable_button)
    RelativeLayout enableButton;

    /**
     * Values of the "sim_problem" extra; each picks one branch in handleScreenType.
     */
    public static final String SIM_NOT_SUPPORTED = "sim_not_supported";
    public static final String NO_SIM = "no_sim";

    /**
     * Keys of intent extras that replace the layout's title and body text; SelectCountryActivity
     * reads the same keys.
     */
    public static final String TITLE_TEXT = "title_text";
    public static final String CONTENT_TEXT = "content_text";


    private ProgressUtil mProgressUtil;


    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the request made by
     * askForPermission.
     */
    private static final int ASK_FOR_PERMISSION_REQUEST_CODE = 0x81;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_i_m_problem);
        ButterKnife.bind(this);
        mProgressUtil = ProgressUtil.newInstance(this);
        mProgressUtil.setCancelable(false);

        // Must run after ButterKnife.bind, because it writes to the bound views.
        handleScreenType();

    }

    private void handleScreenType() {


        // Nothing changes unless the intent carries a non-null "sim_problem" value; a value other
        // than the two constants leaves the layout as inflated.
        if (getIntent() != null && getIntent().hasExtra("sim_problem") && getIntent().getStringExtra("sim_problem") != null) {
            switch (Objects.requireNonNull(getIntent().getStringExtra("sim_problem"))) {
                case SIM_NOT_SUPPORTED:
                    if (getIntent().hasExtra(TITLE_TEXT)) {
                        titleTextView.setText(getIntent().getStringExtra(TITLE_TEXT));
                    }
                    if (getIntent().hasExtra(CONTENT_TEXT)) {
                        contentTextView.setText(getIntent().getStringExtra(CONTENT_TEXT));
                    }
                    // The enable button and its note are shown and wired only while the permission
                    // is missing; with it already granted, the button gets no click listener.
                    if (!SIMCardManager.doesHaveReadPhoneStatePermission(this)) {
                        enableButton.setVisibility(View.VISIBLE);
                        givingPermissionTextView.setVisibility(View.VISIBLE);
                        enableButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                askForPermission();
                            }
                        });
                    }

                    break;
                case NO_SIM:
                    // In this case the permission controls are hidden whatever the permission
                    // state.
                    enableButton.setVisibility(View.GONE);
                    givingPermissionTextView.setVisibility(View.GONE);
                    if (getIntent().hasExtra(TITLE_TEXT)) {
                        titleTextView.setText(getIntent().getStringExtra(TITLE_TEXT));
                    }
                    if (getIntent().hasExtra(CONTENT_TEXT)) {
                        contentTextView.setText(getIntent().getStringExtra(CONTENT_TEXT));
                    }

                    break;
            }

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ASK_FOR_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, which Android returns when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateCountries();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(SIMProblemActivity.this, Manifest.permission.READ_PHONE_STATE)) {

                // Reached on a denial when the system still allows an explanation; the positive
                // button asks again through askForPermission.
                Util.showErrorDialog(this, getString(R.string.enable_multiple_countires_support), true, getString(R.string.yes_grant_permission), getString(R.string.cancel), R.color.black, R.color.red, (dialog, which) -> {
                    dialog.dismiss();
                    askForPermission();
                }, (dialog, which) -> {
                    dialog.dismiss();
                });


            } else {
                // Reached on a denial with no rationale allowed, as after the user chose not to be
                // asked again; the only way left is the app's details page in system settings,
                // opened in a new task.
                Util.showErrorDialog(this, getString(R.string.allow_from_settings), true, getString(R.string.go_to_settings), getString(R.string.cancel), R.color.black, R.color.red, (dialog, which) -> {
                    dialog.dismiss();
                    Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                }, (dialog, which) -> {
                    dialog.dismiss();
                });

            }
        }
    }


    private void askForPermission() {
        // When the permission is already held, no request is made, so neither
        // onRequestPermissionsResult nor updateCountries is reached from here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, ASK_FOR_PERMISSION_REQUEST_CODE);
        }
    }

    private void updateCountries() {
        mProgressUtil.showProgress();
        MyApplication.getAPI(this).updateCountries().enqueue(new Callback<UpdateCountriesResponse>() {
            @Override
            public void onResponse(Call<UpdateCountriesResponse> call, Response<UpdateCountriesResponse> response) {
                mProgressUtil.hideProgress();
                // Only a successful HTTP response whose body status is true counts; anything else
                // shows a toast with the message parsed from the error body.
                if (response.isSuccessful() && response.body().isStatus()) {
                    // decideWhatToDo may start SelectCountryActivity and call finish(), but finish
                    // only schedules the close, so the code string below is still saved.
                    decideWhatToDo(response.body().getCountryCodeList());
                    StringBuilder countriesCodeSeparatedByComa = new StringBuilder();
                    // Joins the codes with commas and no trailing comma, so codes A, B and C give
                    // "A,B,C"; a null list is treated like an empty one and stores an empty
                    // string.
                    for (int i = 0; response.body().getCountryCodeList() != null && i < response.body().getCountryCodeList().size(); i++) {
                        if (i == response.body().getCountryCodeList().size() - 1) {
                            countriesCodeSeparatedByComa.append(response.body().getCountryCodeList().get(i).getCountryCode());
                        } else {
                            countriesCodeSeparatedByComa.append(response.body().getCountryCodeList().get(i).getCountryCode());
                            countriesCodeSeparatedByComa.append(",");
                        }
                    }
                    DataStore.setAllCountries(countriesCodeSeparatedByComa.toString());

                } else {
                    Toast.makeText(SIMProblemActivity.this, Util.ErrorResponseParser.getStatusError(SIMProblemActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<UpdateCountriesResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(SIMProblemActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Moves on to country selection when the server returned at least one country; otherwise it
     * hides the permission button and its note.
     */
    private void decideWhatToDo(ArrayList<SupportedCountry> list) {

        if (list != null && list.size() > 0) {
            // The activity's own intent is reused, so every extra it carries, including title_text
            // and content_text, reaches SelectCountryActivity, which applies the same text
            // overrides.
            Intent intent = getIntent();
            if (getIntent() != null) {
                if (getIntent().hasExtra("share_url")) {
                    intent.putExtra("share_url", getIntent().getStringExtra("share_url"));
                }
            }
            intent.setClass(SIMProblemActivity.this, SelectCountryActivity.class);
            intent.putExtra(SelectCountryActivity.SELECTION_TYPE, SelectCountryActivity.SELECT_COUNTRY);
            // The list travels as a Serializable extra; SelectCountryActivity reads it back with
            // getSerializableExtra under the same key.
            intent.putExtra(SelectCountryActivity.LIST_OF_COUNTRIES, list);
            startActivity(intent);
            // Finishing takes this screen off the back stack, so Back from the selection screen
            // does not return here.
            finish();
        } else {
            givingPermissionTextView.setVisibility(View.GONE);
            enableButton.setVisibility(View.GONE);
        }
    }


}
