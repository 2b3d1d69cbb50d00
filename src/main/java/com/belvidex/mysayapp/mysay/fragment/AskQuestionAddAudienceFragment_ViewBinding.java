/*
 * Connects AskQuestionAddAudienceFragment's view fields to the views of its inflated layout, and
 * clears them again. The constructor looks up each id under source and stores the view on target;
 * unbind nulls every field the constructor set and can run only once per binding.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.appyvet.rangebar.RangeBar;
import com.belvidex.mysayapp.mysay.R;

public class AskQuestionAddAudienceFragment_ViewBinding implements Unbinder {
  private AskQuestionAddAudienceFragment target;

  @UiThread
  public AskQuestionAddAudienceFragment_ViewBinding(AskQuestionAddAudienceFragment target, View
      source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is absent under source
    // or the view is not of the given class. A layout that lacks any of these views therefore
    // fails at bind time rather than later.
    target.discoverOurEnterpriseTextView = Utils.findRequiredViewAsType(source, R.id
        .discover_our_enterprise_text_view, "field 'discoverOurEnterpriseTextView'", TextView.class);
    target.bothRelativeLayout = Utils.findRequiredViewAsType(source, R.id
        .both_relative_layout, "field 'bothRelativeLayout'", RelativeLayout.class);
    target.maleRelativeLayout = Utils.findRequiredViewAsType(source, R.id
        .male_relative_layout, "field 'maleRelativeLayout'", RelativeLayout.class);
    target.femaleRelativeLayout = Utils.findRequiredViewAsType(source, R.id
        .female_relative_layout, "field 'femaleRelativeLayout'", RelativeLayout.class);
    target.rangeBar = Utils.findRequiredViewAsType(source, R.id
        .age_range_bar, "field 'rangeBar'", RangeBar.class);
    target.femaleImageView = Utils.findRequiredViewAsType(source, R.id
        .femaleImageView, "field 'femaleImageView'", ImageView.class);
    target.maleImageView = Utils.findRequiredViewAsType(source, R.id
        .maleImageView, "field 'maleImageView'", ImageView.class);
    target.bothImageView = Utils.findRequiredViewAsType(source, R.id
        .bothImageView, "field 'bothImageView'", ImageView.class);
    target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R
        .id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
    // separator1 is declared as a plain View, so it is looked up without a type check.
    target.separator1 = Utils.findRequiredView(source, R.id.separator1, "field 'separator1'");
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view,
        "field 'descriptionTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionAddAudienceFragment target = this.target;
    // A second unbind throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding references to views it no longer shows;
    // any code that uses these fields after unbind gets null.
    target.discoverOurEnterpriseTextView = null;
    target.bothRelativeLayout = null;
    target.maleRelativeLayout = null;
    target.femaleRelativeLayout = null;
    target.rangeBar = null;
    target.femaleImageView = null;
    target.maleImageView = null;
    target.bothImageView = null;
    target.nextRelativeLayout = null;
    target.separator1 = null;
    target.descriptionTextView = null;
  }
}
