/*
 * Collects the first step of group creation: a required name, an optional description and an
 * optional square group picture, all written into the createGroupData held by the hosting
 * CreateGroupActivity. Tapping the thumbnail opens a bottom sheet that checks permissions and then
 * launches the camera or an image chooser. The returned file is cropped with UCrop to a 1:1 JPEG,
 * and the crop's output path becomes both the group picture and its local path. Tapping next
 * copies the text fields into the shared data, uploads the picture if one is set, and then calls
 * the activity's moveForward. Permission results re-enter the same launch path under the same
 * request codes, and onActivityResult dispatches on them.
 */
package com.belvidex.mysayapp.mysay.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.belvidex.mysayapp.mysay.activity.CreateGroupActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.model.CreateGroupData;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Every listener set up in onCreateView reads or writes the activity's createGroupData through a
 * cast, so the host must be a CreateGroupActivity or those casts throw ClassCastException.
 */
public class CreateGroupInfoFragment extends TransitionHelper.BaseFragment {
    /**
     * Views injected by ButterKnife.bind in onCreateView through the generated binding class; they
     * are null before that call and after the binding's unbind.
     */
    @BindView(R.id.name_edit_text)
    EditText nameEditText;
    @BindView(R.id.remaining_characters_text_view)
    TextView remainingCharactersTextView;
    @BindView(R.id.thumbnail_relative_layout)
    RelativeLayout thumbnailRelativeLayout;
    @BindView(R.id.capture_image_icon)
    ImageView captureImageIcon;
    @BindView(R.id.thumbnail_image_captured_image_view)
    ImageView thumbnailImageCapturedImageView;
    @BindView(R.id.description_edit_text)
    EditText descriptionEditText;
    @BindView(R.id.remaining_characters_description_text_view)
    TextView remainingCharactersDescriptionTextView;
    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;
    /**
     * Request codes passed to the camera and chooser launchers and to the permission requests;
     * onActivityResult and onRequestPermissionsResult switch on them, so they must stay distinct
     * from each other and from UCrop.REQUEST_CROP.
     */
    private static final int CAMERA_REQUEST_CODE = 1111;
    private static final int GALLERY_REQUEST_CODE = 1110;

    /**
     * Created in onCreateView with cancelable set to false, so the spinner stays up until the
     * upload callback hides it.
     */
    private ProgressUtil progressUtil;

    /**
     * Builds a key-to-path map with at most one entry, group_image, and only when a group picture
     * is set. With an entry it shows progress, uploads with the "questions" argument and waits for
     * the callback; with none it calls moveForward at once, so the step advances in both cases.
     */
    private void checkForImagesAndUpload(final CreateGroupData createGroupData) {
        Map<String, String> paths = new HashMap<>();
        if (!TextUtils.isEmpty(createGroupData.getGroupPicture())) {
            paths.put("group_image", createGroupData.getGroupPicture());
        }
        if (paths.size() > 0) {
            progressUtil.showProgress();
            Util.ImageUploader.uploadImages(getActivity(), paths, "questions", new Util.ImageUploader.UploadImageCallBack() {
                @Override
                public void onUploadingCompleted(Map<String, String> uploadedPath) {
                    // Each returned key is mapped back to its field; the literal "failed" marks a
                    // failed upload. For example, {group_image: "failed"} clears both the remote
                    // and local picture and the flow still moves forward without an image.
                    for (Map.Entry<String, String> stringStringEntry : uploadedPath.entrySet()) {
                        switch (stringStringEntry.getKey()) {
                            case "group_image":
                                if (!stringStringEntry.getValue().equals("failed")) {
                                    // On success only the group picture is replaced by the
                                    // returned value; the local path keeps the cropped file's
                                    // path.
                                    createGroupData.setGroupPicture(stringStringEntry.getValue());
                                } else {
                                    createGroupData.setGroupPicture("");
                                    createGroupData.setLocalPathGroupPicture("");
                                }
                        }

                    }
                    progressUtil.hideProgress();

                    // The activity may have gone away while the upload ran, so it is checked again
                    // before advancing.
                    if ((CreateGroupActivity) getActivity() != null) {
                        ((CreateGroupActivity) getActivity()).moveForward();
                    }
                }
            });
        } else {
            if ((CreateGroupActivity) getActivity() != null) {
                ((CreateGroupActivity) getActivity()).moveForward();
            }
        }


    }


    /**
     * Passes the current group picture so the sheet offers a remove row only once a picture has
     * been set.
     */
    private void setImageClickListener() {
        thumbnailRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((CreateGroupActivity) getActivity() != null) {
                    pickOrSnapPicture(CAMERA_REQUEST_CODE, GALLERY_REQUEST_CODE, ((CreateGroupActivity) getActivity()).createGroupData.getGroupPicture());
                }
            }
        });
    }


    /**
     * Only emptiness of the name is checked, so a name of only spaces passes. An empty description
     * field leaves whatever description the data already holds unchanged.
     */
    private void setNextClickListener() {
        nextRelativeLayout.setOnClickListener(view -> {
            if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                Toast.makeText(getActivity(), R.string.name_cannot_be_empty, Toast.LENGTH_SHORT).show();

            } else {

                if (getActivity() != null) {
                    ((CreateGroupActivity) getActivity()).createGroupData.setGroupName(nameEditText.getText().toString());
                    if (!TextUtils.isEmpty(descriptionEditText.getText().toString())) {
                        ((CreateGroupActivity) getActivity()).createGroupData.setDescription(descriptionEditText.getText().toString());
                    }
                    // The upload callback, or the no-image branch, is what advances the flow, so
                    // moveForward is not called here directly.
                    checkForImagesAndUpload(((CreateGroupActivity) getActivity()).createGroupData);
                }


            }

        });
    }

    /**
     * Each keystroke rewrites a counter as a fixed limit minus the current length: 25 for the name
     * and 250 for the description.
     */
    private void setTextWatchers() {
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing a 7-character name shows 18.
                remainingCharactersTextView.setText(String.valueOf(25 - s.toString().length()));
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
                // Example: a 40-character description shows 210.
                remainingCharactersDescriptionTextView.setText(String.valueOf(250 - s.toString().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two stages arrive here. First the camera or chooser result brings a source path and
        // starts UCrop aimed at this fragment; then UCrop's result under REQUEST_CROP brings the
        // cropped file. Any result code other than RESULT_OK changes nothing.
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {

                    final Uri croppedSharePath = UCrop.getOutput(data);

                    if (croppedSharePath != null) {
                        // Both fields get the same file path; a later successful upload overwrites
                        // only the group picture, keeping the local one.
                        if (getActivity() != null) {
                            ((CreateGroupActivity) getActivity()).createGroupData.setGroupPicture(croppedSharePath.getPath());
                            ((CreateGroupActivity) getActivity()).createGroupData.setLocalPathGroupPicture(croppedSharePath.getPath());
                        }
                        // The whole cropped file is decoded; the crop is capped below at 1024
                        // pixels per side, which bounds this bitmap.
                        Bitmap myBitmap = BitmapFactory.decodeFile(croppedSharePath.getPath());
                        thumbnailImageCapturedImageView.setImageBitmap(myBitmap);
                        // The edit icon signals that a picture is set; the remove action in the
                        // sheet restores the camera icon.
                        captureImageIcon.setImageResource(R.drawable.edit_pen_off);
                    }


                }
                break;
            case CAMERA_REQUEST_CODE:
            case GALLERY_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String path = null;
                    // The path comes from a "path" extra when extras exist. Otherwise, or when
                    // that extra is absent, it comes from the DATA column of the content URI in
                    // data.getData().
                    if (data.getExtras() != null) {
                        path = data.getExtras().getString("path");
                        if (path == null) {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            //noinspection ConstantConditions
                            Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                            if (cursor != null) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                // A path is read only when there is a first row and the DATA
                                // column exists; otherwise path stays null.
                                if (cursor.moveToFirst() && columnIndex >= 0) {
                                    path = cursor.getString(columnIndex);
                                }
                                // The cursor is closed whether or not a row was read.
                                cursor.close();
                            }
                        }
                    } else {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        //noinspection ConstantConditions
                        Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                        if (cursor != null) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (cursor.moveToFirst() && columnIndex >= 0) {
                                path = cursor.getString(columnIndex);
                            }
                            cursor.close();
                        }
                    }
                    // Without a resolvable file path no crop is started and the current picture is
                    // left as it was.
                    if (path == null) {
                        break;
                    }

                    File croppedImageFile = null;

                    // Draws names until one does not exist yet in MyApplication.imageDir, so an
                    // existing file is never chosen as the crop target.
                    while (true) {
                        String destinationFileName = Util.getUniqueFilename() + ".jpg";
                        croppedImageFile = new File(MyApplication.imageDir, destinationFileName);
                        if (!croppedImageFile.exists()) {
                            break;
                        }
                    }
                    // Crop output is JPEG at quality 100, with UCrop's toolbar and status bar
                    // tinted from app colors.
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.white));
                    options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white_alpha_80));
                    options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
                    options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
                    options.setCompressionQuality(100);
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    // The same size bounds the decoded input through setMaxBitmapSize and the
                    // output through withMaxResultSize; with the 1:1 ratio the result is at most
                    // 1024 by 1024.
                    int size = 1024;
                    options.setMaxBitmapSize(size);
                    // Starting with this fragment routes UCrop's result back to this
                    // onActivityResult under UCrop.REQUEST_CROP.
                    UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(croppedImageFile))
                            .withAspectRatio(1, 1)
                            .withOptions(options)
                            .withMaxResultSize(size, size)
                            .start(getActivity(), CreateGroupInfoFragment.this);

                }
                break;
            default:
                break;
        }
        // The superclass sees every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_create_group_info, container, false);
        // Binding must come before the setup calls below, which dereference the bound views.
        ButterKnife.bind(this, rootView);

        // Created before any click listener exists, so an upload triggered by next always finds it
        // set.
        progressUtil = ProgressUtil.newInstance(getActivity());
        progressUtil.setCancelable(false);
        setNextClickListener();
        setTextWatchers();
        setImageClickListener();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reached after a permission dialog raised from the picker. A grant launches the chooser
        // or camera under the same request code, so onActivityResult handles its result; a denial
        // calls the request helper again with false as its last argument.
        switch (requestCode) {
            case GALLERY_REQUEST_CODE: {
                // Only the first grant result is checked; an empty array counts as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startImageChooser(this, requestCode);
                } else {
                    Util.requestForRWPermission(this, requestCode, false);
                }
                break;
            }

            case CAMERA_REQUEST_CODE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startCamera(this, requestCode);
                } else {
                    Util.requestForCameraPermission(this, requestCode, false);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * Bottom sheet with two rows, camera and gallery. When imagePath is non-empty, a "remove" row
     * is added at position 0 and shifts the others down by one. getCount, getView and onItemClick
     * must all branch on the same imagePath check, or positions will map to the wrong action.
     */
    public void pickOrSnapPicture(int cameraRequestCode, int galleryRequestCode, String imagePath) {

        // Nothing is shown when the fragment is detached.
        if (getActivity() != null) {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
            ListView listView = new ListView(getActivity());
            listView.setDividerHeight(0);
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    if (!TextUtils.isEmpty(imagePath)) {
                        return 3;
                    } else {
                        return 2;
                    }
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // Rows are inflated once and then recycled by the ListView; each branch below
                    // sets text and icon on the reused view.
                    if (convertView == null) {
                        convertView = View.inflate(getActivity(), R.layout.share_dialog_item, null);
                    }

                    TextView textView = (TextView) convertView.findViewById(R.id.text);
                    ImageView img = (ImageView) convertView.findViewById(R.id.image);

                    if (!TextUtils.isEmpty(imagePath)) {
                        switch (position) {
                            case 0:
                                textView.setText(R.string.remove);
                                textView.setTextColor(getResources().getColor(R.color.red));
                                img.setImageResource(R.drawable.remove_picture_trash);
                                break;
                            case 1:
                                textView.setText(R.string.camera);
                                img.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                                break;
                            case 2:
                                textView.setText(R.string.gallery);
                                img.setImageResource(R.drawable.ic_image_black_24dp);
                                break;
                        }

                    } else {
                        switch (position) {

                            case 0:
                                textView.setText(R.string.camera);
                                img.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                                break;
                            case 1:
                                textView.setText(R.string.gallery);
                                img.setImageResource(R.drawable.ic_image_black_24dp);
                                break;
                        }
                    }

                    return convertView;
                }
            });

            // The list fills the sheet's width and wraps its height to the two or three rows.
            bottomSheetDialog.setContentView(listView, new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (!TextUtils.isEmpty(imagePath)) {
                        switch (position) {
                            case 0:
                                // Clearing the group picture makes the next sheet open without the
                                // remove row, and makes next skip the upload.
                                if (getActivity() != null) {
                                    ((CreateGroupActivity) getActivity()).createGroupData.setGroupPicture("");
                                }
                                thumbnailImageCapturedImageView.setImageResource(0);
                                captureImageIcon.setImageResource(R.drawable.camera_blue);
                                bottomSheetDialog.dismiss();
                                break;

                            case 1:
                                // The helper's boolean result gates the launch. When it returns
                                // false, launching is left to onRequestPermissionsResult, which
                                // receives the same request code.
                                if (Util.requestForCameraPermission(CreateGroupInfoFragment.this, cameraRequestCode, true)) {
                                    Util.startCamera(CreateGroupInfoFragment.this, cameraRequestCode);
                                }
                                bottomSheetDialog.dismiss();
                                break;

                            // With a picture set, default covers position 2, the gallery row.
                            default:
                                if (Util.requestForRWPermission(CreateGroupInfoFragment.this, galleryRequestCode, true)) {
                                    Util.startImageChooser(CreateGroupInfoFragment.this, galleryRequestCode);
                                }
                                bottomSheetDialog.dismiss();
                                break;
                        }
                    } else {
                        switch (position) {
                            case 0:
                                if (Util.requestForCameraPermission(CreateGroupInfoFragment.this, cameraRequestCode, true)) {
                                    Util.startCamera(CreateGroupInfoFragment.this, cameraRequestCode);
                                }
                                bottomSheetDialog.dismiss();
                                break;
                            // Without a picture, default covers position 1, the gallery row.
                            default:
                                if (Util.requestForRWPermission(CreateGroupInfoFragment.this, galleryRequestCode, true)) {
                                    Util.startImageChooser(CreateGroupInfoFragment.this, galleryRequestCode);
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

    /**
     * Logs the screen key each time the fragment is reported visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Util.logKey(getActivity(), "create_group_step1_screen");
        }
    }
}
