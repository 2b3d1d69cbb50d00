/*
 * Lets the user pick one entry from a list of countries passed in the intent, shown either as
 * countries or as profiles depending on the selection_type extra, with each row's points beside
 * it. Tapping a row, or having exactly one row, sets selectedCountryCode. The confirm button sends
 * that code to the server and stores it, then fetches the user profile and saves its fields
 * through saveProfile. The next screen is picked from the stored terms and tutorial flags and
 * started with the current intent, so its extras carry on. Each network step shows a progress
 * dialog and reports failures with a toast.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.SelectCountryResponse;
import com.belvidex.mysayapp.mysay.model.SupportedCountry;
import com.belvidex.mysayapp.mysay.model.UserProfileResponse;
import com.belvidex.mysayapp.mysay.ui.PointsView;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCountryActivity extends BaseActivity {

    @BindView(R.id.profile_image_view)
    ImageView profileImageView;
    @BindView(R.id.select_country_image_view)
    ImageView selectCountryImageView;
    @BindView(R.id.title_text_view)
    TextView titleTextView;
    @BindView(R.id.content_text_view)
    TextView contentTextView;
    @BindView(R.id.language_radio_group)
    RadioGroup languageRadioGroup;
    @BindView(R.id.points_layout)
    LinearLayout pointsLayout;
    @BindView(R.id.confirm_button)
    RelativeLayout confirmButton;

    /**
     * SELECTION_TYPE takes SELECT_PROFILE or SELECT_COUNTRY; LIST_OF_COUNTRIES holds an ArrayList
     * of SupportedCountry.
     */
    public static final String SELECTION_TYPE = "selection_type";
    public static final String SELECT_PROFILE = "select_profile";
    public static final String SELECT_COUNTRY = "select_country";
    public static final String LIST_OF_COUNTRIES = "list_of_countries";


    private ProgressUtil mProgressUtil;


    /**
     * Filled by buildRadioGroup from country name to code; a repeated name keeps the code of its
     * last row.
     */
    HashMap<String, String> countryCodeByName = new HashMap<>();
    /**
     * Empty means nothing is chosen yet, and both confirm listeners refuse to send while it is
     * empty.
     */
    String selectedCountryCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        ButterKnife.bind(this);

        mProgressUtil = ProgressUtil.newInstance(this);
        mProgressUtil.setCancelable(false);

        initLayout();

    }

    private void initLayout() {
        // Without a selection type and a non-null country list, no text is set, no rows are built
        // and the confirm button gets no listener.
        if (getIntent() != null && getIntent().hasExtra(SELECTION_TYPE) && getIntent().getStringExtra(SELECTION_TYPE) != null) {
            if (getIntent().hasExtra(LIST_OF_COUNTRIES) && getIntent().getSerializableExtra(LIST_OF_COUNTRIES) != null) {
                // The cast is unchecked; SIMProblemActivity puts an ArrayList of SupportedCountry
                // under this key.
                ArrayList<SupportedCountry> list = (ArrayList<SupportedCountry>) getIntent().getSerializableExtra(LIST_OF_COUNTRIES);

                switch (Objects.requireNonNull(getIntent().getStringExtra(SELECTION_TYPE))) {
                    case SELECT_PROFILE:
                        profileImageView.setVisibility(View.VISIBLE);
                        selectCountryImageView.setVisibility(View.GONE);
                        // Default texts are set first, then replaced by the title_text and
                        // content_text extras when present.
                        titleTextView.setText(getResources().getString(R.string.select_a_profile));
                        contentTextView.setText(getResources().getString(R.string.multiple_profile_redeem));
                        if (getIntent().hasExtra(SIMProblemActivity.TITLE_TEXT)) {
                            titleTextView.setText(getIntent().getStringExtra(SIMProblemActivity.TITLE_TEXT));
                        }
                        if (getIntent().hasExtra(SIMProblemActivity.CONTENT_TEXT)) {
                            contentTextView.setText(getIntent().getStringExtra(SIMProblemActivity.CONTENT_TEXT));
                        }

                        buildRadioGroup(list, true);

                        confirmButton.setOnClickListener(v -> {
                            //Select Country
                            if (!TextUtils.isEmpty(selectedCountryCode)) {
                                selectCountryAPI(selectedCountryCode);
                            } else {
                                Toast.makeText(SelectCountryActivity.this, getResources().getString(R.string.please_select_a_profile_first), Toast.LENGTH_SHORT).show();
                            }
                        });

                        break;
                    case SELECT_COUNTRY:
                        profileImageView.setVisibility(View.GONE);
                        selectCountryImageView.setVisibility(View.VISIBLE);
                        titleTextView.setText(getResources().getString(R.string.select_country));
                        // In this branch the content text stays as in the layout unless
                        // content_text is given.
                        buildRadioGroup(list, false);
                        if (getIntent().hasExtra(SIMProblemActivity.TITLE_TEXT)) {
                            titleTextView.setText(getIntent().getStringExtra(SIMProblemActivity.TITLE_TEXT));
                        }
                        if (getIntent().hasExtra(SIMProblemActivity.CONTENT_TEXT)) {
                            contentTextView.setText(getIntent().getStringExtra(SIMProblemActivity.CONTENT_TEXT));
                        }
                        confirmButton.setOnClickListener(v -> {
                            //Select Country
                            if (!TextUtils.isEmpty(selectedCountryCode)) {
                                selectCountryAPI(selectedCountryCode);
                            } else {
                                Toast.makeText(SelectCountryActivity.this, getResources().getString(R.string.please_select_a_country_first), Toast.LENGTH_SHORT).show();
                            }
                        });

                        break;

                }
            }

        }

    }

    private void buildRadioGroup(ArrayList<SupportedCountry> countryModels, boolean isProfileChecked) {
        // Clears the name-to-code map and the radio rows before adding one row and one points view
        // per country.
        countryCodeByName.clear();
        languageRadioGroup.removeAllViews();
        if (countryModels != null && countryModels.size() > 0) {
            for (int i = 0; i < countryModels.size(); i++) {
                countryCodeByName.put(countryModels.get(i).getCountry(), countryModels.get(i).getCountryCode());
                // Row ids start at 10, so the third country gets id 12; when the list has exactly
                // one entry, that row is checked and its code selected at once.
                languageRadioGroup.addView(buildCountryView(countryModels.get(i), i + 10, countryModels.size() == 1));

                // Zero height with weight 1 gives each points view an equal share of a vertical
                // layout, placed at the end and centred vertically.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0);
                params.weight = 1.0f;
                params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                pointsLayout.addView(buildPointsView(countryModels.get(i).getPoints()), params);

            }
        }
    }

    /**
     * Inflates one country row with no parent, labels its radio button with the country name,
     * gives it the passed id and tags the row with its model.
     */
    public View buildCountryView(SupportedCountry countryModel, int id, boolean isChecked) {
        LayoutInflater li = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.country_item, null);
        RadioButton radioButton = v.findViewById(R.id.country_radio_button);
        radioButton.setText(countryModel.getCountry());
        radioButton.setId(id);
        if (isChecked) {
            // Writing the code here lets confirm work without any tap when the row starts checked.
            radioButton.setChecked(true);
            selectedCountryCode = countryModel.getCountryCode();
        }
        v.setTag(countryModel);


        // A tap on the row replaces any earlier choice with this row's code.
        v.setOnClickListener(v1 -> {
            // The code is taken from this row's own model, so duplicate names do not mix codes.
            selectedCountryCode = countryModel.getCountryCode();

        });


        return v;
    }

    private PointsView buildPointsView(int points) {
        return new PointsView(this, points);
    }

    /**
     * On success the code is stored locally before the profile fetch starts; the progress dialog
     * is hidden first and shown again by getProfileAndSave.
     */
    private void selectCountryAPI(String countryCode) {
        mProgressUtil.showProgress();
        MyApplication.getAPI(SelectCountryActivity.this).selectCountry(countryCode).enqueue(new Callback<SelectCountryResponse>() {
            @Override
            public void onResponse(Call<SelectCountryResponse> call, Response<SelectCountryResponse> response) {
                mProgressUtil.hideProgress();
                if (response.isSuccessful() && response.body().isStatus()) {
                    DataStore.setSelectedCountry(countryCode);

                    getProfileAndSave();
                } else {
                    Toast.makeText(SelectCountryActivity.this, Util.ErrorResponseParser.getStatusError(SelectCountryActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SelectCountryResponse> call, Throwable t) {
                // Failure hides the progress dialog and leaves the user on this screen with a
                // toast.
                Activity activity = SelectCountryActivity.this;
                mProgressUtil.hideProgress();
                Toast.makeText(activity, activity.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Fetches the user profile, saves it through saveProfile and opens the screen that comes next.
     */
    public void getProfileAndSave() {
        mProgressUtil.showProgress();
        MyApplication.getAPI(this).getUserProfile().enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                mProgressUtil.hideProgress();
                // When the server rejects the request or the network call fails, a message is
                // shown after hiding the progress dialog. The user stays on this screen.
                if (response.isSuccessful() && response.body().isStatus()) {
                    saveProfile(response.body());


                    // The current intent is reused and retargeted, so selection_type, the country
                    // list and any share_url go on to the next screen.
                    Intent intent = getIntent();
                    if (getIntent() != null) {
                        if (getIntent().hasExtra("share_url")) {
                            intent.putExtra("share_url", getIntent().getStringExtra("share_url"));
                        }
                    }

                    // Both flags set opens LauncherActivity; terms not agreed opens
                    // AgreeTermsActivity whatever the tutorial flag; terms agreed with the
                    // tutorial not done opens TutorialActivity.
                    if (DataStore.getAgreeTerms() && DataStore.getTutorialDone()) {
                        intent.setClass(SelectCountryActivity.this, LauncherActivity.class);
                    } else if (!DataStore.getAgreeTerms()) {
                        intent.setClass(SelectCountryActivity.this, AgreeTermsActivity.class);
                    } else {
                        intent.setClass(SelectCountryActivity.this, TutorialActivity.class);
                    }
                    startActivity(intent);
                    // Finishing keeps Back on the next screen from returning to the selection.
                    finish();
                } else {
                    Toast.makeText(SelectCountryActivity.this, Util.ErrorResponseParser.getStatusError(SelectCountryActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(SelectCountryActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the profile the server answered with: the profile flag, the answers, the phone
     * number, the name, the pictures and the referral code.
     */
    public static void saveProfile(UserProfileResponse userProfileResponse) {
        // Stores isProfileSet as it is, true or false.
        if (!userProfileResponse.isProfileSet()) {
            DataStore.setProfileSet(false);
        } else {
            DataStore.setProfileSet(true);
        }
        // getData() is dereferenced for every field, so a response without data throws a
        // NullPointerException here.
        DataStore.setBirthDate(userProfileResponse.getData().getYearOfBirth());
        DataStore.setGender(userProfileResponse.getData().getGender());
        DataStore.setRegion(userProfileResponse.getData().getRegion());
        DataStore.setPhoneNumber(userProfileResponse.getData().getPhoneNumber());
        DataStore.setUserName(userProfileResponse.getData().getUsername());
        DataStore.setProfilePic(userProfileResponse.getData().getAvatar());
        DataStore.setProfilePicThumb(userProfileResponse.getData().getThumbnail());
        DataStore.setProfilePicFull(userProfileResponse.getData().getPicture());
        DataStore.setReferralCode(userProfileResponse.getData().getReferralCode());
    }
}
