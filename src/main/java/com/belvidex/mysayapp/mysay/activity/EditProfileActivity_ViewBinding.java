/*
 * Binds EditProfileActivity's profile-form views onto its fields and wires taps on the birthday
 * and country views to onBirthdayClick and onCountryClick. The constructor resolves every view at
 * once and fails on the first id missing or of the wrong type. Views that also take a click are
 * found once, cast for the field, and kept in a private reference. unbind then nulls every field,
 * detaches both listeners and drops those references. Like the other bindings, unbind may run only
 * once.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * This and countryClickView exist only so unbind can remove the listeners they carry.
   */
  private View birthdayClickView;

  private View countryClickView;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView returns a plain View, so progressLayout needs no type check.
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.failedLayout = Utils.findRequiredViewAsType(source, R.id.failed_layout, "field 'failedLayout'", RelativeLayout.class);
    // The field is typed ScrollView and the id must resolve to one, or binding throws.
    target.userInfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.user_info_scroll_view, "field 'userInfoLinearLayout'", ScrollView.class);
    // The view is found once as a plain View so the same instance can be cast for the field and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onBirthdayClick'");
    // castView checks the type after lookup. A non-TextView at R.id.birthday throws with the field
    // description.
    target.birthday = Utils.castView(view, R.id.birthday, "field 'birthday'", TextView.class);
    birthdayClickView = view;
    // Debouncing keeps a quick double tap from calling onBirthdayClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBirthdayClick();
      }
    });
    target.femaleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.female_relative_layout, "field 'femaleRelativeLayout'", RelativeLayout.class);
    target.maleRelativeLayout = Utils.findRequiredViewAsType(source, R.id.male_relative_layout, "field 'maleRelativeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.country, "field 'country' and method 'onCountryClick'");
    target.country = Utils.castView(view, R.id.country, "field 'country'", TextView.class);
    countryClickView = view;
    // The same debouncing applies to onCountryClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountryClick();
      }
    });
    target.maleIcon = Utils.findRequiredViewAsType(source, R.id.male_icon, "field 'maleIcon'", ImageView.class);
    target.maleText = Utils.findRequiredViewAsType(source, R.id.male_text, "field 'maleText'", TextView.class);
    target.femaleIcon = Utils.findRequiredViewAsType(source, R.id.female_icon, "field 'femaleIcon'", ImageView.class);
    target.femaleText = Utils.findRequiredViewAsType(source, R.id.female_text, "field 'femaleText'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", EditText.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.profilePicLayout = Utils.findRequiredViewAsType(source, R.id.profile_pic_layout, "field 'profilePicLayout'", RelativeLayout.class);
    target.captureImageLayout = Utils.findRequiredViewAsType(source, R.id.capture_image_layout, "field 'captureImageLayout'", RelativeLayout.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", CircleImageView.class);
    target.loadImageProgressBar = Utils.findRequiredViewAsType(source, R.id.load_image_progress_bar, "field 'loadImageProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // target becomes null after the first unbind, so a repeated call throws here before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressLayout = null;
    target.failedLayout = null;
    target.userInfoLinearLayout = null;
    target.birthday = null;
    target.femaleRelativeLayout = null;
    target.maleRelativeLayout = null;
    target.country = null;
    target.maleIcon = null;
    target.maleText = null;
    target.femaleIcon = null;
    target.femaleText = null;
    target.username = null;
    target.header = null;
    target.profilePicLayout = null;
    target.captureImageLayout = null;
    target.profileImageView = null;
    target.loadImageProgressBar = null;

    // Listeners are removed after the fields are cleared. These two views are held only by the
    // private references, not by the target fields checked above.
    birthdayClickView.setOnClickListener(null);
    birthdayClickView = null;
    countryClickView.setOnClickListener(null);
    countryClickView = null;
  }
}
