/*
 * Collects gender, region and birth year in a popup form and sends them as a profile update.
 * onCreate reads intent flags saying which fields are already set, preselects values stored in
 * DataStore, builds the year list, fetches regions for the selected country, and locks every field
 * whose flag is true. The done button checks the three choices, copies them into signUpData and
 * calls signUp. On success signUp stores the values, broadcasts a profile-updated action and
 * finishes with RESULT_OK. A local FINISH_REG broadcast also closes the screen, and pending calls
 * are cancelled in onPause once the activity is finishing.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.Region;
import com.belvidex.mysayapp.mysay.model.SignUpData;
import com.belvidex.mysayapp.mysay.model.UpdateProfileResponse;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopupRegisterActivity extends AppCompatActivity {


    @BindView(R.id.close_button)
    ImageView mCloseBtn;

    @BindView(R.id.male)
    RadioButton male;

    @BindView(R.id.female)
    RadioButton female;

    @BindView(R.id.region)
    Spinner regionSpinner;

    @BindView(R.id.region_label)
    TextView regionLabel;

    @BindView(R.id.dob)
    Spinner yearSpinner;

    @BindView(R.id.dob_label)
    TextView yearLabel;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    @BindView(R.id.error_text_view)
    TextView errorTextView;

    private ArrayAdapter<Region> regionsAdapter;
    private String mDateApi;
    /**
     * Sex ids sent in signUpData; onCreate matches the same "1" and "2" against
     * DataStore.getGender.
     */
    private String strMale = "1";
    private String strFemale = "2";
    private SignUpData signUpData;
    private ProgressUtil mProgressUtil;


    /**
     * Backs the region spinner; index 0 holds a placeholder whose description is the "please
     * select" string, so spinner positions equal list indexes.
     */
    private List<Region> mRegions = new ArrayList<>();

    private Call<List<Region>> call;

    private Call<UpdateProfileResponse> signUpCall;

    private BroadcastReceiver broadcastReceiver;

    private Region region;
    /**
     * Filled from intent extras in onCreate; a true flag makes checkFieldsStatus disable the
     * matching input.
     */
    boolean birthDateSet, regionSet, genderSet;

    /**
     * Only disables inputs and never enables them, so a field left unflagged keeps its layout
     * state.
     */
    private void checkFieldsStatus() {
        if (genderSet) {
            male.setEnabled(false);
            female.setEnabled(false);
        }
        if (regionSet) {
            regionSpinner.setEnabled(false);
        }
        if (birthDateSet) {
            yearSpinner.setEnabled(false);
        }
    }

    private void initKeyBoardListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Reused rectangle for the visible window frame.
            private final Rect windowVisibleDisplayFrame = new Rect();

            // Visible decor view height seen on the previous layout pass.
            private int lastVisibleDecorViewHeight;

            @Override
            public void onGlobalLayout() {

                // Retrieve visible rectangle inside window.
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                int visibleDecorViewHeight = windowVisibleDisplayFrame.height();
                // A drop of more than 150 pixels counts as the keyboard opening; for example, a
                // previous height of 1800 and a new one of 1100 gives 1800 > 1250, so the scroll
                // is scheduled, while the first pass skips because the stored height is still 0.
                if (lastVisibleDecorViewHeight != 0 && lastVisibleDecorViewHeight > visibleDecorViewHeight + 150) { // keyboard is shown.
                    // The scroll runs 400 ms later and measures the ScrollView at that moment, not
                    // during this layout pass.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Requires the first child of the content root to be a ScrollView; any
                            // other view there makes this cast throw.
                            ScrollView sv = (ScrollView) ((ViewGroup) findViewById(
                                    android.R.id.content)).getChildAt(0);
                            View child = sv.getChildAt(sv.getChildCount() - 1);
                            // Brings the last child's bottom edge into view; for example, bottom
                            // 2000, padding 0, scrollY 300 and height 1100 give 2000 - 1400 = 600
                            // pixels to scroll.
                            int scrollDistance = (child.getBottom() + sv.getPaddingBottom() - (sv.getScrollY() + sv.getHeight()));
                            sv.smoothScrollBy(0,scrollDistance);

                        }
                    }, 400);

                }
                // Updated on every pass, so each comparison is against the height from the pass
                // before.
                lastVisibleDecorViewHeight = visibleDecorViewHeight;

            }
        });
    }


    /**
     * Does nothing below API 21; the light-status-bar flag asks for dark status icons on the
     * colour passed in.
     */
    private void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * A null message falls back to the generic error string.
     */
    public void failure(String message) {
        if (message == null)
            message = getResources().getString(R.string.somethign_went_wrong);

        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_user_registration_main);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.white);

        // A flag keeps its default false when its extra is missing.
        if (getIntent() != null) {
            if (getIntent().hasExtra("is_gender_set"))
                genderSet = getIntent().getBooleanExtra("is_gender_set", false);
            if (getIntent().hasExtra("is_region_set"))
                regionSet = getIntent().getBooleanExtra("is_region_set", false);
            if (getIntent().hasExtra("is_birthdate_set"))
                birthDateSet = getIntent().getBooleanExtra("is_birthdate_set", false);
        }
        mProgressUtil = ProgressUtil.newInstance(this);
        initKeyBoardListener();
        signUpData = new SignUpData();
        // Any stored gender other than "1" or "2" leaves both radio buttons unchecked.
        if (Util.isGenderSet()) {
            switch (DataStore.getGender()) {
                case "1":
                    male.setChecked(true);
                    female.setChecked(false);
                    break;
                case "2":
                    male.setChecked(false);
                    female.setChecked(true);
                    break;
            }
        }

        List<String> yearOfBirth = new ArrayList<>();

        int yearNow = Calendar.getInstance().get(Calendar.YEAR);

        yearOfBirth.add(getString(R.string.please_select));
        // With the current year Y, this lists Y-10 down to Y-79: 70 years after the placeholder at
        // index 0.
        for (int i = yearNow - 10; i > yearNow - 80; i--) {
            yearOfBirth.add(i + "");
        }

        ArrayAdapter<String> yearsAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, yearOfBirth);
        yearSpinner.setAdapter(yearsAdapter);
        yearSpinner.setSelection(0);

        String bDate = DataStore.getBirthDate();
        // Preselects when the stored value equals one listed year string, ignoring case, or is a
        // full date starting with that year and "-". Otherwise the placeholder stays selected.
        if (bDate != null) {
            for (int i = 0; i < yearOfBirth.size(); i++) {
                if (bDate.equalsIgnoreCase(yearOfBirth.get(i)) || bDate.startsWith(yearOfBirth.get(i) + "-")) {
                    yearSpinner.setSelection(i);
                }
            }
        }

        // Registered with LocalBroadcastManager, so only broadcasts sent inside the app through
        // that manager reach it.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.belvidex.mysayapp.mysay.action.FINISH_REG")) {
                    finish();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                new IntentFilter("com.belvidex.mysayapp.mysay.action.FINISH_REG"));
        // With no selected country, no request is made; the form is hidden and the error text is
        // shown in its place.
        if (!TextUtils.isEmpty(DataStore.getSelectedCountry(this))) {
            mProgressUtil.showProgress();
            call = MyApplication.getAPI(this).getRegions(DataStore.getSelectedCountry(this));
            call.enqueue(new Callback<List<Region>>() {
                @Override
                public void onResponse(Call<List<Region>> call, Response<List<Region>> response) {
                    mProgressUtil.hideProgress();
                    // A failed or empty response adds nothing, not even the placeholder, and shows
                    // the message parsed from the error body.
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {

                        Region startingRegion = new Region();
                        startingRegion.setDescription(getResources().getString(R.string.please_select));
                        mRegions.add(startingRegion);
                        mRegions.addAll(response.body());
                        if (mRegions != null) {

                            regionsAdapter = new ArrayAdapter<Region>(PopupRegisterActivity.this, R.layout.simple_spinner_item,
                                    mRegions);
                            regionSpinner.setAdapter(regionsAdapter);
                            // default value
                            if (Util.isRegionSet()) {

                                for (int i = 0; i < mRegions.size(); i++) {
                                    if (mRegions.get(i).getDescription().equals(DataStore.getRegion())) {
                                        regionSpinner.setSelection(i);

                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(PopupRegisterActivity.this,
                                Util.ErrorResponseParser.getStatusError(PopupRegisterActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<List<Region>> call, Throwable t) {
                    mProgressUtil.hideProgress();
                    Toast.makeText(PopupRegisterActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
                    // Shows whatever mRegions holds; if the list is empty, getSelectedItem returns
                    // null, which oneDoneClick rejects as no region.
                    if (mRegions != null) {
                        regionsAdapter = new ArrayAdapter<Region>(PopupRegisterActivity.this, R.layout.simple_spinner_item,
                                mRegions);
                        regionSpinner.setAdapter(regionsAdapter);
                    }

                }

            });
        } else {
            errorTextView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
        }
        // Runs before the region request returns; a disabled spinner stays disabled after its
        // adapter is set later.
        checkFieldsStatus();

    }

    @OnClick(R.id.close_button)
    void onCloseClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests are cancelled only when the activity is finishing, so a pause that does not
        // finish it lets them complete.
        if (isFinishing()) {
            if (call != null)
                call.cancel();
            if (signUpCall != null)
                signUpCall.cancel();
        }
    }

    /**
     * Checks gender, then region, then year; the first missing choice shows a toast and returns
     * before any request is made.
     */
    @SuppressLint("HardwareIds")
    @OnClick(R.id.done_button)
    void oneDoneClick() {
        Util.hideSoftKeyboard(this);
        Region region = (Region) regionSpinner.getSelectedItem();
        if (!male.isChecked() && !female.isChecked()) {
            Toast.makeText(this, R.string.please_select_a_gender, Toast.LENGTH_LONG).show();
            return;
        }
        // The placeholder is recognised by comparing its description, ignoring case, with the
        // "please select" string.
        if (region == null || region.getDescription().equalsIgnoreCase(getResources().getString(R.string.please_select))) {
            Toast.makeText(this, R.string.please_select_a_region, Toast.LENGTH_LONG).show();
            return;
        }
        if (yearSpinner.getSelectedItem().toString().equals(getResources().getString(R.string.please_select))) {
            Toast.makeText(this, R.string.please_select_year_of_birth, Toast.LENGTH_LONG).show();
            return;
        }

        // Only the year is collected, so a selection Y is sent as "Y-01-01".
        mDateApi = yearSpinner.getSelectedItem().toString() + "-01-01";


        signUpData.setBirth_date(mDateApi);

        signUpData.setRegion_id(String.valueOf(region.getCityId()));
        // Kept in a field so signUp's callback can store the region's description.
        this.region = region;


        if (male.isChecked()) {
            signUpData.setSex_id(strMale);
        }

        // Checked after male, so if both buttons were checked the female id would win.
        if (female.isChecked()) {
            signUpData.setSex_id(strFemale);
        }

        signUp();


    }



    public void signUp() {
        try {
            mProgressUtil.showProgress();
            signUpCall = MyApplication.getAPI(this)
                    .updateProfile(Util.mapStringProperties(signUpData));
            signUpCall.enqueue(new retrofit2.Callback<UpdateProfileResponse>() {
                @Override
                public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                    mProgressUtil.hideProgress();
                    // Success needs a non-null body, an HTTP success code and a true status;
                    // anything else falls through to the error path.
                    if (response.body() != null && response.isSuccessful() && response.body().isStatus()) {
                        DataStore.setProfileSet(true);
                        DataStore.setBirthDate(signUpData.getBirth_date());
                        DataStore.setGender(signUpData.getSex_id());
                        // Stores null when no region was kept.
                        DataStore.setRegion(region != null ? region.getDescription() : null);
                        // Broadcast to notify that profile is set!
                        LocalBroadcastManager.getInstance(PopupRegisterActivity.this)
                                .sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.profile_updated_answer"));
                        // Tells the caller the profile was saved before the screen closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // The server's message is used when it is non-empty; otherwise failure
                        // shows the generic text.
                        if (response.body() != null && !TextUtils.isEmpty(response.body().getMessage())) {
                            failure(response.body().getMessage());
                        } else {
                            failure(null);
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                    mProgressUtil.hideProgress();
                    Toast.makeText(PopupRegisterActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                    failure(null);
                }
            });
        } catch (Exception e) {

        }
    }

}
