/*
 * Connects the add-sample fragment's layout views to that fragment's fields with Butter Knife and
 * releases them again. The constructor looks up fifteen ids in the inflated root and stores each
 * view in the field of the same name. unbind clears all of them plus the stored target, and throws
 * if called a second time.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

/**
 * One instance binds one fragment to one view tree, through the Unbinder interface.
 */
public class AskQuestionAddSampleFragment_ViewBinding implements Unbinder {
  private AskQuestionAddSampleFragment target;

  /**
   * Each lookup throws IllegalStateException, naming the quoted field, when the id is absent or
   * the view is not of the requested class.
   */
  @UiThread
  public AskQuestionAddSampleFragment_ViewBinding(AskQuestionAddSampleFragment target,
      View source) {
    this.target = target;

    target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
    target.pointsValueTextView = Utils.findRequiredViewAsType(source, R.id.points_value_text_view, "field 'pointsValueTextView'", TextView.class);
    target.infoImageView = Utils.findRequiredViewAsType(source, R.id.info_image_view, "field 'infoImageView'", ImageView.class);
    target.targetNumberEditText = Utils.findRequiredViewAsType(source, R.id.target_number_edit_text, "field 'targetNumberEditText'", EditText.class);
    target.requiredPointsValueTextView = Utils.findRequiredViewAsType(source, R.id.required_points_value_text_view, "field 'requiredPointsValueTextView'", TextView.class);
    target.sampleSeekBar = Utils.findRequiredViewAsType(source, R.id.sample_seek_bar, "field 'sampleSeekBar'", SeekBar.class);
    target.maximumTargetedSampleTextView = Utils.findRequiredViewAsType(source, R.id.maximum_targeted_sample_text_view, "field 'maximumTargetedSampleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
    target.buyPointsTextView = Utils.findRequiredViewAsType(source, R.id.buy_points_text_view, "field 'buyPointsTextView'", TextView.class);
    target.requiredPointsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.required_points_relative_layout, "field 'requiredPointsRelativeLayout'", RelativeLayout.class);
    target.hintRelativeLayout = Utils.findRequiredViewAsType(source, R.id.hint_relative_layout, "field 'hintRelativeLayout'", RelativeLayout.class);
    target.maxTextView = Utils.findRequiredViewAsType(source, R.id.max_text_view, "field 'maxTextView'", TextView.class);
    target.sampleSizeHintTextView = Utils.findRequiredViewAsType(source, R.id.sample_size_hint_text_view, "field 'sampleSizeHintTextView'", TextView.class);
    // separator1 uses findRequiredView with no cast, so the field gets a plain View and any view
    // type in the layout is accepted.
    target.separator1 = Utils.findRequiredView(source, R.id.separator1, "field 'separator1'");
    target.arrowShapeImageView = Utils.findRequiredViewAsType(source, R.id.arrow_shape_image_view, "field 'arrowShapeImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionAddSampleFragment target = this.target;
    // A null target means unbind already ran. Failing here makes a double release visible instead
    // of silent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields set in the constructor. Keep both lists identical when editing the
    // layout bindings.
    target.nextRelativeLayout = null;
    target.pointsValueTextView = null;
    target.infoImageView = null;
    target.targetNumberEditText = null;
    target.requiredPointsValueTextView = null;
    target.sampleSeekBar = null;
    target.maximumTargetedSampleTextView = null;
    target.descriptionTextView = null;
    target.buyPointsTextView = null;
    target.requiredPointsRelativeLayout = null;
    target.hintRelativeLayout = null;
    target.maxTextView = null;
    target.sampleSizeHintTextView = null;
    target.separator1 = null;
    target.arrowShapeImageView = null;
  }
}
