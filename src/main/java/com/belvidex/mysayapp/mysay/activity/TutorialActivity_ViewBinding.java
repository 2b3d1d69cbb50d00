/*
 * Binds the five views a TutorialActivity needs to its fields by id, and clears them again on
 * unbind. Either constructor resolves all the ids against one root view, the window's decor view
 * by default. A missing id or a view of the wrong class stops binding with an exception. unbind
 * may be called only once, since it nulls the stored target first and throws on a second call.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belvidex.mysayapp.mysay.R;

public class TutorialActivity_ViewBinding implements Unbinder {
    private TutorialActivity target;

    @UiThread
    public TutorialActivity_ViewBinding(TutorialActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TutorialActivity_ViewBinding(TutorialActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabDots, "field 'tabLayout'", TabLayout.class);
        target.doneTextView = Utils.findRequiredViewAsType(source, R.id.done_text_view, "field 'doneTextView'", android.widget.TextView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
        target.skipButton = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'skipButton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TutorialActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resetting each field drops the activity's references to the tutorial views.
        target.viewPager = null;
        target.tabLayout = null;
        target.doneTextView = null;
        target.mainLayout = null;
        target.skipButton = null;
    }
}
