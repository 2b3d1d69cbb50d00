/*
 * Binds GroupUsersActivity's header, search field and list fields to views looked up by id in the
 * given root, and sets them back to null on unbind.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class GroupUsersActivity_ViewBinding implements Unbinder {
    private GroupUsersActivity target;

    @UiThread
    public GroupUsersActivity_ViewBinding(GroupUsersActivity target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupUsersActivity_ViewBinding(GroupUsersActivity target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has the
        // wrong type, and the quoted field name appears in that error.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
        target.usersListView = Utils.findRequiredViewAsType(source, R.id.users_list_view, "field 'usersListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupUsersActivity target = this.target;
        // Unbinding works only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.searchEditText = null;
        target.usersListView = null;
    }
}
