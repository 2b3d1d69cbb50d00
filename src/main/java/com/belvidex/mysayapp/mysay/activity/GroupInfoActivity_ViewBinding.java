/*
 * Connects a GroupInfoActivity to its layout. The constructors look up fourteen views by resource
 * ID, cast each one to its field's type and assign it, and unbind sets the same fields back to
 * null. The one-argument constructor searches the window's decor view, so the activity's content
 * view must already be set when it runs. Each binding can be unbound once; a second call throws.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

/**
 * Copies GroupInfoActivity's annotated views into its fields, and clears them again on unbind.
 */
public class GroupInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  private GroupInfoActivity target;

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target) {
    // Uses the whole window as the search root, which covers every view the activity's layout
    // placed in it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupInfoActivity_ViewBinding(GroupInfoActivity target, View source) {
    this.target = target;

    // If the ID is missing or the view has a different type, findRequiredViewAsType throws with
    // the quoted field name in its message. A layout change therefore fails here rather than later
    // as a null field.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    // The non-admin display views (the _not_admin IDs) and the admin editing views from the name
    // field onward are all required, so the layout must contain both sets at once.
    target.groupTitleTextView = Utils.findRequiredViewAsType(source, R.id.group_name_text_view_not_admin, "field 'groupTitleTextView'", TextView.class);
    target.groupDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.group_description_text_view_not_admin, "field 'groupDescriptionTextView'", TextView.class);
    target.groupInfoNotAdminRelativeLayout = Utils.findRequiredViewAsType(source, R.id.group_info_not_admin_relative_layout, "field 'groupInfoNotAdminRelativeLayout'", RelativeLayout.class);
    target.groupInfoAdminLayout = Utils.findRequiredViewAsType(source, R.id.group_info_admin_layout, "field 'groupInfoAdminLayout'", ScrollView.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.remainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id.remaining_characters_text_view, "field 'remainingCharactersTextView'", TextView.class);
    target.remainingCharactersDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.remaining_characters_description_text_view, "field 'remainingCharactersDescriptionTextView'", TextView.class);
    target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'descriptionEditText'", EditText.class);
    target.thumbnailImageCapturedImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_captured_image_view, "field 'thumbnailImageCapturedImageView'", ImageView.class);
    target.captureImageIcon = Utils.findRequiredViewAsType(source, R.id.capture_image_icon, "field 'captureImageIcon'", ImageView.class);
    target.thumbnailRelativeLayout = Utils.findRequiredViewAsType(source, R.id.thumbnail_relative_layout, "field 'thumbnailRelativeLayout'", RelativeLayout.class);
    target.saveRelativeLayout = Utils.findRequiredViewAsType(source, R.id.save_relative_layout, "field 'saveRelativeLayout'", RelativeLayout.class);
    target.groupImageView = Utils.findRequiredViewAsType(source, R.id.group_image_view_not_admin, "field 'groupImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupInfoActivity target = this.target;
    // Checked before anything is cleared, so a second unbind fails immediately instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so that this binding no longer references the activity.
    this.target = null;

    // After this, every bound field is null, so code that runs after unbinding must not touch
    // these views.
    target.header = null;
    target.groupTitleTextView = null;
    target.groupDescriptionTextView = null;
    target.groupInfoNotAdminRelativeLayout = null;
    target.groupInfoAdminLayout = null;
    target.nameEditText = null;
    target.remainingCharactersTextView = null;
    target.remainingCharactersDescriptionTextView = null;
    target.descriptionEditText = null;
    target.thumbnailImageCapturedImageView = null;
    target.captureImageIcon = null;
    target.thumbnailRelativeLayout = null;
    target.saveRelativeLayout = null;
    target.groupImageView = null;
  }
}
