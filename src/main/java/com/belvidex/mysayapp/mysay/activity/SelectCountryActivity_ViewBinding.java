/*
 * Connects SelectCountryActivity's seven view fields to the views with matching ids in its layout
 * and sets them back to null on unbind, in the same way as the binding for SIMProblemActivity.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class SelectCountryActivity_ViewBinding implements Unbinder {
  private SelectCountryActivity target;

  @UiThread
  public SelectCountryActivity_ViewBinding(SelectCountryActivity target) {
    // Binds from the window's decor view, so setContentView must run before ButterKnife.bind, as
    // it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCountryActivity_ViewBinding(SelectCountryActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, naming the quoted field.
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profile_image_view, "field 'profileImageView'", ImageView.class);
    target.selectCountryImageView = Utils.findRequiredViewAsType(source, R.id.select_country_image_view, "field 'selectCountryImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
    target.contentTextView = Utils.findRequiredViewAsType(source, R.id.content_text_view, "field 'contentTextView'", TextView.class);
    // languageRadioGroup must be a RadioGroup and pointsLayout a LinearLayout, since
    // buildRadioGroup adds rows and weighted points views to them.
    target.languageRadioGroup = Utils.findRequiredViewAsType(source, R.id.language_radio_group, "field 'languageRadioGroup'", RadioGroup.class);
    target.pointsLayout = Utils.findRequiredViewAsType(source, R.id.points_layout, "field 'pointsLayout'", LinearLayout.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.confirm_button, "field 'confirmButton'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCountryActivity target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail before the view fields are nulled.
    this.target = null;

    target.profileImageView = null;
    target.selectCountryImageView = null;
    target.titleTextView = null;
    target.contentTextView = null;
    target.languageRadioGroup = null;
    target.pointsLayout = null;
    target.confirmButton = null;
  }
}
