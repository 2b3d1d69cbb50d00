/*
 * Shows a picture full screen and, when opened for the profile picture, lets the user replace or
 * remove it. The header's edit button opens pickOrSnapPicture, which asks for camera or storage
 * permission and starts the camera or the image chooser. onActivityResult then resolves the picked
 * file, sends it through UCrop for a square crop and uploads the crop. The uploaded URL goes to
 * changeAvatar, which updates the cached picture URLs in DataStore, reloads the view, broadcasts
 * "profile_pic_updated" and sets RESULT_OK.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.ChangeAvatarResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullScreenImageActivity extends BaseActivity {
  @BindView(R.id.header)
  MySayHeader header;
  @BindView(R.id.full_screen_image_view)
  SquareImageView fullScreenImageView;
  @BindView(R.id.load_image_progress_bar)
  ProgressBar loadImageProgressBar;

  /**
   * Request codes passed to the permission requests and to the camera or chooser launch;
   * onRequestPermissionsResult and onActivityResult switch on them. As final ints with constant
   * initializers they are compile-time constants, which is what lets them serve as case labels.
   */
  private final int cameraRequestCode = 187;
  private final int galleryRequestCode = 188;
  /**
   * Output URI of the last successful crop; its path is what gets uploaded.
   */
  Uri croppedImageUri;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_full_screen_image);
    ButterKnife.bind(this);
    setImage();
  }

  /**
   * Reads the "image_source" extra to decide what to show. "profile_pic" enables editing and loads
   * the cached full-size profile picture; any other value shows the placeholder with no edit
   * button. Without the extra nothing is loaded and the header is left unset.
   */
  private void setImage() {
    if (getIntent() == null || !getIntent().hasExtra("image_source")){
      // no source data. Do not do anything.
      return;
    }
    String source = getIntent().getStringExtra("image_source");

    switch (source) {
      case "profile_pic":
        setHeader(true);
        // With no full-size picture cached, the placeholder is loaded directly and no progress bar
        // is shown.
        if (DataStore.hasProfilePicFull()){
          loadImageProgressBar.setVisibility(View.VISIBLE);
          Util.ImageLoader.loadImage(this, DataStore.getProfilePicFull(),
              new RequestListener<Drawable>() {
                // Both callbacks hide the progress bar, and returning false leaves Glide's normal
                // handling in place. On failure the placeholder is also set explicitly.
                @Override public boolean onLoadFailed(@Nullable GlideException e, Object model,
                    Target<Drawable> target, boolean isFirstResource) {
                  loadImageProgressBar.setVisibility(View.GONE);
                  fullScreenImageView.setImageResource(R.drawable.general_pic_placeholder);
                  return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model,
                    Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                  loadImageProgressBar.setVisibility(View.GONE);
                  return false;
                }
              }, fullScreenImageView);
        } else {
          Util.ImageLoader.loadImage(this, R.drawable.general_pic_placeholder, fullScreenImageView);
        }
        break;
      default:
        setHeader(false);
        Util.ImageLoader.loadImage(this, R.drawable.general_pic_placeholder, fullScreenImageView);
        break;
    }
  }

  /**
   * Handles two stages of a picture change: a camera or gallery result leads to a crop, and the
   * crop result leads to an upload. Other request codes, and results other than RESULT_OK, are
   * ignored.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case UCrop.REQUEST_CROP:
        if (resultCode == Activity.RESULT_OK) {
          // getOutput reads back the destination URI that was given to UCrop.of below.
          croppedImageUri = UCrop.getOutput(data);
          if (croppedImageUri != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("profile_picture", croppedImageUri.getPath());
            loadImageProgressBar.setVisibility(View.VISIBLE);
            // The callback receives a map from the same "profile_picture" key to either the
            // uploaded URL or the string "failed".
            Util.ImageUploader.uploadImages(this, map, "users",
                new Util.ImageUploader.UploadTaskDoneCallBack() {
                  @Override
                  public void imagesUploaded(HashMap<String, String> keyImageMap) {
                    for (Map.Entry<String, String> entry : keyImageMap.entrySet()) {
                      switch (entry.getKey().toString()) {
                        case "profile_picture":

                          // On "failed" the spinner is hidden and the current picture stays.
                          // Otherwise the URL is sent to the server.
                          if (!entry.getValue().toString().equals("failed")) {
                            changeAvatar(entry.getValue().toString());
                          } else {
                            fullScreenImageView.setVisibility(View.VISIBLE);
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
      case cameraRequestCode:
      case galleryRequestCode:
        if(resultCode == Activity.RESULT_OK) {
          // The path comes from a "path" extra when one is present. Otherwise, or when there are
          // no extras, the content URI in data.getData() is queried for the MediaStore DATA
          // column. A cursor with no rows leaves the path empty.
          String filePath = "";
          if (data.getExtras() != null){
            filePath = data.getExtras().getString("path");

            if (filePath == null){
              String[] projection = {MediaStore.Images.Media.DATA};
              Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
              if (cursor != null) {
                if (cursor.moveToFirst()) {
                  filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
                cursor.close();
              }
            }
          } else{
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
            if (cursor != null) {
              if (cursor.moveToFirst()) {
                filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
              }
              cursor.close();
            }
          }
          // No resolvable file, so stop without cropping.
          if (TextUtils.isEmpty(filePath)) {
            break;
          }
          File unqiueFile;
          // Draws new names until one does not exist in MyApplication.imageDir, so the crop never
          // overwrites an earlier image.
          do {
            unqiueFile = new File(MyApplication.imageDir, Util.getUniqueFilename() + ".jpg");
          } while (unqiueFile.exists());

          // Sets the crop screen colors and JPEG output at quality 100. setMaxBitmapSize limits
          // the decoded source bitmap to 1024.
          UCrop.Options options = new UCrop.Options();
          options.setToolbarColor(ContextCompat.getColor(this, R.color.white));
          options.setStatusBarColor(ContextCompat.getColor(this, R.color.white_alpha_80));
          options.setActiveWidgetColor(ContextCompat.getColor(this, R.color.black));
          options.setToolbarWidgetColor(ContextCompat.getColor(this, R.color.black));
          options.setCompressionQuality(100);
          options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
          options.setMaxBitmapSize(1024);
          // Forces a 1:1 crop of at most 1024x1024. The result returns to onActivityResult under
          // UCrop.REQUEST_CROP.
          UCrop.of(Uri.fromFile(new File(filePath)), Uri.fromFile(unqiueFile))
              .withAspectRatio(1, 1)
              .withOptions(options)
              .withMaxResultSize(1024, 1024)
              .start(this);
        }
        break;
    }
  }

  /**
   * Sends the new picture URL to the server; the remove option passes an empty string. A rejected
   * request shows the parsed server error, and a network failure shows a generic message.
   */
  private void changeAvatar(final String url) {
    MyApplication.getAPI(this).changeAvatar(url).enqueue(new Callback<ChangeAvatarResponse>() {
      @Override public void onResponse(Call<ChangeAvatarResponse> call, Response<ChangeAvatarResponse> response) {
        // Success needs both an HTTP success code and a true status in the body. The cached
        // avatar, thumbnail and full picture URLs are then all replaced with the server's values.
        if(response.isSuccessful() && response.body().isStatus()){
          DataStore.setProfilePic(response.body().getAvatar());
          DataStore.setProfilePicThumb(response.body().getThumbnail());
          DataStore.setProfilePicFull(response.body().getPicture());
          // With an empty url (picture removed) no image is loaded here; the remove handler has
          // already set the placeholder.
          if (!TextUtils.isEmpty(url)){
            Util.ImageLoader.loadImage(FullScreenImageActivity.this, response.body().getPicture(), new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(@Nullable GlideException e, Object model,
                  Target<Drawable> target, boolean isFirstResource) {
                loadImageProgressBar.setVisibility(View.GONE);
                fullScreenImageView.setImageResource(R.drawable.general_pic_placeholder);
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object model,
                  Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                loadImageProgressBar.setVisibility(View.GONE);
                return false;
              }
            }, fullScreenImageView);
          }
          // Screens listening for "profile_pic_updated" can refresh, and RESULT_OK tells the
          // caller that the picture changed.
          LocalBroadcastManager.getInstance(FullScreenImageActivity.this).sendBroadcast(new Intent("profile_pic_updated"));
          setResult(RESULT_OK);
        } else {
          Toast.makeText(FullScreenImageActivity.this,
              Util.ErrorResponseParser.getStatusError(FullScreenImageActivity.this, response.errorBody()).getMessage(),
              Toast.LENGTH_SHORT).show();
          loadImageProgressBar.setVisibility(View.GONE);
        }
      }

      @Override
      public void onFailure(Call<ChangeAvatarResponse> call, Throwable t) {
        fullScreenImageView.setVisibility(View.VISIBLE);
        loadImageProgressBar.setVisibility(View.GONE);
        Toast.makeText(FullScreenImageActivity.this, R.string.somethign_went_wrong,Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Runs after the permission requests made from pickOrSnapPicture. On grant it goes on to the
   * camera or chooser with the same request code; on denial it calls the permission helper again
   * with false as the last argument.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case cameraRequestCode:
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Util.startCamera(this, requestCode);
        } else { // one more chance to get permission
          Util.requestForCameraPermission(this, requestCode, false);
        }
        break;
      case galleryRequestCode:
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Util.startImageChooser(this, requestCode);
        } else { // one more chance to get permission
          Util.requestForRWPermission(this, requestCode, false);
        }
        break;
    }
  }

  /**
   * Shows a bottom sheet of picture actions. showDelete adds a Remove row at the top and shifts
   * the others down. With showDelete true, positions 0, 1, 2 are Remove, Camera, Gallery; with it
   * false, positions 0, 1 are Camera, Gallery. getView and onItemClick must keep the same mapping.
   */
  public void pickOrSnapPicture(final boolean showDelete) {
    final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);

    ListView listView = new ListView(this);
    listView.setDividerHeight(0);
    listView.setAdapter(new BaseAdapter() {
      @Override public int getCount() {
        return showDelete?3:2;
      }

      @Override public Object getItem(int i) {
        return null;
      }

      @Override public long getItemId(int i) {
        return i;
      }

      @Override public View getView(int position, View view, ViewGroup viewGroup) {
        // A row view handed back by the list is reused, so each call sets both the text and the
        // icon.
        if (view == null) {
          view = View.inflate(FullScreenImageActivity.this, R.layout.share_dialog_item, null);
        }

        TextView title = view.findViewById(R.id.text);
        ImageView icon = view.findViewById(R.id.image);

        switch (position) {
          case 0:
            if (showDelete) {
              title.setText(R.string.remove);
              title.setTextColor(getResources().getColor(R.color.red));
              icon.setImageResource(R.drawable.remove_picture_trash);
            } else {
              title.setText(R.string.camera);
              icon.setImageResource(R.drawable.ic_photo_camera_black_24dp);
            }
            break;
          case 1:
            if (showDelete) {
              title.setText(R.string.camera);
              icon.setImageResource(R.drawable.ic_photo_camera_black_24dp);
            } else {
              title.setText(R.string.gallery);
              icon.setImageResource(R.drawable.ic_image_black_24dp);
            }
            break;
          case 2:
            title.setText(R.string.gallery);
            icon.setImageResource(R.drawable.ic_image_black_24dp);
            break;
        }

        return view;
      }
    });

    // The list fills the sheet's width and wraps to the height of its rows.
    bottomSheet.setContentView(listView, new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT));

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (showDelete) {
          switch (position) {
            case 0:
              // REMOVE PICTURE
              changeAvatar("");
              fullScreenImageView.setImageResource(R.drawable.general_pic_placeholder);
              bottomSheet.dismiss();
              break;
            case 1:
              // When the helper returns true the camera starts here; otherwise
              // onRequestPermissionsResult starts it once the request is granted. The sheet is
              // dismissed either way.
              if (Util.requestForCameraPermission(FullScreenImageActivity.this, cameraRequestCode, true)) {
                Util.startCamera(FullScreenImageActivity.this, cameraRequestCode);
              }
              bottomSheet.dismiss();
              break;
            case 2:
              if (Util.requestForRWPermission(FullScreenImageActivity.this, galleryRequestCode, true)) {
                Util.startImageChooser(FullScreenImageActivity.this, galleryRequestCode);
              }
              bottomSheet.dismiss();
              break;
          }
        } else {
          switch (position) {
            case 0:
              if (Util.requestForCameraPermission(FullScreenImageActivity.this, cameraRequestCode, true)) {
                Util.startCamera(FullScreenImageActivity.this, cameraRequestCode);
              }
              bottomSheet.dismiss();
              break;
            case 1:
              if (Util.requestForRWPermission(FullScreenImageActivity.this, galleryRequestCode, true)) {
                Util.startImageChooser(FullScreenImageActivity.this, galleryRequestCode);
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
   * The back button always goes back. The edit button is added only when the picture can be
   * changed, and it offers Remove only if DataStore holds a profile picture at click time.
   */
  public void setHeader(boolean canChangePicture) {
    header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
    header.setStartClickListener(view -> FullScreenImageActivity.this.onBackPressed());
    if (canChangePicture){
      header.setEndButton(R.drawable.baseline_edit_white_24);
      header.setEndClickListener(view -> FullScreenImageActivity.this.pickOrSnapPicture(DataStore.hasProfilePic()));
    }
  }
  private FullScreenImageActivity getActivity() {
    return FullScreenImageActivity.this;
  }
}
