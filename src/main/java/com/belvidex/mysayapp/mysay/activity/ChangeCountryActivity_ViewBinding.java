/*
 * Wires the view fields of ChangeCountryActivity: a constructor looks up each bound field by its
 * layout ID within the given view tree and stores it in the activity, and unbind sets every one of
 * those fields back to null.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class ChangeCountryActivity_ViewBinding implements Unbinder {
    private ChangeCountryActivity target;

    @UiThread
    public ChangeCountryActivity_ViewBinding(ChangeCountryActivity target) {
        // Without an explicit root, the lookup searches the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeCountryActivity_ViewBinding(ChangeCountryActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the ID is absent or the view has a
        // different type, so the layout must contain all nine views.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
        target.languageRadioGroup = Utils.findRequiredViewAsType(source, R.id.language_radio_group, "field 'languageRadioGroup'", RadioGroup.class);
        target.pointsLayout = Utils.findRequiredViewAsType(source, R.id.points_layout, "field 'pointsLayout'", LinearLayout.class);
        target.noCountriesLayout = Utils.findRequiredViewAsType(source, R.id.no_countries_layout, "field 'noCountriesLayout'", RelativeLayout.class);
        target.contentPreferredRelativeLayout = Utils.findRequiredViewAsType(source, R.id.content_preferred_relative_layout, "field 'contentPreferredRelativeLayout'", ScrollView.class);
        target.enableButton = Utils.findRequiredViewAsType(source, R.id.enable_button, "field 'enableButton'", RelativeLayout.class);
        target.givingPermissionTextView = Utils.findRequiredViewAsType(source, R.id.giving_permission_text_view, "field 'givingPermissionTextView'", TextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        target.enableMoreButton = Utils.findRequiredViewAsType(source, R.id.enable_more_button, "field 'enableMoreButton'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeCountryActivity target = this.target;
        // Unbinding twice throws, because the first call clears the stored target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.header = null;
        target.languageRadioGroup = null;
        target.pointsLayout = null;
        target.noCountriesLayout = null;
        target.contentPreferredRelativeLayout = null;
        target.enableButton = null;
        target.givingPermissionTextView = null;
        target.mainLayout = null;
        target.enableMoreButton = null;
    }
}
