/*
 * Shows one group's details and, for a group admin, lets the name, description and picture be
 * edited and saved. onCreate reads the group ID extra and fetches the group; the response's admin
 * flag makes setLayout show either an edit form with live character counters or a read-only view.
 * A picture goes from the thumbnail's bottom sheet through camera or gallery into a square crop,
 * whose output becomes the pending path. Save optionally uploads that picture and then sends the
 * edit, returning RESULT_OK and closing on success. The fields group, editedImagePath and imageUrl
 * carry state across these asynchronous steps.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.EditGroupInfoResponse;
import com.belvidex.mysayapp.mysay.model.GetGroupInfoResponse;
import com.belvidex.mysayapp.mysay.model.Group;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupInfoActivity extends BaseActivity {

    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.group_name_text_view_not_admin)
    TextView groupTitleTextView;
    @BindView(R.id.group_description_text_view_not_admin)
    TextView groupDescriptionTextView;
    @BindView(R.id.group_info_not_admin_relative_layout)
    RelativeLayout groupInfoNotAdminRelativeLayout;
    @BindView(R.id.group_info_admin_layout)
    ScrollView groupInfoAdminLayout;
    @BindView(R.id.name_edit_text)
    EditText nameEditText;
    @BindView(R.id.remaining_characters_text_view)
    TextView remainingCharactersTextView;
    @BindView(R.id.remaining_characters_description_text_view)
    TextView remainingCharactersDescriptionTextView;
    @BindView(R.id.description_edit_text)
    EditText descriptionEditText;
    @BindView(R.id.thumbnail_image_captured_image_view)
    ImageView thumbnailImageCapturedImageView;
    @BindView(R.id.capture_image_icon)
    ImageView captureImageIcon;
    @BindView(R.id.thumbnail_relative_layout)
    RelativeLayout thumbnailRelativeLayout;
    @BindView(R.id.save_relative_layout)
    RelativeLayout saveRelativeLayout;

    @BindView(R.id.group_image_view_not_admin)
    ImageView groupImageView;

    /**
     * The loaded group. It stays null until getGroupInfo succeeds, and the save and thumbnail
     * listeners that read it are only registered after that.
     */
    private Group group;

    /**
     * Stays -1 when the launching intent lacks the group ID extra, in which case no fetch happens.
     */
    private int groupID = -1;
    /**
     * Each code is used both to request a permission and as the activity-result code, so
     * onRequestPermissionsResult and onActivityResult both switch on them.
     */
    private static final int CAMERA_REQUEST_CODE = 1111, GALLERY_REQUEST_CODE = 1110;
    /**
     * The pending picture has several states. It is null before any picture is loaded or chosen,
     * the server URL after loading, a local cropped file path after cropping, an empty string
     * after Remove, and the uploaded value after a successful upload.
     */
    private String editedImagePath = null;
    /**
     * The picture URL as loaded from the server, kept unchanged so checkForImagesAndUpload can
     * tell whether the pending picture differs from it.
     */
    private String imageUrl = "";

    /**
     * Created and set non-cancelable in onCreate, before any upload can show it.
     */
    private ProgressUtil progressUtil;

    /**
     * Uploads the picture only when there is a local choice that differs, ignoring case, from the
     * loaded URL. Either branch ends in submitGroupEdits unless the upload fails.
     */
    private void checkForImagesAndUpload() {
        // If the loaded URL is still the pending path, or Remove left it empty, the map stays
        // empty and the edit is sent at once without uploading.
        HashMap<String, String> imageList = new HashMap<>();
        if(!TextUtils.isEmpty(editedImagePath) && !imageUrl.equalsIgnoreCase(editedImagePath)) {
            imageList.put("group_image", editedImagePath);
        }

        if(imageList.size() > 0) {
            progressUtil.showProgress();
            // The upload is asynchronous. The progress stays up until the callback either reports
            // failure or hands over to submitGroupEdits.
            Util.ImageUploader.uploadImages(GroupInfoActivity.this, imageList, "groups", new Util.OnImagesUploaded() {
                @Override
                public void onImagesUploaded(HashMap<String, String> uploadedList) {
                    // Only the group_image entry is acted on. Its value replaces the pending path,
                    // so submitGroupEdits sends the uploaded value rather than the local file.
                    for (Map.Entry<String, String> entry : uploadedList.entrySet()) {
                        switch (entry.getKey()) {
                            case "group_image":
                                // A "failed" upload shows an error and the edit is not sent, so
                                // the chosen picture stays pending.
                                if (!entry.getValue().equals("failed")) {
                                    editedImagePath = entry.getValue();
                                } else {
                                    progressUtil.hideProgress();
                                    Toast.makeText(GroupInfoActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                break;
                        }
                    }
                    // Reached only when no entry failed, so the edit is sent with the replaced
                    // path.
                    progressUtil.hideProgress();
                    submitGroupEdits();
                }
            });
        } else {
            submitGroupEdits();
        }
    }

    /**
     * Runs asynchronously. On a successful status the group is stored before setLayout, so the
     * listeners registered there can read it; any other outcome only shows a toast and leaves both
     * layouts unfilled.
     */
    private void getGroupInfo(int groupID) {
        Call<GetGroupInfoResponse> call = MyApplication.getAPI(this).getGroupInfo(groupID);
        try {
            call.enqueue(new Callback<GetGroupInfoResponse>() {
                @Override
                public void onResponse(Call<GetGroupInfoResponse> call, Response<GetGroupInfoResponse> response) {
                    // body() is read only after isSuccessful. A non-success or a false status
                    // shows the message parsed from errorBody.
                    if (response.isSuccessful() && response.body().isStatus()) {
                        group = response.body().getGroup();
                        setLayout(group);
                    } else {
                        Toast.makeText(GroupInfoActivity.this, Util.ErrorResponseParser.getStatusError(GroupInfoActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetGroupInfoResponse> call, Throwable t) {
                    Toast.makeText(GroupInfoActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception error) {

        }
    }

    private void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton("Group Info");
        // The back arrow goes through the activity's own back handling.
        header.setStartClickListener(view -> onBackPressed());
    }

    private void setImageClickListener() {
        // Passes the server picture, not the pending one, so whether the sheet offers Remove
        // depends on the loaded group, even after a new picture is picked or removed.
        thumbnailRelativeLayout.setOnClickListener(view -> pickOrSnapPicture(CAMERA_REQUEST_CODE,
                GALLERY_REQUEST_CODE, group.getPicture()));
    }

    private void setLayout(Group group) {
        if (group != null) {
            // The server's admin flag alone decides which of the two layouts is visible; the other
            // is hidden with GONE.
            if (group.isUserAdmin()) {
                groupInfoAdminLayout.setVisibility(View.VISIBLE);
                groupInfoNotAdminRelativeLayout.setVisibility(View.GONE);

                nameEditText.setText(group.getName());
                // The counter is 25 minus the current length, so a 9-character name shows 16. It
                // is not clamped and goes negative past 25.
                remainingCharactersTextView.setText("" + (25 - group.getName().length()));
                descriptionEditText.setText(group.getDescription());
                // Only the description is null-checked here. When it is null, the description
                // counter keeps its layout text.
                if (group.getDescription() != null)
                    remainingCharactersDescriptionTextView.setText("" + (250 - group.getDescription().length()));

                if (!TextUtils.isEmpty(group.getPicture())) {
                    Util.ImageLoader.loadImage(GroupInfoActivity.this, group.getPicture(), thumbnailImageCapturedImageView);
                    captureImageIcon.setImageResource(R.drawable.edit_pen_off);

                    // Setting both to the same URL means a save that leaves the picture untouched
                    // uploads nothing and resends that URL.
                    editedImagePath = group.getPicture();
                    imageUrl = group.getPicture();
                }

                // Save, the counters and picture picking are wired only for admins, and only after
                // group is set.
                setSaveClickListener();
                setTextWatchers();

                setImageClickListener();
            } else {
                groupInfoNotAdminRelativeLayout.setVisibility(View.VISIBLE);
                groupInfoAdminLayout.setVisibility(View.GONE);

                groupTitleTextView.setText(group.getName());
                groupDescriptionTextView.setText(group.getDescription());

                if (!TextUtils.isEmpty(group.getPicture())) {
                    try {
                        // Shows the picture as a circle cropped to fit the view. Any exception
                        // from the load call is ignored and the view stays as it was.
                        Picasso.get().load(group.getPicture()).transform(new CropCircleTransformation()).fit().centerCrop().into(groupImageView);
                    } catch (Exception e) {

                    }
                }
            }
        }
    }

    private void setSaveClickListener() {
        saveRelativeLayout.setOnClickListener(view -> {
            // An empty name blocks saving. The length limits shown by the counters are not checked
            // here.
            if(TextUtils.isEmpty(nameEditText.getText().toString()))
                Toast.makeText(GroupInfoActivity.this, "Name cannot be empty", Toast.LENGTH_SHORT).show();
            else {
                // The event is logged on every accepted save tap, before the upload starts.
                Util.logKey(GroupInfoActivity.this, "group_info_save_button");
                checkForImagesAndUpload();
            }
        });
    }

    private void setTextWatchers() {
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the full text on every change, so 30 characters give -5,
                // matching the limit of 25 used in setLayout.
                remainingCharactersTextView.setText("" + (25 - s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        descriptionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the name counter, with a limit of 250 for the description.
                remainingCharactersDescriptionTextView.setText("" + (250 - s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void submitGroupEdits() {
        Call<EditGroupInfoResponse> call;;
        // A non-empty pending path sends the picture. An empty or null one picks the call without
        // an image argument, which is how Remove reaches the server.
        if (!TextUtils.isEmpty(editedImagePath)) {
            String imagePath = editedImagePath;
            // A path containing the fixed media URL prefix is cut to the text from the first
            // "content" up to "_original". For example, a path ending in content/g1_original.jpg
            // splits to "/g1_original.jpg", then "/g1", and is sent as content/g1. Other paths are
            // sent unchanged.
            if (imagePath.contains("https://media.example")) {
                imagePath = "content" + imagePath.split("content")[1].split("_original")[0];
            }
            // The group ID and privacy ID come from the loaded group, so this needs a successful
            // getGroupInfo first.
            call = MyApplication.getAPI(this).editGroupInfo(group.getGroupId(),
                    group.getGroupPrivacyId(),
                    nameEditText.getText().toString(), imagePath,
                    descriptionEditText.getText().toString());
        } else {
            call = MyApplication.getAPI(this).editGroupInfo(group.getGroupId(),
                    group.getGroupPrivacyId(),
                    nameEditText.getText().toString(), descriptionEditText.getText().toString());
        }

      try {
        call.enqueue(new Callback<EditGroupInfoResponse>() {
          @Override
          public void onResponse(Call<EditGroupInfoResponse> call, Response<EditGroupInfoResponse> response) {
            // On success the caller receives RESULT_OK and this screen closes. On any error it
            // stays open with the edits in place.
            if (response.isSuccessful() && response.body().isStatus()) {
              setResult(Activity.RESULT_OK);
              Toast.makeText(GroupInfoActivity.this, "Group info edited successfully", Toast.LENGTH_SHORT).show();
              finish();
            } else {
              Toast.makeText(GroupInfoActivity.this, Util.ErrorResponseParser.getStatusError(GroupInfoActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onFailure(Call<EditGroupInfoResponse> call, Throwable t) {
            Toast.makeText(GroupInfoActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
          }
        });
      } catch (Exception error) {

      }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cropped file path becomes the pending picture, and it is shown at once.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            Uri uri = UCrop.getOutput(data);
            if (uri != null) {
                // This overwrites any server URL, so a later save uploads this file because it now
                // differs from imageUrl.
                editedImagePath = uri.getPath();
                // The whole cropped file is decoded, which the crop below caps at 1024 by 1024.
                thumbnailImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
                captureImageIcon.setImageResource(R.drawable.edit_pen_off);
            }
        } else if ((requestCode == GALLERY_REQUEST_CODE || requestCode == CAMERA_REQUEST_CODE) && resultCode == Activity.RESULT_OK) {
            String path = null;
            // The path comes from a "path" extra when present; otherwise it is looked up from the
            // returned URI's MediaStore data column.
            if (data.getExtras() != null) {
                path = data.getExtras().getString("path");
                if (path == null) {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndex(proj[0]);
                        // A missing column or an empty cursor leaves path null, which ends the
                        // flow below.
                        if (column_index >= 0 && cursor.moveToFirst()) path = cursor.getString(column_index);
                        cursor.close();
                    }

                }
            } else {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    if (column_index >= 0 && cursor.moveToFirst()) path = cursor.getString(column_index);
                    cursor.close();
                }
            }

            // Without a file path nothing can be cropped, so a toast is shown and the method
            // returns after the superclass call.
            if (path == null) {
                Toast.makeText(this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            File file;
            // Keeps generating names until one does not exist in the image directory, so the crop
            // never overwrites an earlier file.
            do {
                file = new File(MyApplication.imageDir, Util.getUniqueFilename() + ".jpg");
            } while (file.exists());

            // Set custom options
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
            options.setStatusBarColor(ContextCompat.getColor(this, R.color.white_alpha_80));
            options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.black));
            options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.black));
            options.setCompressionQuality(100);
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setMaxBitmapSize(1024);
            // Crops the picked file to a 1:1 square of at most 1024 by 1024 in the new file. The
            // result comes back through the REQUEST_CROP branch above.
            UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(file))
                    .withAspectRatio(1, 1)
                    .withOptions(options)
                    .withMaxResultSize(1024, 1024)
                    .start(this);
        }
        // Reached for every other request code or result, and after a crop has been started.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        // Binding must follow setContentView so the annotated fields find their views.
        ButterKnife.bind(this);

        progressUtil = ProgressUtil.newInstance(this);
        progressUtil.setCancelable(false);

        setHeader();
        // The group ID extra is required. Without it, no fetch or log happens and neither layout
        // is filled.
        if (getIntent() != null && getIntent().hasExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID")) {
            groupID = getIntent().getIntExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", -1);
            getGroupInfo(groupID);

            Util.logKey(GroupInfoActivity.this, "group_info_screen");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case GALLERY_REQUEST_CODE:
                // A grant starts the chooser at once. A denial calls the permission request helper
                // again, with false.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startImageChooser(this, requestCode);
                } else {
                    Util.requestForRWPermission(this, requestCode, false);
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startCamera(this, requestCode);
                } else {
                    Util.requestForCameraPermission(this, requestCode, false);
                }
                break;
        }
    }

    /**
     * Builds a bottom-sheet list of picture actions. A non-empty picturePath adds Remove as the
     * first row, shifting Camera and Gallery down by one.
     */
    public void pickOrSnapPicture(final int cameraRequestCode, final int galleryRequestCode, String picturePath) {
        final BottomSheetDialog bottomSheetDialog;
        bottomSheetDialog = new BottomSheetDialog(this);
        final ListView view = new ListView(this);
        view.setDividerHeight(0);
        view.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Three rows with Remove, two without. getView and onItemClick use the same index
                // mapping, so all three must change together.
                if (!TextUtils.isEmpty(picturePath)) {
                    return 3;
                } else {
                    return 2;
                }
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
                // Reuses a recycled row view when the list passes one in, and inflates only
                // otherwise.
                if (view == null) {
                    view = View.inflate(GroupInfoActivity.this, R.layout.share_dialog_item, null);
                }
                TextView mDailogButton = view.findViewById(R.id.text);
                ImageView imageView = view.findViewById(R.id.image);
                if (!TextUtils.isEmpty(picturePath)) {
                    switch (i) {
                        case 0:
                            mDailogButton.setText("Remove");
                            mDailogButton.setTextColor(getResources().getColor(R.color.red));
                            imageView.setImageResource(R.drawable.remove_picture_trash);
                            break;
                        case 1:
                            mDailogButton.setText(R.string.camera);
                            imageView.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                            break;
                        case 2:
                            mDailogButton.setText(R.string.gallery);
                            imageView.setImageResource(R.drawable.ic_image_black_24dp);
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            mDailogButton.setText(R.string.camera);
                            imageView.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                            break;
                        case 1:
                            mDailogButton.setText(R.string.gallery);
                            imageView.setImageResource(R.drawable.ic_image_black_24dp);
                            break;
                    }
                }
                return view;
            }
        });
        bottomSheetDialog.setContentView(view, new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT));
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!TextUtils.isEmpty(picturePath)) {
                    switch (i) {
                        case 0:
                            // Remove only clears the pending path and the thumbnail. Nothing is
                            // sent until save, where the empty path selects the call without an
                            // image.
                            editedImagePath = "";
                            thumbnailImageCapturedImageView.setImageResource(0);
                            captureImageIcon.setImageResource(R.drawable.camera_blue);
                            bottomSheetDialog.dismiss();
                            break;
                        case 1:
                            // When the helper returns true, the camera starts here; otherwise
                            // onRequestPermissionsResult starts it once the permission is granted
                            // for the same code. The sheet closes either way.
                            if (Util.requestForCameraPermission(GroupInfoActivity.this, cameraRequestCode, true)) {
                                Util.startCamera(GroupInfoActivity.this, cameraRequestCode);
                            }
                            bottomSheetDialog.dismiss();
                            break;
                        case 2:
                            // Gallery works the same way, using the read/write permission and the
                            // gallery request code.
                            if (Util.requestForRWPermission(GroupInfoActivity.this, galleryRequestCode, true)) {
                                Util.startImageChooser(GroupInfoActivity.this, galleryRequestCode);
                            }
                            bottomSheetDialog.dismiss();
                            break;
                    }
                } else {
                    switch (i) {
                        case 0:
                            if (Util.requestForCameraPermission(GroupInfoActivity.this, cameraRequestCode, true)) {
                                Util.startCamera(GroupInfoActivity.this, cameraRequestCode);
                            }
                            bottomSheetDialog.dismiss();
                            break;
                        case 1:
                            if (Util.requestForRWPermission(GroupInfoActivity.this, galleryRequestCode, true)) {
                                Util.startImageChooser(GroupInfoActivity.this, galleryRequestCode);
                            }
                            bottomSheetDialog.dismiss();
                            break;
                    }
                }
            }
        });
        bottomSheetDialog.show();
    }
}
