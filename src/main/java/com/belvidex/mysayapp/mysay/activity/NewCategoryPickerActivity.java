/*
 * Shows interest categories fetched from the server as tiles in a flow layout and lets the user
 * toggle them by tapping. Taps add or remove ids in selectedCategoryIds, and onDoneClicked turns
 * that list into a comma-separated string. In edit mode, set by the "isSignedIn" extra, onCreate
 * first seeds the selection from stored preferences and Done sends the string to a profile update.
 * Otherwise Done stores the string and then does one of two things: it broadcasts the ids back
 * when the activity is part of asking a question, or it runs sign-up with the registration data
 * from the intent. loadCategories must finish before setUp can build the tiles.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.Category;
import com.belvidex.mysayapp.mysay.model.SignUpData;
import com.belvidex.mysayapp.mysay.model.SignUpResponse;
import com.belvidex.mysayapp.mysay.model.UpdateProfileResponse;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewCategoryPickerActivity extends BaseActivity implements View.OnTouchListener {

    @BindView(R.id.btn_done)
    View donButton;
    @BindView(R.id.flow_layout)
    FlowLayout flowLayout;

    /**
     * Server list of categories; stays null until a response with a body arrives, and setUp must
     * not run while it is null.
     */
    List<Category> categories;

    /**
     * Ids the user has chosen, kept in tap order; onTouch adds and removes entries, and
     * onDoneClicked reads them.
     */
    ArrayList<Long> selectedCategoryIds;
    private boolean isEdit;
    /**
     * Comma-joined ids built by onDoneClicked; the profile-update callback reads it later, so it
     * must not change while that request is running.
     */
    private String localCategories;
    private String storedCategories;

    private Call<UpdateProfileResponse> updateProfileCall;

    /**
     * Registration data from the intent extras; it is null in edit mode and may be null when
     * picking categories for a question.
     */
    SignUpData signUpData;
    ProgressUtil progressUtil;

    /**
     * The request is asynchronous, so tiles are built only in the callback, after categories has
     * been assigned.
     */
    private void loadCategories() {
        progressUtil.showProgress();
        MyApplication.getAPI(this).getInterests(DataStore.getSelectedCountry(this)).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // An unsuccessful response has a null body, so this replaces any earlier list with
                // null and no tiles are built.
                categories = response.body();
                progressUtil.hideProgress();
                if (categories != null) {
                    setUp();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                progressUtil.hideProgress();
                // A failed request leaves categories as it was, so on the first load nothing is
                // built and the layout stays empty.
                if (categories != null) setUp();
            }
        });
    }

    private void setUp() {

        int[] bgColors = {R.color.cat_green_bg, R.color.cat_yellow_bg, R.color.cat_red_bg};
        // Clearing first lets setUp run again without adding duplicate tiles.
        flowLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            Category cat = categories.get(i);
            View categoryView = LayoutInflater.from(this).inflate(R.layout.category_picker_item, flowLayout, false);
            View reveal = categoryView.findViewById(R.id.reveal);
            FrameLayout layout = categoryView.findViewById(R.id.cat_bg);
            FrameLayout mask = categoryView.findViewById(R.id.mask);
            TextView textView = categoryView.findViewById(R.id.text);
            ImageView imageView = categoryView.findViewById(R.id.image);

            // The tag carries the Category so onTouch can read its id from the touched view.
            reveal.setOnTouchListener(this);
            reveal.setTag(cat);

            textView.setText(cat.getTitle());
            // Shifts the colour by one on each group of three so that neighbouring tiles differ.
            // For example, i=5 gives 1+2=3, which wraps to 0, and i=8 gives 2+2=4, which wraps to
            // 1.
            int b = i / 3 + i % 3;
            if (b >= 3) b %= 3;
            layout.setBackgroundResource(bgColors[b]);
            // The drawable is found by name, so id 7 looks up "c7"; getIdentifier returns 0 when
            // no drawable has that name.
            imageView.setImageResource(getResources().getIdentifier("c" + String.valueOf(cat.getId()), "drawable", getPackageName()));

            // Tiles whose ids are already selected start with the mask shown, so in edit mode the
            // stored choices appear picked.
            if (selectedCategoryIds.contains(cat.getId())) {
                mask.setVisibility(View.VISIBLE);
            } else {
                mask.setVisibility(View.INVISIBLE);
            }
            flowLayout.addView(categoryView);
        }
    }


    /**
     * A null message falls back to the registration_failed string.
     */
    public void failure(String message) {
        if (message == null) {
            message = getResources().getString(R.string.registration_failed);
        }

        Toast.makeText(this, message != null ? message : "registration failed", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category_picker);
        ButterKnife.bind(this);
        Util.logKey(this, "edit_preferences_screen");
        // This extra chooses between the profile-update path and the sign-up path for the whole
        // screen.
        isEdit = getIntent().getBooleanExtra("isSignedIn", false);
        progressUtil = ProgressUtil.newInstance(this);


        selectedCategoryIds = new ArrayList<>();

        localCategories = "";


        if (isEdit) {
            storedCategories = AppPreferences.getStringPref(this, "user_categories", "");
            if (!storedCategories.equalsIgnoreCase("")) {
                // Stored ids are a comma-separated string, so "3,7" becomes the ids 3 and 7.
                String catIds[] = storedCategories.split(",");
                for (int i = 0; i < catIds.length; i++) {
                    selectedCategoryIds.add(Long.parseLong(catIds[i]));
                }
            }
        } else {
            // get data
            try {
                // If the intent has no extras, getExtras() returns null; the resulting exception
                // is swallowed and signUpData stays null.
                signUpData = (SignUpData) getIntent().getExtras().getSerializable("com.belvidex.mysayapp.mysay.extra.REG_DATA");
                // Without registration data the screen closes, unless it was opened only to pick
                // categories for a question.
                if (signUpData == null && !getIntent().getExtras().getBoolean("com.belvidex.mysayapp.mysay.extra.PART_OF_ASK_QUESTION", false)) finish();
            } catch (Exception ignored) {
            }
        }

        // Called after the selection is seeded so setUp can mark the stored choices.
        loadCategories();
    }

    @OnClick({R.id.btn_done})
    public void onDoneClicked(View view) {


        // A copy is taken for the broadcast, so the extra holds the ids as they are at this
        // moment.
        ArrayList<Long> categoriesToReturn = new ArrayList<>();
        categoriesToReturn.addAll(selectedCategoryIds);


        Util.logKey(this, "edit_preferences_save_button");


        // Joins the ids with commas: [3, 7] gives "3,7", and an empty selection gives "".
        localCategories = "";
        for (int i = 0; i < selectedCategoryIds.size(); i++) {
            if (localCategories.equalsIgnoreCase("")) {
                localCategories += String.valueOf(selectedCategoryIds.get(i));
            } else {
                localCategories += "," + String.valueOf(selectedCategoryIds.get(i));
            }
        }

        if (!isEdit) {
            // On the sign-up path the string is stored at once; in edit mode it is stored only
            // after the server accepts it.
            AppPreferences.setStringPref(this, "user_categories", localCategories);
        }


        if (isEdit) {
            progressUtil.showProgress();
            HashMap<String, String> mParamsForUpdate = new HashMap<>();
            mParamsForUpdate.put("user_id", MyApplication.userId);
            mParamsForUpdate.put("mCategories", localCategories);

            updateProfileCall = MyApplication.getAPI(this).updateProfile(mParamsForUpdate);
            updateProfileCall.enqueue(new Callback<UpdateProfileResponse>() {
                @Override
                public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {
                    progressUtil.hideProgress();
                    UpdateProfileResponse updateProfileResponse = response.body();
                    // Success needs an HTTP success, a body, and a true status. Otherwise the
                    // screen stays open with an error toast so the user can try again.
                    if (response.isSuccessful() && updateProfileResponse != null && updateProfileResponse.isStatus()) {
                        AppPreferences.setStringPref(NewCategoryPickerActivity.this, "user_categories", localCategories);
                        Toast.makeText(getApplicationContext(), getString(R.string.saved), Toast.LENGTH_LONG).show();
                        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.HIDE_SIDEBAR_FRAG"));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.err_try_again, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                    progressUtil.hideProgress();
                    Toast.makeText(getApplicationContext(), R.string.err_try_again, Toast.LENGTH_LONG).show();

                }
            });


        } else {

            if (signUpData != null) {
                // The string is put on the registration data before signUp sends it.
                signUpData.setCategories(localCategories);
            }

            // do we need only categories?
            if (getIntent().getExtras().getBoolean("com.belvidex.mysayapp.mysay.extra.PART_OF_ASK_QUESTION", false)) {

                // The chosen ids go back by local broadcast, and the return skips the at-least-one
                // check, so an empty list can be sent.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.CATEGORY_CHOSEN")
                        .putExtra("com.belvidex.mysayapp.mysay.extra.CATEGORIES", categoriesToReturn));
                finish();
                return;
            }

            // Sign-up needs at least one category.
            if (selectedCategoryIds.size() > 0) {
                signUp();
            } else {
                Toast.makeText(this, "Please choose at least one", Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The sign-up request is cancelled only when the activity is really closing, not when it
        // is just paused.
        if (isFinishing() && signUpCall != null) {
            signUpCall.cancel();
        }
    }

    /**
     * Acts only on ACTION_UP. The visibility of the first child of the touched view is the tile's
     * selected state.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            ViewGroup catLayout = (ViewGroup) v;

            final View smallView = catLayout.getChildAt(0);

            if (smallView.getVisibility() == View.INVISIBLE) {
                smallView.setVisibility(View.VISIBLE);
                // Grows the fill from the touch point with radius 0 up to twice the view width, so
                // it covers the whole tile from any point.
                SupportAnimator fillAnim = ViewAnimationUtils.createCircularReveal(smallView, (int) event.getX(), (int) event.getY(), 0, v.getWidth() * 2);
                fillAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                fillAnim.setDuration(200);
                fillAnim.start();
                selectedCategoryIds.add(Long.valueOf(((Category) v.getTag()).getId()));

            } else {
                SupportAnimator fillAnim = ViewAnimationUtils.createCircularReveal(smallView, (int) event.getX(), (int) event.getY(), v.getWidth() * 2, 0);
                fillAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                fillAnim.setDuration(200);
                fillAnim.start();
                // Hides the child only after the 200 ms shrink, because hiding it at once would
                // cut the animation off.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smallView.setVisibility(View.INVISIBLE);
                    }
                }, 200);
                // Boxing to Long picks remove(Object), which removes the id by value instead of
                // treating it as a list index.
                selectedCategoryIds.remove(Long.valueOf(((Category) v.getTag()).getId()));

            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the following ACTION_UP
        // coming to this listener.
        return true;
    }

    /**
     * Kept so onPause can cancel a sign-up that is still running.
     */
    Call<SignUpResponse> signUpCall;

    /**
     * Shows a progress dialog, puts the Firebase token on the registration data, and sends its
     * string properties. Any exception while building the request is caught and ignored.
     */
    public void signUp() {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(R.layout.dialog_progress);
            final AlertDialog dialog = builder.show();

            signUpData.setReg_id(FirebaseInstanceId.getInstance().getToken());

            signUpCall = MyApplication.getAPI(this).signUp(Util.mapStringProperties(signUpData));
            signUpCall.enqueue(new Callback<SignUpResponse>() {
                @Override
                public void onResponse(Call<SignUpResponse> call, Response<SignUpResponse> response) {
                    dialog.cancel();
                    // Only the status "success" counts. The user id and username are then stored
                    // in preferences and in MyApplication before success() runs.
                    if (response.isSuccessful() && response.body() != null && response.body().getStatus().equals("success")) {
                        try {
                            String userId = response.body().getUser_id();
                            AppPreferences.setStringPref(NewCategoryPickerActivity.this, "user_id", userId);
                            AppPreferences.setStringPref(NewCategoryPickerActivity.this, "username", signUpData.getUsername());

                            MyApplication.setUserId(getApplicationContext(), userId);
                            MyApplication.userId = userId;
                            MyApplication.username = signUpData.getUsername();

                            success();
                        } catch (Exception ignored) {
                        }
                    } else {

                        // A non-empty server message is shown; otherwise the generic
                        // registration_failed text is used.
                        if (response.body() != null && !TextUtils.isEmpty(response.body().getMessage())) {
                            NewCategoryPickerActivity.this.failure(response.body().getMessage());
                        } else {
                            NewCategoryPickerActivity.this.failure(getResources().getString(R.string.registration_failed));
                                }
                    }
                }

                @Override
                public void onFailure(Call<SignUpResponse> call, Throwable t) {
                    dialog.cancel();
                    NewCategoryPickerActivity.this.failure(getResources().getString(R.string.registration_failed));
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Broadcasts the chosen ids only when the FINISH_REG extra is set; the activity finishes in
     * both cases.
     */
    public void success() {

        ArrayList<Long> categoriesToReturn = new ArrayList<>();
        categoriesToReturn.addAll(selectedCategoryIds);

        if (getIntent().getExtras().getBoolean("com.belvidex.mysayapp.mysay.extra.FINISH_REG", false)) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.FINISH_REG")
                    .putExtra("com.belvidex.mysayapp.mysay.extra.CATEGORIES", categoriesToReturn));
        }
        finish();
    }

    /**
     * Maps the fixed reveal view ids to display names; any other id returns "".
     */
    public static String catIdToName(int id) {

        switch (id) {
            case R.id.reveal_sports:
                return "Sports";
            case R.id.reveal_business:
                return "Business";
            case R.id.reveal_fashion:
                return "Fashion";
            case R.id.reveal_art:
                return "Art";
            case R.id.reveal_spirit:
                return "Spiritual";
            case R.id.reveal_food:
                return "Food";
            case R.id.reveal_eco:
                return "Ecology";
            case R.id.reveal_world:
                return "World";
            case R.id.reveal_social:
                return "Social";
            case R.id.reveal_middleeast:
                return "Middle East";
            case R.id.reveal_health:
                return "Health";
            case R.id.reveal_lebanon:
                return "Lebanon";
            case R.id.reveal_science:
                return "Science";
            case R.id.reveal_tech:
                return "Tech";
        }

        return "";
    }
}
