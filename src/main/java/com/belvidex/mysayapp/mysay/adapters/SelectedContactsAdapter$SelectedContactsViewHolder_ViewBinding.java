/*
 * Connects a SelectedContactsViewHolder to its row view with ButterKnife: the constructor looks up
 * the contact image, the first-letter text and the name text by id in source and stores them in
 * the holder, and unbind sets those fields back to null.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SelectedContactsAdapter$SelectedContactsViewHolder_ViewBinding implements Unbinder {
  private SelectedContactsAdapter.SelectedContactsViewHolder target;

  @UiThread
  public SelectedContactsAdapter$SelectedContactsViewHolder_ViewBinding(SelectedContactsAdapter.SelectedContactsViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type, so a broken layout fails here rather than at first use.
    target.contactImageView = Utils.findRequiredViewAsType(source, R.id.contact_image_view, "field 'contactImageView'", CircleImageView.class);
    target.firstLetterTextView = Utils.findRequiredViewAsType(source, R.id.first_letter_text_view, "field 'firstLetterTextView'", TextView.class);
    target.contactNameTextView = Utils.findRequiredViewAsType(source, R.id.contact_name_text_view, "field 'contactNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedContactsAdapter.SelectedContactsViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactImageView = null;
    target.firstLetterTextView = null;
    target.contactNameTextView = null;
  }
}
