/*
 * Lets the user pick one supported country and save it to the server. onCreate loads the list
 * through getCountries; that call first reads any stored choice into savedCountryCode and then
 * builds one radio row and one points view per country. The Save button in the header runs
 * selectCountryAPI. On success it stores the code, then getProfileAndSave refreshes the profile,
 * broadcasts "country_updated" and closes the screen. Two enable buttons request READ_PHONE_STATE.
 * Once that is granted, updateCountries reloads the list and stores every returned code.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.CountryCode;
import com.belvidex.mysayapp.mysay.model.GetCountriesResponse;
import com.belvidex.mysayapp.mysay.model.SelectCountryResponse;
import com.belvidex.mysayapp.mysay.model.SupportedCountry;
import com.belvidex.mysayapp.mysay.model.UpdateCountriesResponse;
import com.belvidex.mysayapp.mysay.model.UserProfileResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.PointsView;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeCountryActivity extends BaseActivity {

    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.language_radio_group)
    RadioGroup languageRadioGroup;
    @BindView(R.id.points_layout)
    LinearLayout pointsLayout;
    @BindView(R.id.no_countries_layout)
    RelativeLayout noCountriesLayout;
    @BindView(R.id.content_preferred_relative_layout)
    ScrollView contentPreferredRelativeLayout;
    @BindView(R.id.enable_button)
    RelativeLayout enableButton;
    @BindView(R.id.giving_permission_text_view)
    TextView givingPermissionTextView;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.enable_more_button)
    RelativeLayout enableMoreButton;

    /**
     * Maps each country's display text to its code; populateCountries clears and refills it, and
     * the row click listeners read it, so two countries with the same name keep only the last
     * code.
     */
    HashMap<String, String> countryCodesByName = new HashMap<>();

    /**
     * Code that Save submits; empty means nothing is chosen, which makes Save show a toast instead
     * of calling the server.
     */
    String selectedCountryCode="";
    /**
     * Code of an earlier choice read from DataStore, compared case-insensitively while rows are
     * built so that row starts checked; stays empty when nothing was stored.
     */
    String savedCountryCode = "";

    private ProgressUtil mProgressUtil;

    /**
     * Identifies this screen's permission request so onRequestPermissionsResult can tell its
     * result apart.
     */
    private static final int ASK_FOR_PERMISSION_REQUEST_CODE = 367;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_country);
        ButterKnife.bind(this);
        // The feature-seen flag is flipped and the badge broadcast sent only on the first visit;
        // later visits skip both.
        if(!DataStore.getChangeCountryFeatureSeen()){
            DataStore.setChangeCountryFeatureSeen(true);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("update_change_country_badge"));
        }
        mProgressUtil = ProgressUtil.newInstance(this);
        // The progress indicator cannot be dismissed by the user while a request is running.
        mProgressUtil.setCancelable(false);
        setHeader();
        getCountries();
    }

    /**
     * Shows the "enable more" button only while READ_PHONE_STATE is not granted; it is called only
     * after a non-empty list has been drawn.
     */
    private void checkForEnableButtonStatus(){
        if (ContextCompat.checkSelfPermission(ChangeCountryActivity.this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {

            enableMoreButton.setVisibility(View.VISIBLE);
            enableMoreButton.setOnClickListener(view -> {
                askForPermission();
            });
        }else{
            enableMoreButton.setVisibility(View.GONE);
        }
    }

    private void checkForPreviousSelection() {
        // Only a non-empty stored code replaces savedCountryCode, so with nothing stored no row is
        // pre-checked.
        if(!TextUtils.isEmpty(DataStore.getSelectedCountry(ChangeCountryActivity.this))){
            savedCountryCode = DataStore.getSelectedCountry(ChangeCountryActivity.this);
            DataStore.setSelectedCountry(savedCountryCode);
        }
    }

    private void getCountries() {
        mProgressUtil.showProgress();
        Call<GetCountriesResponse> call = MyApplication.getAPI(ChangeCountryActivity.this).getCountries();
        call.enqueue(new Callback<GetCountriesResponse>() {
            @Override
            public void onResponse(Call<GetCountriesResponse> call, Response<GetCountriesResponse> response) {
                mProgressUtil.hideProgress();
                // When the call fails or the status is false, nothing is drawn: neither the list
                // nor the no-countries layout appears.
                if (response.isSuccessful() && response.body().isStatus()) {
                    // Must run before populateCountries, because buildCountryView compares each
                    // row against savedCountryCode to pre-check it.
                    checkForPreviousSelection();
                    populateCountries(response.body().getCountryCodeList());
                }
            }

            @Override
            public void onFailure(Call<GetCountriesResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
            }
        });
    }

    /**
     * Used only when no countries came back; the enable button asks for the permission, and once
     * it is granted the prompt text and the button are hidden.
     */
    private void handlePermissionCheck() {
        if (ContextCompat.checkSelfPermission(ChangeCountryActivity.this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            enableButton.setOnClickListener(view -> {
            askForPermission();
            });
        }else{
            givingPermissionTextView.setVisibility(View.GONE);
            enableButton.setVisibility(View.GONE);
        }
    }

    private void askForPermission() {
        // Requests the permission only when it is still missing, so a second tap after a grant
        // does nothing.
        if (ContextCompat.checkSelfPermission(ChangeCountryActivity.this,
                Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions
                    (ChangeCountryActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            ASK_FOR_PERMISSION_REQUEST_CODE);
        }
    }

    private void populateCountries(ArrayList<SupportedCountry> body) {
        // Clearing first lets updateCountries redraw the list without duplicating rows, points
        // views or map entries.
        countryCodesByName.clear();
        languageRadioGroup.removeAllViews();
        pointsLayout.removeAllViews();
        if(body != null && body.size() > 0){
            for (int i=0; i<body.size(); i++){
                countryCodesByName.put(body.get(i).getCountry(), body.get(i).getCountryCode());
                // Radio IDs start at 10 and follow list order, so the third country gets ID 12.
                languageRadioGroup.addView(buildCountryView(body.get(i), 10 + i));
                PointsView pointsView = buildPointsView(body.get(i).getPoints());
                // A height of zero with weight 1 gives every points view an equal share of the
                // column's height, one per country in the same order as the radio rows.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1);
                layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                pointsLayout.addView(pointsView, layoutParams);
            }
            checkForEnableButtonStatus();
        }else{
            // A null or empty list swaps the scroll content for the no-countries layout and sets
            // up the permission prompt there.
            showNoCountryLayout();
        }

    }

    private PointsView buildPointsView(int points) {
        PointsView pointsView = new PointsView(ChangeCountryActivity.this, points);
        return pointsView;
    }

    private void showNoCountryLayout() {
        contentPreferredRelativeLayout.setVisibility(View.GONE);
        noCountriesLayout.setVisibility(View.VISIBLE);
        handlePermissionCheck();

    }

    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.change_country));
        header.setStartClickListener(view -> onBackPressed());
        header.setEndButton(getResources().getString(R.string.save));
        header.setEndClickListener(view -> {
            // Saves only once a row has been chosen, either by a click or by the pre-check of a
            // saved code.
            if(!TextUtils.isEmpty(selectedCountryCode)) {
                selectCountryAPI(selectedCountryCode);
            } else{
                Toast.makeText(ChangeCountryActivity.this, getResources().getString(R.string.please_select_a_country_first), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The parameter shadows the field of the same name, so the callback stores the value that was
     * sent.
     */
    private void selectCountryAPI(String selectedCountryCode) {
        mProgressUtil.showProgress();
        Call<SelectCountryResponse> call = MyApplication.getAPI(ChangeCountryActivity.this).selectCountry(selectedCountryCode);
        call.enqueue(new Callback<SelectCountryResponse>() {
            @Override
            public void onResponse(Call<SelectCountryResponse> call, Response<SelectCountryResponse> response) {
                mProgressUtil.hideProgress();
                if (response.isSuccessful() && response.body().isStatus()) {
                    // The code is stored locally before the profile is fetched, so it is already
                    // saved even if the profile call later fails.
                    DataStore.setSelectedCountry(selectedCountryCode);
                    getProfileAndSave();
                }else{
                    // A response with a false status or an error code shows the message parsed
                    // from the error body.
                    Toast.makeText(ChangeCountryActivity.this, Util.ErrorResponseParser.getStatusError(ChangeCountryActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SelectCountryResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(ChangeCountryActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Inflates one radio row for a country, uses the given position as the radio's ID, tags the
     * row with the country, and pre-checks it when its code matches savedCountryCode, for example
     * a stored "fr" matches a listed "FR".
     */
    public View buildCountryView(final SupportedCountry country, int position) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.country_item, null);
        RadioButton radioButton = v.findViewById(R.id.country_radio_button);
        radioButton.setText(country.getCountry());
        radioButton.setId(position);
        if(savedCountryCode.equalsIgnoreCase(country.getCountryCode())) {
            radioButton.setChecked(true);
            // Adopting the saved code lets Save submit it without a new click.
            selectedCountryCode = savedCountryCode;
        }
        v.setTag(country);
        // A click on the row records the code by looking up the country's display name in
        // countryCodesByName, so the map must already hold that name.
        v.setOnClickListener(view -> {
            selectedCountryCode = countryCodesByName.get(country.getCountry());
        });
        return v;
    }

    /**
     * Same row building as the other overload, but the label and the lookup key come from the
     * description rather than the country name.
     */
    public View buildCountryView(final CountryCode country, int position) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.country_item, null);
        RadioButton radioButton = v.findViewById(R.id.country_radio_button);
        radioButton.setText(country.getDescription());
        radioButton.setId(position);
        if(savedCountryCode.equalsIgnoreCase(country.getCountryCode())) {
            radioButton.setChecked(true);
            selectedCountryCode = savedCountryCode;
        }
        v.setTag(country);
        v.setOnClickListener(view -> {
            selectedCountryCode = countryCodesByName.get(country.getDescription());
        });
        return v;
    }




    /**
     * Reloads the profile after a country switch; the success toast, the broadcast and the closing
     * of the screen happen only when this call succeeds, otherwise the screen stays open.
     */
    public void getProfileAndSave() {
        mProgressUtil.showProgress();
        Call<UserProfileResponse> call = MyApplication.getAPI(ChangeCountryActivity.this).getUserProfile();
        call.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                mProgressUtil.hideProgress();
                UserProfileResponse userProfileResponse = response.body();
                if (response.isSuccessful() && response.body().isStatus()) {

                    // The fetched profile is handed to SelectCountryActivity's static saveProfile.
                    SelectCountryActivity.saveProfile(userProfileResponse);

                    Toast.makeText(ChangeCountryActivity.this, getResources().getString(R.string.switched_country_successfully), Toast.LENGTH_LONG).show();
                    LocalBroadcastManager.getInstance(ChangeCountryActivity.this).sendBroadcast(new Intent("country_updated"));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
            }
        });
    }


    /**
     * Asks the server to refresh the countries once the phone-state permission is granted, redraws
     * the list the same way getCountries does, and stores all returned codes in DataStore.
     */
    private void updateCountries() {
        mProgressUtil.showProgress();
        Call<UpdateCountriesResponse> call = MyApplication.getAPI(ChangeCountryActivity.this).updateCountries();
        call.enqueue(new Callback<UpdateCountriesResponse>() {
            @Override
            public void onResponse(Call<UpdateCountriesResponse> call, Response<UpdateCountriesResponse> response) {
                mProgressUtil.hideProgress();
                if (response.isSuccessful() && response.body().isStatus()) {
                    checkForPreviousSelection();
                    populateCountries(response.body().getCountryCodeList());
                    // Store all country codes as a comma-separated list
                    StringBuilder stringBuilder = new StringBuilder();
                    // A null list makes the loop run zero times, so an empty string is stored.
                    for(int i=0; response.body().getCountryCodeList() != null && i<response.body().getCountryCodeList().size(); i++){
                        // Only the last code gets no trailing comma: codes "A", "B", "C" become
                        // "A,B,C", and a single code "A" becomes "A".
                        if(i == response.body().getCountryCodeList().size() - 1){
                            stringBuilder.append(response.body().getCountryCodeList().get(i).getCountryCode());
                        }else {
                            stringBuilder.append(response.body().getCountryCodeList().get(i).getCountryCode());
                            stringBuilder.append(",");
                        }
                    }
                    DataStore.setAllCountries(stringBuilder.toString());
                }else{
                    Toast.makeText(ChangeCountryActivity.this,
                            Util.ErrorResponseParser.getStatusError(ChangeCountryActivity.this, response.errorBody()).getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateCountriesResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(ChangeCountryActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Only this screen's request code is handled; other codes pass through after the
            // superclass call.
            case ASK_FOR_PERMISSION_REQUEST_CODE: {
                // A grant reloads the countries with updateCountries; an empty result array, as
                // when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateCountries();
                } else {
                    // When the platform says a rationale should be shown, the dialog offers to ask
                    // again; otherwise the dialog opens this app's page in system settings instead
                    // of asking again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)){
                        Util.showErrorDialog(ChangeCountryActivity.this, getString(R.string.enable_multiple_countires_support), true,
                                getString(R.string.yes_grant_permission), getString(R.string.cancel), R.color.black, R.color.red, (dialog, which) -> {
                                    dialog.dismiss();
                                    askForPermission();
                                }, (dialog, which) -> {
                                    dialog.dismiss();
                                });
                    } else {
                        Util.showErrorDialog(ChangeCountryActivity.this, getString(R.string.allow_from_settings), true,
                                getString(R.string.go_to_settings), getString(R.string.cancel), R.color.black, R.color.red, (dialog, which) -> {
                                    dialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }, (dialog, which) -> {
                                    dialog.dismiss();
                                });
                    }
                }
            }
        }
    }
}
