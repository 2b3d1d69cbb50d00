/*
 * Connects each @BindView field of GroupSettingsActivity to its view by resource ID and clears
 * them again on unbind. The one-argument constructor searches the activity's window decor view,
 * and the two-argument constructor looks up each required view and casts it to the field's type.
 * unbind nulls the stored target and every bound field, and it throws if called a second time.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class GroupSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are active; unbind sets it to null, and that null value is what
     * marks the bindings as cleared.
     */
    private GroupSettingsActivity target;

    @UiThread
    public GroupSettingsActivity_ViewBinding(GroupSettingsActivity target) {
        // Uses the decor view as the search root, so it must run after setContentView or the
        // lookups will not find the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupSettingsActivity_ViewBinding(GroupSettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the ID is missing from the layout or the view has a
        // different type; the quoted field name is used in that error message.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
        target.public_group_radio_button = Utils.findRequiredViewAsType(source, R.id.public_group_radio_button, "field 'public_group_radio_button'", RadioButton.class);
        target.private_group_radio_button = Utils.findRequiredViewAsType(source, R.id.private_group_radio_button, "field 'private_group_radio_button'", RadioButton.class);
        target.whoCanInviteRelativeLayout = Utils.findRequiredViewAsType(source, R.id.who_can_invite_relative_layout, "field 'whoCanInviteRelativeLayout'", RelativeLayout.class);
        target.adminsOnlyRadioButton = Utils.findRequiredViewAsType(source, R.id.admin_only, "field 'adminsOnlyRadioButton'", RadioButton.class);
        target.anyOneInGroupRadioButton = Utils.findRequiredViewAsType(source, R.id.anyone_in_group, "field 'anyOneInGroupRadioButton'", RadioButton.class);
        target.closed_group_radio_button = Utils.findRequiredViewAsType(source, R.id.closed_group_radio_button, "field 'closed_group_radio_button'", RadioButton.class);
        target.opened_group_radio_button = Utils.findRequiredViewAsType(source, R.id.opened_group_radio_button, "field 'opened_group_radio_button'", RadioButton.class);
        target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.layout_scroll_view, "field 'scrollView'", ScrollView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.resetCodeTextView = Utils.findRequiredViewAsType(source, R.id.reset_code_text_view, "field 'resetCodeTextView'", TextView.class);
        target.groupCodeTextView = Utils.findRequiredViewAsType(source, R.id.group_code_text_view, "field 'groupCodeTextView'", TextView.class);
        target.groupCodeLayout = Utils.findRequiredViewAsType(source, R.id.group_code_layout, "field 'groupCodeLayout'", RelativeLayout.class);
        target.deleteGroupRelativeLayout = Utils.findRequiredViewAsType(source, R.id.delete_group_relative_layout, "field 'deleteGroupRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupSettingsActivity target = this.target;
        // Guards against a double unbind, since the fields were already cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Drops the reference first, so a later unbind hits the guard above.
        this.target = null;

        // After these assignments, activity code that touches any of these views will get a
        // NullPointerException.
        target.header = null;
        target.public_group_radio_button = null;
        target.private_group_radio_button = null;
        target.whoCanInviteRelativeLayout = null;
        target.adminsOnlyRadioButton = null;
        target.anyOneInGroupRadioButton = null;
        target.closed_group_radio_button = null;
        target.opened_group_radio_button = null;
        target.nextRelativeLayout = null;
        target.scrollView = null;
        target.progressBar = null;
        target.resetCodeTextView = null;
        target.groupCodeTextView = null;
        target.groupCodeLayout = null;
        target.deleteGroupRelativeLayout = null;
    }
}
