/*
 * Connects one contact row's views to its holder. The constructor looks up seven views in the
 * inflated row by id and stores them in the holder's fields, and unbind later clears the same
 * fields. Each lookup fails at once if the row layout lacks the id or the view has another class,
 * so the layout and the holder fields must change together.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactChooserActivity$ContactsRecyclerViewAdapter$ContactViewHolder_ViewBinding implements Unbinder {
    private ContactChooserActivity.ContactsRecyclerViewAdapter.ContactViewHolder target;

    @UiThread
    public ContactChooserActivity$ContactsRecyclerViewAdapter$ContactViewHolder_ViewBinding(ContactChooserActivity.ContactsRecyclerViewAdapter.ContactViewHolder target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the view is missing or of the
        // wrong class.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkmark, "field 'checkBox'", AppCompatCheckBox.class);
        target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CircleImageView.class);
        target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactChooserActivity.ContactsRecyclerViewAdapter.ContactViewHolder target = this.target;
        // A second unbind on the same binding is rejected rather than ignored, because target was
        // cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkBox = null;
        target.letter = null;
        target.name = null;
        target.image = null;
        target.type = null;
        target.phone = null;
        target.root = null;
    }
}
