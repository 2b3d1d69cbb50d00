/*
 * Builds the account settings screen: it binds the layout, opens other activities from menu rows
 * and manages the profile picture. A picture change goes from a bottom-sheet choice to a
 * permission check, then the camera or image chooser, a square UCrop crop, an image upload and
 * finally changeAvatar. changeAvatar stores the returned URLs in DataStore and broadcasts
 * "profile_pic_updated". The receiver registered in onCreateView reloads the picture from
 * DataStore on that broadcast. DataStore is the shared state: the receiver, setUserVisibleHint and
 * the result handlers all read the name, picture and badge flags from it, not from fields of this
 * class.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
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
import com.belvidex.mysayapp.mysay.activity.AnsweredQuestionsActivity;
import com.belvidex.mysayapp.mysay.activity.ChangeCountryActivity;
import com.belvidex.mysayapp.mysay.activity.EditProfileActivity;
import com.belvidex.mysayapp.mysay.activity.FullScreenImageActivity;
import com.belvidex.mysayapp.mysay.activity.HelpActivity;
import com.belvidex.mysayapp.mysay.activity.ImportRecoverAccountActivity;
import com.belvidex.mysayapp.mysay.activity.MyQuestionsActivity;
import com.belvidex.mysayapp.mysay.activity.NewCategoryPickerActivity;
import com.belvidex.mysayapp.mysay.activity.PreferredContentLanguageActivity;
import com.belvidex.mysayapp.mysay.activity.ShareReferralActivity;
import com.belvidex.mysayapp.mysay.activity.TermsConditionsPrivacyPolicyActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.ChangeAvatarResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings tab fragment; it holds no user data of its own beyond the last cropped image URI and
 * the broadcast receiver.
 */
public class SettingsFragment extends TransitionHelper.BaseFragment {

  @BindView(R.id.header)
  MySayHeader header;
  @BindView(R.id.get_free_points_badge) TextView getFreePointsBadge;
  @BindView(R.id.change_country_badge) TextView changeCountryBadge;
  @BindView(R.id.answered_questions_layout) RelativeLayout answeredQuestionsLayout;
  @BindView(R.id.my_questions_layout) RelativeLayout myQuestionsQuestionsLayout;
  @BindView(R.id.line_separator_view) View lineSeparatorView;
  @BindView(R.id.line_separator_view_new) View lineSeparatorViewNew;
  @BindView(R.id.invite_pref_layout) RelativeLayout invitePrefLayout;
  @BindView(R.id.version_name_text_view) TextView versionNameTextView;
  @BindView(R.id.help_layout) RelativeLayout helpLayout;
  @BindView(R.id.load_image_progress_bar) ProgressBar loadImageProgressBar;
  @BindView(R.id.change_country_layout) RelativeLayout changeCountryLayout;

  @BindView(R.id.username_text_view) TextView usernameTextView;

  /**
   * Output URI of the latest successful crop; it is only written in the UCrop.REQUEST_CROP branch
   * of onActivityResult.
   */
  private Uri uri;

  /**
   * Created in onCreateView and registered there under four actions; onDestroyView removes all
   * four registrations with one call.
   */
  private BroadcastReceiver broadcastReceiver;

  /**
   * Serves as both the activity request code and the permission request code, so camera flows
   * reach the same case label in onActivityResult and in onRequestPermissionsResult; being a final
   * int set to a constant, it is allowed as a switch label.
   */
  private final int cameraRequestCode = 187;
  /**
   * Serves as the gallery request code for both the image chooser and the storage permission
   * request, in the same way as cameraRequestCode.
   */
  private final int galleryRequestCode = 188;
  /**
   * Result code for EditProfileActivity; it is started from the fragment, so its result comes back
   * to this fragment's onActivityResult.
   */
  private static final int EDIT_PROFILE_REQUEST_ID = 907;
  /**
   * Public so the host activity can recognise the result; onSettingClicked starts the activity
   * through getActivity(), so the result goes to the activity, not to this fragment.
   */
  public static final int REQUEST_OPEN_SETTINGS = 985;
  /**
   * Like REQUEST_OPEN_SETTINGS, it is used through the host activity, and this fragment's
   * onActivityResult has no case for it.
   */
  private static final int OPENED_CONTENT_LANGUAGE = 189;
  @BindView(R.id.profile_image_view)
  CircleImageView profileImageView;
  @BindView(R.id.edit_profile_text_view)
  TextView editProfileTextView;

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // ButterKnife must bind before any bound field below is touched, or they are still null.
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    ButterKnife.bind(this, view);

    // Appends a fixed version number to the localised "version" label.
    versionNameTextView.setText(getString(R.string.version) + " 2.4.2");
    header.setVisibility(View.GONE);

    // hasProfilePic is read at tap time, so the sheet offers the remove and view rows only if a
    // picture exists at that moment.
    profileImageView.setOnClickListener((View v) -> pickOrSnapPicture(DataStore.hasProfilePic()));

    invitePrefLayout.setOnClickListener(v -> {
      Intent intent = new Intent(getActivity(), ShareReferralActivity.class);
      startActivity(intent);
    });

    // Underlines the whole label by spanning from 0 to its full length.
    SpannableString content = new SpannableString(getString(R.string.edit_profile));
    content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
    editProfileTextView.setText(content);
    editProfileTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
        // Started for a result so the username can be refreshed when the edit succeeds.
        startActivityForResult(intent, EDIT_PROFILE_REQUEST_ID);
      }
    });
    // One receiver handles four actions. "profile_pic_updated" skips the outer block and reloads
    // only the picture. The account-transfer action reloads the picture (or the placeholder) and
    // the username. The two badge actions show their badge while the matching feature is still
    // unseen.
    broadcastReceiver = new BroadcastReceiver() {
      @Override public void onReceive(Context context, Intent intent) {
        // Only the four registered actions reach this receiver, so any action other than the three
        // checked inside falls through to the bare return.
        if (!intent.getAction().equals("profile_pic_updated")) {
          if (intent.getAction().equals("account_transfered_refresh_profile_update")) {
            if (DataStore.hasProfilePic()) {
              Util.ImageLoader.loadImage(getActivity(), DataStore.getProfilePic(),
                  profileImageView);
            } else {
              Util.ImageLoader.loadImage(getActivity(), R.drawable.profile_pic_placeholder,
                  profileImageView);
            }
            usernameTextView.setText(DataStore.getUserName());
            return;
          }
          if (intent.getAction().equals("update_get_free_points_badge")) {
            if (!DataStore.getInviteFeatureSeen()) {
              getFreePointsBadge.setVisibility(View.VISIBLE);
            } else {
              getFreePointsBadge.setVisibility(View.GONE);
            }
          } else if (intent.getAction().equals("update_change_country_badge")) {
            if (!DataStore.getChangeCountryFeatureSeen()) {
              changeCountryBadge.setVisibility(View.VISIBLE);
            } else {
              changeCountryBadge.setVisibility(View.GONE);
            }
          }
          return;
        }
        // Falls back to the placeholder drawable when DataStore holds no picture, so a removed
        // picture does not linger on screen.
        if (DataStore.hasProfilePic()) {
          Util.ImageLoader.loadImage(getActivity(), DataStore.getProfilePic(), profileImageView);
          return;
        }
        Util.ImageLoader.loadImage(getActivity(), R.drawable.profile_pic_placeholder,
            profileImageView);
      }
    };
    // The same receiver object is registered once per action;
    // LocalBroadcastManager.unregisterReceiver later drops every filter tied to it.
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(broadcastReceiver, new IntentFilter("profile_pic_updated"));
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(broadcastReceiver, new IntentFilter("account_transfered_refresh_profile_update"));

    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(broadcastReceiver, new IntentFilter("update_get_free_points_badge"));
    LocalBroadcastManager.getInstance(getActivity())
        .registerReceiver(broadcastReceiver, new IntentFilter("update_change_country_badge"));

    // The country row and its separator are shown or hidden together, so no stray divider is left
    // when the row is gone.
    if (DataStore.getCanChangeCountry()) {
      changeCountryLayout.setVisibility(View.VISIBLE);
      lineSeparatorViewNew.setVisibility(View.VISIBLE);
    } else {
      changeCountryLayout.setVisibility(View.GONE);
      lineSeparatorViewNew.setVisibility(View.GONE);
    }

    return view;
  }

  /**
   * Returns false, so the fragment never consumes the back press.
   */
  public boolean handleBackPress() {
    return false;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Unregistration is skipped when no activity is attached, since LocalBroadcastManager needs a
   * context.
   */
  @Override public void onDestroyView() {
    super.onDestroyView();
    if (getActivity() != null) {
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }
  }

  /**
   * Shows a bottom sheet whose rows depend on hasProfilePic: four rows (remove, view, camera,
   * gallery) when a picture exists, otherwise two (camera, gallery). getView and the click
   * listener must use the same position-to-action mapping, or a row would show one label and run
   * another action.
   */
  public void pickOrSnapPicture(boolean hasProfilePic) {
    if (getActivity() == null) {
      return;
    }
    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
    ListView gridView = new ListView(getActivity());

    gridView.setDividerHeight(0);

    gridView.setAdapter(new BaseAdapter() {
      @Override public int getCount() {
        // Row count must match the switch cases in getView and in the click listener for each
        // mode.
        if (hasProfilePic) {
          return 4;
        } else {
          return 2;
        }
      }

      // Rows are drawn from their position alone, so no item object is needed.
      @Override public Object getItem(int position) {
        return null;
      }

      @Override public long getItemId(int position) {
        return position;
      }

      @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no recycled view; a reused row gets its text and icon
        // set again below.
        if (convertView == null) {
          convertView = View.inflate(getActivity(), R.layout.share_dialog_item, null);
        }

        TextView title = (TextView) convertView.findViewById(R.id.text);
        ImageView icon = (ImageView) convertView.findViewById(R.id.image);
        if (hasProfilePic) {
          switch (position) {
            case 0: {
              title.setText(R.string.remove);
              // Only the destructive remove row gets red text.
              title.setTextColor(SettingsFragment.this.getResources().getColor(R.color.red));
              icon.setImageResource(R.drawable.remove_picture_trash);
              break;
            }
            case 1: {
              title.setText(R.string.view_profile_picture);
              icon.setImageResource(R.drawable.baseline_visibility_black_24);
              break;
            }
            case 2: {
              title.setText(R.string.camera);
              icon.setImageResource(R.drawable.ic_photo_camera_black_24dp);
              break;
            }
            case 3: {
              title.setText(R.string.gallery);
              icon.setImageResource(R.drawable.ic_image_black_24dp);
              break;
            }
          }
        } else {
          switch (position) {
            case 0: {
              title.setText(R.string.camera);
              icon.setImageResource(R.drawable.ic_photo_camera_black_24dp);
              break;
            }
            case 1: {
              title.setText(R.string.gallery);
              icon.setImageResource(R.drawable.ic_image_black_24dp);
              break;
            }
          }
        }
        return convertView;
      }
    });

    // Full width, with height wrapping the list, so the sheet is only as tall as its rows.
    dialog.setContentView(gridView,
        new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,
            CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT));

    // Positions shift by two between modes: with a picture, position 2 is camera; without one,
    // position 0 is camera. Every branch dismisses the sheet.
    gridView.setOnItemClickListener((parent, view, position, id) -> {
      if (hasProfilePic) {
        switch (position) {
          case 0: {
            // Sends an empty avatar value and shows the placeholder at once, without waiting for
            // the reply; changeAvatar's callbacks handle any error.
            changeAvatar("");
            profileImageView.setImageResource(R.drawable.profile_pic_placeholder);
            dialog.dismiss();
            break;
          }
          case 1: {
            // FullScreenImageActivity gets only a source tag, not a URL.
            Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
            intent.putExtra("image_source", "profile_pic");
            startActivity(intent);
            dialog.dismiss();
            break;
          }
          case 2: {
            // Starts the camera only when this call returns true; otherwise the flow goes on in
            // onRequestPermissionsResult under the same request code.
            if (Util.requestForCameraPermission(SettingsFragment.this, cameraRequestCode, true)) {
              Util.startCamera(this, cameraRequestCode);
            }
            dialog.dismiss();
            break;
          }
          case 3: {
            // Same pattern for the image chooser and the storage permission, under
            // galleryRequestCode.
            if (Util.requestForRWPermission(SettingsFragment.this, galleryRequestCode, true)) {
              Util.startImageChooser(this, galleryRequestCode);
            }
            dialog.dismiss();
          }
        }
      } else {
        switch (position) {
          case 0: {
            if (Util.requestForCameraPermission(SettingsFragment.this, cameraRequestCode, true)) {
              Util.startCamera(this, cameraRequestCode);
            }
            dialog.dismiss();
            break;
          }
          case 1: {
            if (Util.requestForRWPermission(SettingsFragment.this, galleryRequestCode, true)) {
              Util.startImageChooser(this, galleryRequestCode);
            }
            dialog.dismiss();
            break;
          }
        }
      }
    });
    dialog.show();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      // Refreshes the username only if the edit returned OK and DataStore now holds a non-empty
      // name.
      case EDIT_PROFILE_REQUEST_ID:
        try {
          if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(DataStore.getUserName())) {
            usernameTextView.setText(DataStore.getUserName());
            usernameTextView.setTextColor(getResources().getColor(R.color.black));
          }
        } catch (Exception e) {
        }
        break;
      // Camera and gallery results share one path: find a local file path, pick an unused
      // destination file, then start UCrop.
      case cameraRequestCode:
      case galleryRequestCode:
        try {
          if (resultCode == Activity.RESULT_OK) {
            String picturePath = "";
            // The path comes from a "path" extra when there is one. If extras exist without it, or
            // there are no extras, it is read from the MediaStore DATA column of the returned
            // content URI.
            if (data.getExtras() != null) {
              picturePath = data.getExtras().getString("path");
              if (picturePath == null) {
                Activity activity = getActivity();
                String[] selectedImage = { MediaStore.Images.Media.DATA };

                // The cursor is closed in finally, even when reading the column throws.
                Cursor c = activity.getContentResolver()
                    .query(data.getData(), selectedImage, null, null, null);
                try {
                  // Reads only the first row, which is the picked image.
                  c.moveToFirst();
                  int columnIndex = c.getColumnIndex(selectedImage[0]);
                  picturePath = c.getString(columnIndex);
                } finally {
                  c.close();
                }
              }
            } else {
              Activity activity = getActivity();
              String[] selectedImage = { MediaStore.Images.Media.DATA };
              Cursor c = activity.getContentResolver()
                  .query(data.getData(), selectedImage, null, null, null);
              try {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(selectedImage[0]);
                // Same lookup as the branch above, used when the result carries no extras at all.
                picturePath = c.getString(columnIndex);
              } finally {
                c.close();
              }
            }
            // path exist, create destination file and start cropping image
            File destinationFile;
            // check to see the file name is not conflicting
            do {
              // Loops until the generated name does not exist yet, so an earlier crop is never
              // overwritten.
              destinationFile = new File(MyApplication.imageDir, Util.getUniqueFilename() + ".jpg");
            } while (destinationFile.exists());

            // set destination file;
            Uri source = Uri.fromFile(new File(picturePath));
            // UCrop writes the cropped JPEG to this file URI.
            Uri destination = Uri.fromFile(destinationFile);

            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.white));
            options.setStatusBarColor(
                ContextCompat.getColor(getActivity(), R.color.white_alpha_80));
            options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
            options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
            // Full quality JPEG; the output size is capped separately at 1024 by 1024.
            options.setCompressionQuality(100); // 100%
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setMaxBitmapSize(1024);      // 1024px
            // A 1:1 ratio gives a square avatar. Passing this fragment delivers the result to this
            // onActivityResult under UCrop.REQUEST_CROP.
            UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withOptions(options)
                .withMaxResultSize(1024, 1024) // 1024px
                .start(getActivity(), this);
          }
        } catch (Exception e) {
        }
        break;

      // After a successful crop the file is shown at once as a preview, then uploaded. The upload
      // callback then calls changeAvatar with the remote URL.
      case UCrop.REQUEST_CROP:
        try {
          if (resultCode == Activity.RESULT_OK) {
            uri = UCrop.getOutput(data);
            if (uri != null) {
              // Decodes straight from the file path, which works because the destination was built
              // with Uri.fromFile.
              Bitmap imageBitmap = BitmapFactory.decodeFile(uri.getPath());
              profileImageView.setImageBitmap(imageBitmap);
              HashMap<String, String> images = new HashMap<>();
              // The map key "profile_picture" is also what the upload callback's switch looks for
              // to find this image's result.
              images.put("profile_picture", uri.getPath());
              // Hides the image and shows the spinner; both are restored in the "failed" branch
              // below or in changeAvatar's callbacks.
              profileImageView.setVisibility(View.GONE);
              loadImageProgressBar.setVisibility(View.VISIBLE);
              Util.ImageUploader.uploadImages(getActivity(), images, "users",
                  new Util.ImageUploader.UploadTaskDoneCallBack() {
                    @Override public void imagesUploaded(HashMap<String, String> imageRemoteUrls) {
                      for (Map.Entry<String, String> entry : imageRemoteUrls.entrySet()) {
                        switch (entry.getKey().toString()) {
                          case "profile_picture":
                            // An entry value of "failed" means the upload failed; any other value
                            // is treated as the remote URL and sent to the server.
                            if (!entry.getValue().toString().equals("failed")) {
                              changeAvatar(entry.getValue().toString());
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
        } catch (Exception e) {
        }
        break;
    }
  }

  private void changeAvatar(String avatar) {
    // Asynchronous call; both callbacks restore the image and spinner before checking for an
    // activity, so the UI is not left loading.
    MyApplication.getAPI(getActivity()).changeAvatar(avatar).enqueue(new Callback<ChangeAvatarResponse>() {
      @Override
      public void onFailure(Call<ChangeAvatarResponse> call, Throwable t) {
        profileImageView.setVisibility(View.VISIBLE);
        loadImageProgressBar.setVisibility(View.GONE);
        if (getActivity() == null) {
          return;
        }
        Toast.makeText(getActivity(), R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
      }

      @Override
      public void onResponse(Call<ChangeAvatarResponse> call, Response<ChangeAvatarResponse> response) {
        profileImageView.setVisibility(View.VISIBLE);
        loadImageProgressBar.setVisibility(View.GONE);
        // Short-circuit evaluation means body() is read only after isSuccessful() is true.
        if (!response.isSuccessful() || !response.body().isStatus()) {
          if (getActivity() == null) {
            return;
          }
          // The toast text comes from parsing the error body with Util.ErrorResponseParser.
          Toast.makeText(getActivity(), Util.ErrorResponseParser.getStatusError(getActivity(), response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
        } else {
          // Stores all three server URLs, so later reads of DataStore match the new avatar.
          DataStore.setProfilePic(response.body().getAvatar());
          DataStore.setProfilePicThumb(response.body().getThumbnail());
          DataStore.setProfilePicFull(response.body().getPicture());
          if (getActivity() == null) {
            return;
          }
          // This broadcast reaches the receiver above, which reloads the image from
          // DataStore.getProfilePic().
          LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("profile_pic_updated"));
        }
      }
    });
  }

  /**
   * Refreshes the name, badges and picture each time the fragment becomes visible. The null check
   * skips this if the hint arrives before onCreateView has bound the views.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser && usernameTextView != null) {
      usernameTextView.setText(DataStore.getUserName());
      usernameTextView.setTextColor(getResources().getColor(R.color.black));
      if (!DataStore.getInviteFeatureSeen()) {
        getFreePointsBadge.setVisibility(View.VISIBLE);
      } else {
        getFreePointsBadge.setVisibility(View.GONE);
      }

      if (!DataStore.getChangeCountryFeatureSeen()) {
        changeCountryBadge.setVisibility(View.VISIBLE);
      } else {
        changeCountryBadge.setVisibility(View.GONE);
      }
      // Loads the stored picture only; the current image is left unchanged when DataStore has
      // none.
      if (DataStore.hasProfilePic()) {
        Util.ImageLoader.loadImage(getActivity(), DataStore.getProfilePic(), profileImageView);
      }
    }
  }

  /**
   * These ButterKnife click handlers each open a screen with no result expected.
   */
  @OnClick(R.id.my_questions_layout)
  public void onMyQuestionClick(View view) {
    startActivity(new Intent(getActivity(), MyQuestionsActivity.class));
  }

  @OnClick(R.id.answered_questions_layout)
  public void onAnsweredQuestionsClick(View view) {
    startActivity(new Intent(getActivity(), AnsweredQuestionsActivity.class));
  }

  @OnClick(R.id.change_country_layout)
  public void onChangeCountryClicked(View view) {
    startActivity(new Intent(getActivity(), ChangeCountryActivity.class));
  }

  @OnClick(R.id.terms_layout)
  public void onTermsClicked(View view) {
    startActivity(new Intent(getActivity(), TermsConditionsPrivacyPolicyActivity.class));
  }

  /**
   * Clears any activities above an existing picker instance and marks the user as signed in for
   * the picker.
   */
  @OnClick(R.id.preference_layout)
  public void onPreferencesClick(View view) {
    Intent intent = new Intent(getActivity(), NewCategoryPickerActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    intent.putExtra("isSignedIn", true);
    startActivity(intent);
  }

  /**
   * Guarded because getActivity() is used directly to start the activity.
   */
  @OnClick(R.id.help_layout)
  public void onHelpClicked(View view) {
    if (getActivity() == null) {
      return;
    }
    Intent intent = new Intent(getActivity(), HelpActivity.class);
    getActivity().startActivity(intent);
  }

  /**
   * Started through the host activity, so OPENED_CONTENT_LANGUAGE is delivered to the activity's
   * onActivityResult.
   */
  @OnClick(R.id.content_language_layout)
  public void onContentLanguageClicked(View view) {
    if (getActivity() == null) {
      return;
    }
    Intent intent = new Intent(getActivity(), PreferredContentLanguageActivity.class);
    getActivity().startActivityForResult(intent, OPENED_CONTENT_LANGUAGE);
  }

  @OnClick(R.id.setting_layout)
  public void onSettingClicked(View view) {
    if (getActivity() == null) {
      return;
    }
    Intent intent = new Intent(getActivity(), ImportRecoverAccountActivity.class);
    getActivity().startActivityForResult(intent, REQUEST_OPEN_SETTINGS);
  }

  /**
   * Opens the store listing and logs the "menu_rateus_button" key.
   */
  @OnClick(R.id.rate_us_layout)
  public void onRateUsClicked(View view) {
    if (getActivity() == null) {
      return;
    }
    Util.openAppOnStore(getActivity());
    Util.logKey(getActivity(), "menu_rateus_button");
  }

  /**
   * Finishes the permission step from the picture sheet. If the first result is granted, the
   * camera or chooser starts under the same code, so its result enters the shared camera/gallery
   * branch of onActivityResult. Otherwise the matching Util request is called again with false in
   * place of the true passed from the sheet.
   */
  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    switch (requestCode) {
      case cameraRequestCode:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Util.startCamera(this, requestCode);
        } else {
          Util.requestForCameraPermission(this, requestCode, false);
        }
        break;
      case galleryRequestCode:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Util.startImageChooser(this, requestCode);
        } else {
          Util.requestForRWPermission(this, requestCode, false);
        }
        break;
    }
  }
}
