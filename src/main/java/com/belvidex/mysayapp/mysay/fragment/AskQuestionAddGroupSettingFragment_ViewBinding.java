/*
 * Connects AskQuestionAddGroupSettingFragment's four view fields to its inflated layout and clears
 * them in unbind.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class AskQuestionAddGroupSettingFragment_ViewBinding implements Unbinder {
  private AskQuestionAddGroupSettingFragment target;

  @UiThread
  public AskQuestionAddGroupSettingFragment_ViewBinding(AskQuestionAddGroupSettingFragment
                                                            target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent under source or the view
    // is not of the given class, such as SeekBar or Switch.
    target.questionExpiresTextView = Utils.findRequiredViewAsType(source,
        R.id.question_expires_text_view, "field 'questionExpiresTextView'",
        TextView.class);
    target.daysSeekBar = Utils.findRequiredViewAsType(source,
        R.id.days_seek_bar, "field 'daysSeekBar'", SeekBar.class);
    target.displayResultsSwitch = Utils.findRequiredViewAsType(source,
        R.id.display_results_switch, "field 'displayResultsSwitch'", Switch.class);
    target.nextRelativeLayout = Utils.findRequiredViewAsType(source,
        R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionAddGroupSettingFragment target = this.target;
    // unbind works only once: the first call clears target, so a second call throws. It also sets
    // all four fields to null, so the fragment no longer refers to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.questionExpiresTextView = null;
    target.daysSeekBar = null;
    target.displayResultsSwitch = null;
    target.nextRelativeLayout = null;
  }
}
