/*
 * Lets a signed-in user edit region, birth year, gender, username and profile picture, and sends
 * the changes to the server. Startup fetches the regions first and only then the profile, so that
 * the profile's stored region id can be matched against loaded Region objects. The loaded profile
 * fills the form and the selection fields that saving reads. A picture change runs camera or
 * gallery, then a square UCrop crop, an upload and a changeAvatar call, whose result is written to
 * DataStore and broadcast. Saving checks the selection fields, posts them with updateProfile,
 * refetches the profile, stores it through SelectCountryActivity.saveProfile and finishes.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.ChangeAvatarResponse;
import com.belvidex.mysayapp.mysay.model.Region;
import com.belvidex.mysayapp.mysay.model.SignUpData;
import com.belvidex.mysayapp.mysay.model.UpdateProfileResponse;
import com.belvidex.mysayapp.mysay.model.UserProfileResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in the selection fields rather than in the views: saveProfile reads
 * selectedRegion, selectedBirthYear and selectedGender, so any code that changes the shown region,
 * year or gender must also update the matching field.
 */
public class EditProfileActivity extends BaseActivity {

    /**
     * Request code for the full-screen picture viewer opened from the picture; on RESULT_OK,
     * onActivityResult reloads the picture from DataStore instead of using anything returned in
     * the intent.
     */
    private static final int POTENTIAL_IMAGE_CHANGE_REQUEST = 9870;

    /**
     * Form container; it is hidden while the profile loads and after a load failure, and shown
     * only once a usable profile has arrived.
     */
    @BindView(R.id.user_info_scroll_view)
    ScrollView userInfoLinearLayout;

    @BindView(R.id.header)
    MySayHeader header;

    @BindView(R.id.profile_image_view)
    CircleImageView profileImageView;

    @BindView(R.id.capture_image_layout)
    RelativeLayout captureImageLayout;

    @BindView(R.id.profile_pic_layout)
    RelativeLayout profilePicLayout;

    /**
     * Shown in place of the picture while an upload or avatar change is running, and over it while
     * the avatar downloads.
     */
    @BindView(R.id.load_image_progress_bar)
    ProgressBar loadImageProgressBar;

    /**
     * Kept so that onPause can cancel the pending profile update when the activity is finishing.
     */
    private Call<UpdateProfileResponse> signUpCall;

    /**
     * Regions from the server, sorted by description ignoring case; it stays null if no successful
     * response has arrived, and then no region can be matched or chosen.
     */
    private List<Region> mRegions;

    /**
     * The values that saveProfile submits; they are set by the loaded profile or by the pick
     * dialogs, and a null or empty value blocks saving.
     */
    private Region selectedRegion;
    private String selectedBirthYear;

    /**
     * Output URI of the last successful crop.
     */
    private Uri uri;
    /**
     * Each code is used both as the permission request code and as the activity request code, so
     * onRequestPermissionsResult and onActivityResult route on the same two values; being
     * constant, they can label switch cases.
     */
    private final int cameraRequestCode = 187;
    private final int galleryRequestCode = 188;

    @BindView(R.id.country)
    TextView country;

    @BindView(R.id.birthday)
    TextView birthday;

    @BindView(R.id.male_relative_layout)
    RelativeLayout maleRelativeLayout;
    @BindView(R.id.female_relative_layout)
    RelativeLayout femaleRelativeLayout;

    @BindView(R.id.male_icon)
    ImageView maleIcon;

    @BindView(R.id.female_icon)
    ImageView femaleIcon;

    @BindView(R.id.male_text)
    TextView maleText;

    @BindView(R.id.female_text)
    TextView femaleText;

    @BindView(R.id.progress_layout)
    View progressLayout;

    @BindView(R.id.failed_layout)
    RelativeLayout failedLayout;

    /**
     * Birth-year choices built by initializeBirthYearDropDown and shown by onBirthdayClick.
     */
    private ArrayAdapter<String> adapter;

    /**
     * Sorted regions for the country dialog; built only once mRegions holds a list.
     */
    private ArrayAdapter<Region> regionsAdapter;

    private ProgressUtil mProgressUtil;

    @BindView(R.id.username)
    EditText username;

    /**
     * 0 means no gender is chosen yet and blocks saving; 1 is male and 2 is female, the same
     * values sent as sex_id.
     */
    int selectedGender = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Configuration configuration = getResources().getConfiguration();
        float fontScale = configuration.fontScale;

        setContentView(R.layout.activity_profile_big);

        // Binding must follow setContentView, because every later step touches bound views.
        ButterKnife.bind(this);

        setHeader();

        // Starts the chained load, regions first and then the profile; the form stays hidden until
        // the profile arrives.
        loadRegions();

        initializeGenderTabs();

        initializeBirthYearDropDown();

        Util.logKey(this, "edit_profile_screen");

        setClickListeners();

        // Created last, but it is only used by signUp and getProfileAndSave, which run after a tap
        // on save.
        mProgressUtil = ProgressUtil.newInstance(this);
    }

    /**
     * Sets both gender tabs to the unselected colors; selectMaleTab or selectFemaleTab later
     * highlights one of them.
     */
    private void initializeGenderTabs() {

        maleIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black_87));
        maleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_87));

        femaleIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.black_87));
        femaleText.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_87));

    }

    /**
     * Fills the birth-year list, newest year first, as strings ready for the adapter.
     */
    private void initializeBirthYearDropDown() {
        List<String> yearsList = new ArrayList<>();

        // The list starts ten years back and counts down while the year stays above the current
        // year minus 80, so it holds 70 entries, from the current year minus 10 down to the
        // current year minus 79 inclusive.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 10;

        while(year > (Calendar.getInstance().get(Calendar.YEAR) - 80)){
            yearsList.add(year + "");
            year--;
        }

        // Only the adapter is built here; no view shows it until onBirthdayClick opens its dialog.
        adapter = new ArrayAdapter<>(getActivity(),
                R.layout.simple_spinner_item, yearsList);

    }

    /**
     * The start button leaves through the normal back navigation and saves nothing; the end button
     * runs saveProfile.
     */
    private void setHeader() {
        header.setStartButton(R.drawable.baseline_close_white_24);
        header.setCenterButton(getResources().getString(R.string.profile));
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        header.setEndButton(R.drawable.baseline_done_white_24);
        header.setEndClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProfile();
            }
        });
    }

    /**
     * Gives the anonymous listeners a short way to reach this activity as a Context.
     */
    private EditProfileActivity getActivity(){
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The update is cancelled only when the activity is finishing, so a pause that is not an
        // exit lets the request go on.
        if (isFinishing()) {
            if (signUpCall != null) {
                signUpCall.cancel();
            }
        }
    }

    /**
     * Lists the sorted regions; a pick stores the Region object itself, so that saveProfile can
     * send its city id, and shows its description.
     */
    @OnClick(R.id.country)
    void onCountryClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(regionsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedRegion = regionsAdapter.getItem(which);
                country.setText(regionsAdapter.getItem(which).getDescription());
            }
        });
        builder.show();
    }

    /**
     * Shows the progress layout, then fetches the regions for the country stored in DataStore.
     * Both callbacks end by calling loadProfile, so the profile loads whether or not the regions
     * arrived.
     */
    private void loadRegions() {

        progressLayout.setVisibility(View.VISIBLE);

        MyApplication.getAPI(this).getRegions(DataStore.getSelectedCountry(getActivity()))
                .enqueue(new Callback<List<Region>>() {
                    @Override
                    public void onResponse(Call<List<Region>> call, Response<List<Region>> response) {

                        progressLayout.setVisibility(View.GONE);
                        // An unsuccessful response or a null body leaves mRegions as it was.
                        if(response.isSuccessful() && response.body() != null){
                            mRegions = response.body();
                        }

                        if(mRegions != null) {
                            // Sorting happens before the adapter is built, so the dialog lists
                            // regions alphabetically by description, ignoring case.
                            Collections.sort(mRegions, (a, b) -> a.getDescription().compareToIgnoreCase(b.getDescription()));
                            regionsAdapter = new ArrayAdapter<>(EditProfileActivity.this,
                                    R.layout.simple_spinner_item, mRegions);
                        }

                        // Called only after mRegions is settled, so that loadProfile can match the
                        // profile's region id against it.
                        loadProfile();
                    }

                    @Override
                    public void onFailure(Call<List<Region>> call, Throwable t) {

                        progressLayout.setVisibility(View.VISIBLE);

                        // The failure path reuses regions from an earlier successful load; on a
                        // first load mRegions is still null and no adapter is built.
                        if(mRegions != null) {
                            Collections.sort(mRegions, new Comparator<Region>() {
                                @Override
                                public int compare(Region region, Region region1) {
                                    return region.getDescription().compareToIgnoreCase(region1.getDescription());
                                }
                            });
                            regionsAdapter = new ArrayAdapter<>(EditProfileActivity.this,
                                    R.layout.simple_spinner_item, mRegions);
                        }

                        loadProfile();
                    }
                });
    }

    /**
     * Reached when a permission dialog started with the camera or gallery code closes. A grant in
     * the first result opens the matching source with that same code, so its result returns to
     * onActivityResult in the same case; otherwise the permission helper is called again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case cameraRequestCode: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startCamera(this, requestCode);
                } else {
                    Util.requestForCameraPermission(EditProfileActivity.this, requestCode, false);
                }
                break;
            }
            case galleryRequestCode: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startImageChooser(this, requestCode);
                } else {
                    Util.requestForRWPermission(EditProfileActivity.this, requestCode, false);
                }
                break;
            }
        }

    }

    /**
     * Builds a bottom sheet of picture actions. With a picture the rows are Remove, Camera and
     * Gallery; without one they are Camera and Gallery only, so each action's index shifts down by
     * one. getView and onItemClick each switch on the same index and must stay in step.
     */
    public void pickOrSnapPicture(boolean hasProfilePic) {

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        final ListView listView = new ListView(getActivity());
        listView.setDividerHeight(0);

        // The rows have no backing items; getView draws each row from its position alone.
        BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                if (hasProfilePic)
                    return 3;

                return 2;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {

                // Reuses the recycled row view when the list passes one in.
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.share_dialog_item, null);
                }

                TextView title = view.findViewById(R.id.text);
                ImageView icon = view.findViewById(R.id.image);

                if (hasProfilePic) {

                    switch (i) {
                        case 0:
                            title.setText(R.string.remove);
                            title.setTextColor(getResources().getColor(R.color.red));
                            icon.setImageResource(R.drawable.remove_picture_trash);
                            break;
                        case 1:
                            title.setText(R.string.camera);
                            icon.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                            break;
                        case 2:
                            title.setText(R.string.gallery);
                            icon.setImageResource(R.drawable.ic_image_black_24dp);
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            title.setText(R.string.camera);
                            icon.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                            break;
                        case 1:
                            title.setText(R.string.gallery);
                            icon.setImageResource(R.drawable.ic_image_black_24dp);
                            break;
                    }
                }

                return view;
            }
        };

        listView.setAdapter(adapter);

        // The list fills the sheet's width and wraps its height, so the sheet is only as tall as
        // its two or three rows.
        bottomSheetDialog.setContentView(listView, new CollapsingToolbarLayout.LayoutParams(
                CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
                CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                if (hasProfilePic) {
                    switch (i) {
                        case 0:
                            // Removal sends an empty path to changeAvatar; the placeholder is
                            // shown at once, before any reply from the server.
                            changeAvatar("");
                            profileImageView.setImageResource(R.drawable.profile_pic_placeholder);
                            bottomSheetDialog.dismiss();
                            break;
                        case 1:
                            // A true return lets the camera start at once; otherwise the choice
                            // continues in onRequestPermissionsResult under cameraRequestCode. The
                            // sheet closes either way.
                            if (Util.requestForCameraPermission(EditProfileActivity.this, cameraRequestCode, true)) {
                                Util.startCamera(EditProfileActivity.this, cameraRequestCode);
                            }
                            bottomSheetDialog.dismiss();
                            break;
                        case 2:
                            // Same pattern as the camera row: a true return opens the chooser now,
                            // otherwise it continues in onRequestPermissionsResult under
                            // galleryRequestCode.
                            if (Util.requestForRWPermission(EditProfileActivity.this, galleryRequestCode, true)) {
                                Util.startImageChooser(EditProfileActivity.this, galleryRequestCode);
                            }
                            bottomSheetDialog.dismiss();
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            if (Util.requestForCameraPermission(EditProfileActivity.this, cameraRequestCode, true)) {
                                Util.startCamera(EditProfileActivity.this, cameraRequestCode);
                            }
                            bottomSheetDialog.dismiss();
                            break;
                        case 1:
                            if (Util.requestForRWPermission(EditProfileActivity.this, galleryRequestCode, true)) {
                                Util.startImageChooser(EditProfileActivity.this, galleryRequestCode);
                            }
                            bottomSheetDialog.dismiss();
                            break;
                    }
                }
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Highlights the male tab, returns the female tab to the unselected colors and records 1 as
     * the gender.
     */
    public void selectMaleTab(){
        maleRelativeLayout.setBackgroundColor(getResources().getColor(R.color.primary));
        femaleRelativeLayout.setBackgroundColor(getResources().getColor(R.color.white));

        maleIcon.setColorFilter(getResources().getColor(R.color.white));
        maleText.setTextColor(getResources().getColor(R.color.white));

        femaleIcon.setColorFilter(getResources().getColor(R.color.black_87));
        femaleText.setTextColor(getResources().getColor(R.color.black_87));

        selectedGender = 1;

    }

    /**
     * Mirror of selectMaleTab: the female tab is highlighted and 2 is recorded.
     */
    public void selectFemaleTab(){
        maleRelativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
        femaleRelativeLayout.setBackgroundColor(getResources().getColor(R.color.primary));

        maleIcon.setColorFilter(getResources().getColor(R.color.black_87));
        maleText.setTextColor(getResources().getColor(R.color.black_87));

        femaleIcon.setColorFilter(getResources().getColor(R.color.white));
        femaleText.setTextColor(getResources().getColor(R.color.white));

        selectedGender = 2;
    }

    /**
     * Drives the picture pipeline: a camera or gallery result becomes a file URI handed to UCrop,
     * the crop result is uploaded and passed to changeAvatar, and the full-screen viewer's result
     * reloads the picture.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Any exception while handling a result, such as null data or a null cursor, is caught.
        // The pick or crop then ends with a generic error message to the user.
        try {

            switch (requestCode){
                case (cameraRequestCode):
                case (galleryRequestCode):

                    // A cancelled pick or capture does nothing.
                    if (resultCode == RESULT_OK) {

                        String realPath = "";
                        Uri sourceUri;
                        // The source path comes from a "path" extra when the result has extras
                        // that carry one; otherwise the MediaStore DATA column of the returned
                        // content URI gives the file path.
                        if(data.getExtras() != null) {
                            realPath = data.getExtras().getString("path");
                            if (realPath == null) {
                                String[] proj = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                                try {
                                    // Only the first row is read, and the cursor is closed even
                                    // when reading throws.
                                    cursor.moveToFirst();
                                    int column_index = cursor.getColumnIndex(proj[0]);
                                    realPath = cursor.getString(column_index);
                                } finally {
                                    if (cursor != null) cursor.close();
                                }
                            }
                            sourceUri = Uri.fromFile(new File(realPath));
                        }else {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                            try {
                                cursor.moveToFirst();
                                int column_index = cursor.getColumnIndex(proj[0]);
                                realPath = cursor.getString(column_index);
                            } finally {
                                if (cursor != null) cursor.close();
                            }
                            sourceUri = Uri.fromFile(new File(realPath));
                        }

                        File finalImage;
                        // New names are drawn until one is free, so the crop never overwrites an
                        // earlier image in MyApplication.imageDir.
                        do{
                            finalImage = new File(MyApplication.imageDir, Util.getUniqueFilename() + ".jpg");
                        }while (finalImage.exists());

                        final Uri destinationUri = Uri.fromFile(finalImage);

                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
                        options.setStatusBarColor(ContextCompat.getColor(this, R.color.white_alpha_80));
                        options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.black));
                        options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.black));
                        options.setCompressionQuality(100);
                        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                        options.setMaxBitmapSize(1024);

                        // The 1:1 ratio makes the crop square, and withMaxResultSize caps it at
                        // 1024 by 1024 pixels, saved as a full-quality JPEG at destinationUri.
                        UCrop.of(sourceUri, destinationUri)
                                .withAspectRatio(1, 1)
                                .withOptions(options)
                                .withMaxResultSize(1024, 1024)
                                .start(this);
                    }
                    break;
                // UCrop reports back under its own request code; its output URI points at the
                // destinationUri chosen above.
                case (UCrop.REQUEST_CROP):

                    if(resultCode == RESULT_OK){

                        uri = UCrop.getOutput(data);

                        if(uri != null) {

                            // The upload is keyed by "profile_picture" into the "users" location;
                            // the callback reports for that key either the uploaded path or the
                            // string "failed".
                            HashMap<String, String> imagePaths = new HashMap<>();
                            imagePaths.put("profile_picture", uri.getPath());

                            // The picture stays hidden behind the progress bar until changeAvatar
                            // answers or the upload reports a failure.
                            profileImageView.setVisibility(View.GONE);
                            loadImageProgressBar.setVisibility(View.VISIBLE);

                            Util.ImageUploader.uploadImages(this, imagePaths,
                                    "users", new Util.ImageUploader.UploadTaskDoneCallBack() {
                                @Override
                                public void imagesUploaded(HashMap<String, String> uploadedImagePaths) {

                                    for(Map.Entry<String, String> uploadedImages : uploadedImagePaths.entrySet()){
                                        switch (uploadedImages.getKey().toString()){
                                            case "profile_picture":
                                                //check if upload success or failed
                                                if(!uploadedImages.getValue().toString().equals("failed")){
                                                    //save path
                                                    changeAvatar(uploadedImages.getValue().toString());
                                                }else {
                                                    // On a failed upload nothing is sent to the server,
                                                    // and the old picture is shown again.
                                                    profileImageView.setVisibility(View.VISIBLE);
                                                    loadImageProgressBar.setVisibility(View.GONE);
                                                }
                                                break;
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
                case (POTENTIAL_IMAGE_CHANGE_REQUEST):

                    if(resultCode == RESULT_OK){
                        if(DataStore.hasProfilePic()){
                            // The viewer's result carries no image; the current one is read back
                            // from DataStore, with the placeholder when none is stored.
                            Util.ImageLoader.loadImage(this, DataStore.getProfilePic(), profileImageView);
                        }else{
                            Util.ImageLoader.loadImage(this, R.drawable.profile_pic_placeholder, profileImageView);
                        }
                    }

                    break;
            }

        }catch (Exception e){
            //Catch crashes here
            Toast.makeText(this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the new avatar path, or an empty one on removal. Both callbacks first show the picture
     * again and hide the progress bar, so the view is restored whatever the outcome.
     */
    private void changeAvatar(String path) {

        MyApplication.getAPI(getActivity()).changeAvatar(path)
                .enqueue(new Callback<ChangeAvatarResponse>() {
                    @Override
                    public void onResponse(Call<ChangeAvatarResponse> call, Response<ChangeAvatarResponse> response) {

                        profileImageView.setVisibility(View.VISIBLE);
                        loadImageProgressBar.setVisibility(View.GONE);

                        // Success needs HTTP success, a body and a true status; a false status
                        // falls to the error branch even with HTTP 200.
                        if(response.isSuccessful() && response.body() != null && response.body().isStatus()){
                            DataStore.setProfilePic(response.body().getAvatar());
                            DataStore.setProfilePicThumb(response.body().getThumbnail());
                            DataStore.setProfilePicFull(response.body().getPicture());

                            // DataStore is updated before the broadcast, so receivers of
                            // "profile_pic_updated" already read the new picture URLs;
                            // setClickListeners then runs again.
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("profile_pic_updated"));

                            Util.ImageLoader.loadImage(getActivity(), DataStore.getProfilePic(), profileImageView);

                            setClickListeners();

                        }else {
                            // The toast text comes from parsing the error body.
                            Toast.makeText(getActivity(), Util.ErrorResponseParser.getStatusError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ChangeAvatarResponse> call, Throwable t) {

                        profileImageView.setVisibility(View.VISIBLE);
                        loadImageProgressBar.setVisibility(View.GONE);

                        Toast.makeText(getActivity(), R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A tap on the picture opens the full-screen viewer when a picture exists and the pick sheet
     * otherwise; the capture layout always opens the sheet. hasProfilePic is read at tap time, so
     * the sheet's rows match the current DataStore state.
     */
    private void setClickListeners() {

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DataStore.hasProfilePic()) {
                    Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
                    intent.putExtra("image_source","profile_pic");
                    startActivityForResult(intent, POTENTIAL_IMAGE_CHANGE_REQUEST);
                } else {
                    pickOrSnapPicture(DataStore.hasProfilePic());
                }
            }
        });

        captureImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickOrSnapPicture(DataStore.hasProfilePic());
            }
        });

    }

    /**
     * Shows the birth-year list; a pick sets both the label and selectedBirthYear, which
     * saveProfile reads.
     */
    @OnClick(R.id.birthday)
    void onBirthdayClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedBirthYear = adapter.getItem(which);
                birthday.setText(adapter.getItem(which));

            }
        });
        builder.show();
    }

    /**
     * A null message falls back to the generic error text.
     */
    public void failure(String message) {
        Toast.makeText(EditProfileActivity.this, message == null ? getResources().getString(R.string.somethign_went_wrong) : message, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the form and the failure view behind the progress layout, then fetches the profile. A
     * usable response needs HTTP success, a body, a true status and non-null data; anything else,
     * or a network failure, goes to showLoadProfileFailure.
     */
    public void loadProfile() {

        progressLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.GONE);
        userInfoLinearLayout.setVisibility(View.GONE);

        MyApplication.getAPI(getActivity()).getUserProfile().enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {

                progressLayout.setVisibility(View.GONE);

                if(response.isSuccessful() && response.body() != null && response.body().isStatus() && response.body().getData() != null){

                    userInfoLinearLayout.setVisibility(View.VISIBLE);

                    UserProfileResponse.Data profile = response.body().getData();

                    // An empty avatar leaves the layout's picture as it is. Otherwise the progress
                    // bar shows until Glide reports success or failure, and failure sets the
                    // placeholder; returning false leaves Glide's own target handling in place.
                    if(!TextUtils.isEmpty(profile.getAvatar())){

                        loadImageProgressBar.setVisibility(View.VISIBLE);
                        Util.ImageLoader.loadImage(EditProfileActivity.this,
                                profile.getAvatar(), new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                        Target<Drawable> target, boolean isFirstResource) {

                                loadImageProgressBar.setVisibility(View.GONE);
                                profileImageView.setImageResource(R.drawable.profile_pic_placeholder);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                           Target<Drawable> target, DataSource dataSource,
                                                           boolean isFirstResource) {

                                loadImageProgressBar.setVisibility(View.GONE);
                                return false;
                            }
                        }, profileImageView);

                    }

                    // A stored gender of "1" selects male, and any other non-empty value selects
                    // female. The tabs get click listeners only when no gender is stored, so a
                    // stored gender cannot be changed on this screen; with none stored,
                    // selectedGender stays 0 until a tab is tapped.
                    if(!TextUtils.isEmpty(profile.getGender())){
                        if(profile.getGender().equals("1")){
                            selectMaleTab();
                        }else {
                            selectFemaleTab();
                        }
                    }else{
                        femaleRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectFemaleTab();
                            }
                        });

                        maleRelativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectMaleTab();
                            }
                        });
                    }

                    // The literal string "null" counts as a missing year, the same as an empty
                    // one, so the label and selectedBirthYear stay unset.
                    if(!TextUtils.isEmpty(profile.getYearOfBirth()) && !profile.getYearOfBirth().equals("null")){
                        try {
                            birthday.setText(profile.getYearOfBirth());
                            selectedBirthYear = birthday.getText().toString();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    if(profile.getUsername() != null && !TextUtils.isEmpty(profile.getUsername())){
                        username.setText(profile.getUsername());
                    }

                    // Compares each region's city id, as text, with the stored region; with no
                    // match or no regions, selectedRegion stays null and saving asks for a region.
                    if(!TextUtils.isEmpty(profile.getRegion()) && mRegions != null){
                        for(Region region: mRegions){
                            if(String.valueOf(region.getCityId()).equals(profile.getRegion())){
                                selectedRegion = region;
                                country.setText(region.getDescription());
                                break;
                            }
                        }
                    }

                }else {
                    showLoadProfileFailure();
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                showLoadProfileFailure();
            }
        });

    }

    /**
     * Replaces the form with the failure view, and a tap on it reruns loadProfile; the regions are
     * not fetched again.
     */
    public void showLoadProfileFailure() {
        progressLayout.setVisibility(View.GONE);
        userInfoLinearLayout.setVisibility(View.GONE);
        failedLayout.setVisibility(View.VISIBLE);

        failedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadProfile();
            }
        });
    }

    /**
     * Checks region, birth year and gender in that order and stops with a toast at the first
     * missing one. The username is sent as typed, including when it is empty.
     */
    private void saveProfile(){

        Util.hideSoftKeyboard(this);

        Util.logKey(this, "edit_profile_save_button");

        Region region = selectedRegion;
        String birthDate = selectedBirthYear;

        String userName = username.getText() == null ? "" : username.getText().toString();

        int gender;

        // Unlike the year and gender checks, this one is reached whenever no region was loaded or
        // picked.
        if (region == null){
            Toast.makeText(this, R.string.please_enter_region, Toast.LENGTH_LONG).show();
            return;
        }

        if(TextUtils.isEmpty(birthDate)){
            Toast.makeText(this, R.string.please_enter_year_of_birth, Toast.LENGTH_LONG).show();
            return;
        }

        if(selectedGender == 0){
            Toast.makeText(this, R.string.please_enter_your_gender, Toast.LENGTH_LONG).show();
            return;
        }else {
            gender = selectedGender;
        }

        // Convert Birthyear to birthdate
        birthDate = birthDate + "-01-01";

        // A picked year Y is sent as the date "Y-01-01"; the region goes as its city id and the
        // gender as 1 or 2, both as strings.
        SignUpData signUpData = new SignUpData();
        signUpData.setBirth_date(birthDate);
        signUpData.setRegion_id(String.valueOf(region.getCityId()));
        signUpData.setUsername(userName);
        signUpData.setSex_id(String.valueOf(gender));

        signUp(signUpData);
    }

    /**
     * Update profile and reload when done
     */
    public void signUp(SignUpData EditProfileData) {

        // Shows the progress dialog, adds the Firebase token as reg_id and sends the data's string
        // properties through updateProfile.
        try {

            mProgressUtil.showProgress();

            EditProfileData.setReg_id(FirebaseInstanceId.getInstance().getToken());

            // Kept in signUpCall so that onPause can cancel it.
            signUpCall = MyApplication.getAPI(this).updateProfile(Util.mapStringProperties(EditProfileData));
            signUpCall.enqueue(new Callback<UpdateProfileResponse>() {
                @Override
                public void onResponse(Call<UpdateProfileResponse> call, Response<UpdateProfileResponse> response) {

                    UpdateProfileResponse signUpResponse = response.body();
                    // A true status hands off to getProfileAndSave, which keeps the progress
                    // dialog up until it finishes; any other reply hides it and shows the server's
                    // message, or the generic one when the message is missing.
                    if (response.isSuccessful() && signUpResponse != null && signUpResponse.isStatus()) {
                        getProfileAndSave();
                    } else {
                        mProgressUtil.hideProgress();
                        if (signUpResponse == null || TextUtils.isEmpty(signUpResponse.getMessage())) {
                            failure(null);
                        } else {
                            failure(response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<UpdateProfileResponse> call, Throwable t) {
                    mProgressUtil.hideProgress();
                    Toast.makeText(getActivity(), getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        }catch (Exception e){

        }
    }


    /**
     * Refetches the profile after a save and stores it with SelectCountryActivity.saveProfile; the
     * progress dialog is hidden and the screen finishes in every case.
     */
    public void getProfileAndSave(){
        MyApplication.getAPI(this).getUserProfile().enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {

                UserProfileResponse profileResponse = response.body();

                if(response.isSuccessful() && profileResponse != null){

                    SelectCountryActivity.saveProfile(profileResponse);

                    // RESULT_OK is set only when a body arrived and was stored, so the caller sees
                    // RESULT_OK only after the stored profile has been refreshed.
                    setResult(Activity.RESULT_OK);
                }

                mProgressUtil.hideProgress();
                finish();
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                finish();
            }
        });
    }
}
