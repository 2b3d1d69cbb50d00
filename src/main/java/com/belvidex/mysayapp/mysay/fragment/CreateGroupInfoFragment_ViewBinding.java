/*
 * Binds the eight view fields of CreateGroupInfoFragment to views found by id in the inflated
 * layout, failing when any is missing or of the wrong type, and clears them again on unbind.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class CreateGroupInfoFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind so the fields can be nulled; null afterwards marks the binding as cleared.
   */
  private CreateGroupInfoFragment target;

  @UiThread
  public CreateGroupInfoFragment_ViewBinding(CreateGroupInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field description when the id is absent or the
    // view has another type.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.name_edit_text, "field 'nameEditText'", EditText.class);
    target.remainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id.remaining_characters_text_view, "field 'remainingCharactersTextView'", TextView.class);
    target.thumbnailRelativeLayout = Utils.findRequiredViewAsType(source, R.id.thumbnail_relative_layout, "field 'thumbnailRelativeLayout'", RelativeLayout.class);
    target.captureImageIcon = Utils.findRequiredViewAsType(source, R.id.capture_image_icon, "field 'captureImageIcon'", ImageView.class);
    target.thumbnailImageCapturedImageView = Utils.findRequiredViewAsType(source, R.id.thumbnail_image_captured_image_view, "field 'thumbnailImageCapturedImageView'", ImageView.class);
    target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.description_edit_text, "field 'descriptionEditText'", EditText.class);
    target.remainingCharactersDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.remaining_characters_description_text_view, "field 'remainingCharactersDescriptionTextView'", TextView.class);
    target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateGroupInfoFragment target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the binding no longer holds the fragment even while its
    // fields are being cleared.
    this.target = null;

    target.nameEditText = null;
    target.remainingCharactersTextView = null;
    target.thumbnailRelativeLayout = null;
    target.captureImageIcon = null;
    target.thumbnailImageCapturedImageView = null;
    target.descriptionEditText = null;
    target.remainingCharactersDescriptionTextView = null;
    target.nextRelativeLayout = null;
  }
}
