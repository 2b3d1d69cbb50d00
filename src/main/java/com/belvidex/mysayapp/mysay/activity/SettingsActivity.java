/*
 * Settings screen that shows the user's name and avatar, opens other screens, and runs the avatar
 * change flow. Tapping the picture opens a bottom sheet. Camera or gallery results arrive in
 * onActivityResult and are cropped by UCrop to a square JPEG. The crop is uploaded through
 * Util.ImageUploader, and the returned value is sent to the API by changeAvatar. A successful
 * change stores the new picture URLs in DataStore and sends a local "profile_pic_updated"
 * broadcast. The receiver registered in onCreate picks that up and reloads the image, and
 * onDestroy unregisters it. The request-code constants and fields tell onActivityResult and
 * onRequestPermissionsResult which flow a result belongs to.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.ChangeAvatarResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsActivity extends BaseActivity {

    //Constants
    private static final int REQUEST_OPEN_SETTINGS = 985;
    /**
     * Request codes for startActivityForResult. Only EDIT_PROFILE_REQUEST_ID has a branch in
     * onActivityResult; results for the other two reach only the superclass call.
     */
    private static final int EDIT_PROFILE_REQUEST_ID = 907;
    private static final int OPENED_CONTENT_LANGUAGE = 189;

    //Injects
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.answered_questions_layout)
    RelativeLayout answeredQuestionsLayout;
    @BindView(R.id.my_questions_layout)
    RelativeLayout myQuestionsQuestionsLayout;
    @BindView(R.id.version_name_text_view)
    TextView versionNameTextView;
    @BindView(R.id.profile_image_view)
    CircleImageView profileImageView;
    @BindView(R.id.edit_profile_text_view)
    TextView editProfileTextView;
    @BindView(R.id.username_text_view)
    TextView usernameTextView;
    @BindView(R.id.line_separator_view)
    View lineSeparatorView;

    @BindView(R.id.load_image_progress_bar)
    ProgressBar loadImageProgressBar;

    @BindView(R.id.change_country_layout)
    RelativeLayout changeCountryLayout;

    @BindView(R.id.line_separator_view_new)
    View lineSeparatorViewNew;

    //Globals
    private BroadcastReceiver broadcastReceiver;
    /**
     * Output Uri of the last successful crop, set in onActivityResult just before the upload
     * starts.
     */
    private Uri uri;

    /**
     * Each of these two codes is used both for the permission request and for launching the camera
     * or chooser, so one value routes both callbacks. They must differ from UCrop.REQUEST_CROP and
     * from EDIT_PROFILE_REQUEST_ID, since onActivityResult dispatches on the code.
     */
    private final int cameraRequestCode = 187;
    private final int galleryRequestCode = 188;

    /**
     * Always returns false.
     */
    public boolean handleBackPress() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings);
        // Fills the @BindView fields; every view access below, including setHeader, depends on
        // this running first.
        ButterKnife.bind(this);
        //Views
        setHeader();
        // Label is the localized "version" string followed by a fixed version text.
        versionNameTextView.setText(getString(R.string.version) + " 2.4.2");

        profileImageView.setOnClickListener(v -> {
            // Reads DataStore at tap time, so the sheet offers remove/view rows only if a picture
            // is stored at that moment.
            pickOrSnapPicture(DataStore.hasProfilePic());
        });

        SpannableString content = new SpannableString(getString(R.string.edit_profile));
        // Underlines the whole label, from index 0 to its full length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        editProfileTextView.setText(content);
        editProfileTextView.setOnClickListener(v -> {
            // The result returns with EDIT_PROFILE_REQUEST_ID, and onActivityResult then refreshes
            // the username.
            startActivityForResult(new Intent(SettingsActivity.this, EditProfileActivity.class), EDIT_PROFILE_REQUEST_ID);
        });

        // One receiver handles both actions. Each action reloads the stored picture, or the
        // placeholder when none is stored. The account-transfer action also refreshes the
        // username.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("profile_pic_updated")) {
                   if (DataStore.hasProfilePic())
                       Util.ImageLoader.loadImage(SettingsActivity.this, DataStore.getProfilePic(), profileImageView);
                   else
                       Util.ImageLoader.loadImage(SettingsActivity.this, R.drawable.profile_pic_placeholder, profileImageView);
                } else if(intent.getAction().equals("account_transfered_refresh_profile_update")) {
                    if (DataStore.hasProfilePic())
                        Util.ImageLoader.loadImage(SettingsActivity.this, DataStore.getProfilePic(), profileImageView);
                    else
                        Util.ImageLoader.loadImage(SettingsActivity.this, R.drawable.profile_pic_placeholder, profileImageView);
                    usernameTextView.setText(DataStore.getUserName());
                }
            }
        };
        // Registered once per action. The single unregisterReceiver call in onDestroy removes both
        // registrations, because LocalBroadcastManager drops every filter tied to that receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("profile_pic_updated"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("account_transfered_refresh_profile_update"));

        // The country row and its separator are always shown or hidden together.
        if (DataStore.getCanChangeCountry())
        {
            changeCountryLayout.setVisibility(View.VISIBLE);
            lineSeparatorViewNew.setVisibility(View.VISIBLE);
        }
        else
        {
            changeCountryLayout.setVisibility(View.GONE);
            lineSeparatorViewNew.setVisibility(View.GONE);
        }

        usernameTextView.setText(DataStore.getUserName());
        usernameTextView.setTextColor(getResources().getColor(R.color.black));
        // When no picture is stored, nothing is loaded here and the view keeps its layout image.
        if (DataStore.hasProfilePic())
            Util.ImageLoader.loadImage(this, DataStore.getProfilePic(), profileImageView);
    }

    @OnClick(R.id.change_country_layout) public void onChangeCountryClicked(View view) {
        Intent intent = new Intent(this, ChangeCountryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.answered_questions_layout) public void onAnsweredQuestionsClick(View view) {
        Intent intent = new Intent(this, AnsweredQuestionsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.my_questions_layout) public void onMyQuestionClick(View view) {
        Intent intent = new Intent(this, MyQuestionsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.edit_pref_layout) public void onPreferencesClick(View view) {
        Intent intent = new Intent(this, NewCategoryPickerActivity.class);
        // CLEAR_TOP: if the picker is already in the task, the activities above it are finished
        // instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isSignedIn", true);
        startActivity(intent);
    }

    @OnClick(R.id.rate_us_layout) public void onRateUsClicked(View view) {
        Util.openAppOnStore(this);
        // Logs the tap under a fixed key after the store is opened.
        Util.logKey(this, "menu_rateus_button");
    }

    @OnClick(R.id.terms_layout) public void onTermsClicked(View view) {
        Intent intent = new Intent(this, TermsConditionsPrivacyPolicyActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.content_language_layout)
    public void onContentLanguageClicked(View view)
    {
        Intent intent = new Intent(this, PreferredContentLanguageActivity.class);
        // The result comes back with OPENED_CONTENT_LANGUAGE.
        startActivityForResult(intent, OPENED_CONTENT_LANGUAGE);
    }

    @OnClick(R.id.import_recover_layout) public void onSettingClicked(View view) {
        Intent intent = new Intent(this, ImportRecoverAccountActivity.class);
        // The result comes back with REQUEST_OPEN_SETTINGS.
        startActivityForResult(intent, REQUEST_OPEN_SETTINGS);
    }

    private void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp, R.color.black);
        header.setCenterButton(getResources().getString(R.string.settings), R.color.black);
        // The header's back arrow behaves like the system back button.
        header.setStartClickListener(v -> onBackPressed());
        header.setLayoutColor(R.color.white);
    }

    /**
     * Dispatches on the request code. A UCrop result uploads the crop. A camera or gallery result
     * starts a crop. An edit-profile result refreshes the name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP) {
            try {
                if (resultCode == RESULT_OK) {
                    // Only read when the crop finished with RESULT_OK; a null output skips the
                    // upload entirely.
                    uri = UCrop.getOutput(data);
                    if (uri != null) {
                        // The preview is decoded from the crop file first, but the image view is
                        // hidden a moment later while the upload runs.
                        profileImageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
                        HashMap<String, String> posterPicturePaths = new HashMap<>();
                        // The "profile_picture" key is the one matched in the upload callback
                        // below.
                        posterPicturePaths.put("profile_picture", uri.getPath());
                        profileImageView.setVisibility(View.GONE);
                        // The progress bar replaces the image until the upload reports failure or
                        // a changeAvatar callback restores the image view.
                        loadImageProgressBar.setVisibility(View.VISIBLE);
                        Util.ImageUploader.uploadImages(SettingsActivity.this, posterPicturePaths, "users", new Util.ImageUploader.UploadTaskDoneCallBack() {
                            @Override
                            public void imagesUploaded(HashMap<String, String> uploadedImages) {
                                Iterator it = uploadedImages.entrySet().iterator();
                                while (it.hasNext()) {
                                    Map.Entry pair = (Map.Entry) it.next();
                                    switch (pair.getKey().toString()) {
                                        case "profile_picture":
                                            // An entry whose value is "failed" just restores the
                                            // views. Any other value is passed to changeAvatar as
                                            // the new avatar URL.
                                            if (!pair.getValue().toString().equals("failed")) {
                                                changeAvatar(pair.getValue().toString());
                                            } else {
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
            }
            catch (Exception e) {}
        }
        else if ((requestCode == cameraRequestCode) || (requestCode == galleryRequestCode))
        {
            if (resultCode == RESULT_OK)
            {
                try {
                    String path;
                    // The file path comes from the "path" extra when present. Otherwise it is read
                    // from the MediaStore DATA column of the returned content Uri. This happens
                    // both when the extras lack "path" and when there are no extras at all.
                    if (data.getExtras() != null) {
                        path = data.getExtras().getString("path");
                        if (path == null) {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                            try {
                                // Reads only the first row of the query result.
                                cursor.moveToFirst();
                                path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            } finally {
                                // The cursor is closed in finally, so it is released even if the
                                // read throws.
                                cursor.close();
                            }
                        }
                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                        try {
                            cursor.moveToFirst();
                            path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                        } finally {
                            cursor.close();
                        }
                    }
                    File croppedFile;
                    // Draws new unique names until one does not exist yet in
                    // MyApplication.imageDir, so an earlier crop is never overwritten.
                    do {
                        croppedFile = new File(MyApplication.imageDir, Util.getUniqueFilename() + ".jpg");
                    } while (croppedFile.exists());
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
                    options.setStatusBarColor(ContextCompat.getColor(this, R.color.white_alpha_80));
                    options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.black));
                    options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.black));
                    // JPEG at quality 100. setMaxBitmapSize(1024) caps the bitmap UCrop decodes
                    // for editing.
                    options.setCompressionQuality(100);
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setMaxBitmapSize(1024);
                    // A 1:1 ratio with withMaxResultSize(1024, 1024) gives a square of at most
                    // 1024×1024. The result returns with UCrop.REQUEST_CROP to the first branch
                    // above.
                    UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(croppedFile))
                            .withAspectRatio(1, 1)
                            .withOptions(options)
                            .withMaxResultSize(1024, 1024)
                            .start(this);
                }
                catch (Exception e) {
                    // Any exception in this block shows a toast and starts no crop. Examples are
                    // null result data, an empty cursor or a null path.
                    Toast.makeText(this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if (requestCode == EDIT_PROFILE_REQUEST_ID)
        {
            try {
                if (resultCode == RESULT_OK) {
                    // An empty stored name leaves the current text unchanged.
                    if (!TextUtils.isEmpty(DataStore.getUserName())) {
                        usernameTextView.setText(DataStore.getUserName());
                        usernameTextView.setTextColor(getResources().getColor(R.color.black));
                    }
                }
            }
            catch (Exception e) { }
        }
    }

    /**
     * Shows a bottom sheet whose rows depend on hasProfilePic. With a picture there are 4 rows:
     * remove, view, camera, gallery. Without one there are 2: camera, gallery. getView and
     * onItemClick decode a position with the same two mappings, so a row added to one must be
     * added to the other at the same index.
     */
    public void pickOrSnapPicture(final boolean hasProfilePic) {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        ListView listView = new ListView(this);
        listView.setDividerHeight(0);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The row count matches the cases below: 4 with a picture, 2 without.
                return hasProfilePic ? 4 : 2;
            }

            @Override
            public Object getItem(int position) {
                // Rows are built from their position alone, so no item object is needed.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // The row layout is inflated only when there is no recycled view to reuse.
                    convertView = View.inflate(SettingsActivity.this, R.layout.share_dialog_item, null);
                }
                TextView text = (TextView) convertView.findViewById(R.id.text);
                ImageView image = (ImageView) convertView.findViewById(R.id.image);

                if (hasProfilePic) {
                    switch (position) {
                        case 0:
                            text.setText(R.string.remove);
                            text.setTextColor(getResources().getColor(R.color.red));
                            image.setImageResource(R.drawable.remove_picture_trash);
                            break;
                        case 1:
                            text.setText(R.string.view_profile_picture);
                            image.setImageResource(R.drawable.baseline_visibility_black_24);
                            break;
                        case 2:
                            text.setText(R.string.camera);
                            image.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                            break;
                        case 3:
                            text.setText(R.string.gallery);
                            image.setImageResource(R.drawable.ic_image_black_24dp);
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            text.setText(R.string.camera);
                            image.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                            break;
                        case 1:
                            text.setText(R.string.gallery);
                            image.setImageResource(R.drawable.ic_image_black_24dp);
                            break;
                    }
                }
                return convertView;
            }

        });
        bottomSheet.setContentView(listView, new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
                CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasProfilePic) {
                    switch (position) {
                        case 0:
                            // Sends an empty URL to clear the avatar and shows the placeholder at
                            // once, without waiting for the response.
                            changeAvatar("");
                            profileImageView.setImageResource(R.drawable.profile_pic_placeholder);
                            bottomSheet.dismiss();
                            break;
                        case 1:
                            Intent intent = new Intent(SettingsActivity.this, FullScreenImageActivity.class);
                            intent.putExtra("image_source", "profile_pic");
                            startActivity(intent);
                            bottomSheet.dismiss();
                            break;
                        case 2:
                            // Starts the camera right away only when the permission helper returns
                            // true. Otherwise onRequestPermissionsResult starts it later when the
                            // same code comes back granted.
                            if (Util.requestForCameraPermission(SettingsActivity.this, cameraRequestCode, true)) {
                                Util.startCamera(SettingsActivity.this, cameraRequestCode);
                            }
                            bottomSheet.dismiss();
                            break;
                        case 3:
                            if (Util.requestForRWPermission(SettingsActivity.this, galleryRequestCode, true)) {
                                Util.startImageChooser(SettingsActivity.this, galleryRequestCode);
                            }
                            bottomSheet.dismiss();
                            break;
                    }

                } else {
                    switch (position) {
                        case 0:
                            if (Util.requestForCameraPermission(SettingsActivity.this, cameraRequestCode, true)) {
                                Util.startCamera(SettingsActivity.this, cameraRequestCode);
                            }
                            bottomSheet.dismiss();
                            break;
                        case 1:
                            if (Util.requestForRWPermission(SettingsActivity.this, galleryRequestCode, true)) {
                                Util.startImageChooser(SettingsActivity.this, galleryRequestCode);
                            }
                            bottomSheet.dismiss();
                            break;
                    }
                }
            }
        });
        bottomSheet.show();

    }

    /**
     * If the permission is granted, this starts the camera or chooser for the matching code. If it
     * is denied, or the result is empty because the request was cancelled, the helper is called
     * again with false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == cameraRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Util.startCamera(SettingsActivity.this, requestCode);
            } else {
                Util.requestForCameraPermission(SettingsActivity.this, requestCode, false);
            }
        } else if (requestCode == galleryRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Util.startImageChooser(SettingsActivity.this, requestCode);
            } else {
                Util.requestForRWPermission(SettingsActivity.this, requestCode, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver for both actions registered in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Sends the avatar URL asynchronously; an empty string is used for removal. Both callbacks
     * restore the image view and hide the progress bar, which is harmless on the removal path
     * where they were never swapped. If status is true, the three returned URLs are stored in
     * DataStore and "profile_pic_updated" is broadcast, so the receiver reloads the picture. A
     * false status or an HTTP error shows a toast built from the parsed error body.
     */
    private void changeAvatar(String avatarUrl) {
        Call<ChangeAvatarResponse> api = MyApplication.getAPI(this).changeAvatar(avatarUrl);
        api.enqueue(new Callback<ChangeAvatarResponse>() {
            @Override
            public void onResponse(Call<ChangeAvatarResponse> call, Response<ChangeAvatarResponse> response) {
                profileImageView.setVisibility(View.VISIBLE);
                loadImageProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // The HTTP call can succeed while the body's status flag reports a rejection,
                    // which goes to the else branch.
                    if (response.body().isStatus()) {
                        DataStore.setProfilePic(response.body().getAvatar());
                        DataStore.setProfilePicThumb(response.body().getThumbnail());
                        DataStore.setProfilePicFull(response.body().getPicture());
                        LocalBroadcastManager.getInstance(SettingsActivity.this).sendBroadcast(new Intent("profile_pic_updated"));
                    }
                    else
                    {
                        Toast.makeText(SettingsActivity.this, Util.ErrorResponseParser.getStatusError(SettingsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(SettingsActivity.this, Util.ErrorResponseParser.getStatusError(SettingsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ChangeAvatarResponse> call, Throwable t) {
                profileImageView.setVisibility(View.VISIBLE);
                loadImageProgressBar.setVisibility(View.GONE);
                // On a network or conversion failure, only a generic message is shown and
                // DataStore is left unchanged.
                Toast.makeText(SettingsActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
