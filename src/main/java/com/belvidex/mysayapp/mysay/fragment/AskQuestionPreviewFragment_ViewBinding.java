/*
 * Connects the views of the single-question preview layout to the @BindView fields of
 * AskQuestionPreviewFragment and releases them again. The constructor resolves nineteen views by
 * id beneath the inflated root and writes them into the fragment, whose fields carry no access
 * modifier so that this class can assign them. unbind() nulls exactly the same set. Unlike the
 * group preview binding, it also resolves the cost, people count, gender icon and points views
 * that updatePreviewData() writes to, and it has no results layout.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class AskQuestionPreviewFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(). A second unbind() throws because it
     * finds null here.
     */
    private AskQuestionPreviewFragment target;

    @UiThread
    public AskQuestionPreviewFragment_ViewBinding(AskQuestionPreviewFragment target, View source) {
        this.target = target;
        // A missing id or a view of the wrong class throws IllegalStateException naming the quoted
        // field. Once this constructor returns, every view the fragment touches is therefore
        // non-null, including nextRelativeLayout, which serves as the submit button.
        target.targetCost = Utils.findRequiredViewAsType(source, R.id.target_cost, "field 'targetCost'", TextView.class);
        target.targetPeople = Utils.findRequiredViewAsType(source, R.id.target_people, "field 'targetPeople'", TextView.class);
        target.targetAge = Utils.findRequiredViewAsType(source, R.id.target_age, "field 'targetAge'", TextView.class);
        target.targetGender = Utils.findRequiredViewAsType(source, R.id.target_gender, "field 'targetGender'", TextView.class);
        target.genderImageView = Utils.findRequiredViewAsType(source, R.id.gender_image_view, "field 'genderImageView'", ImageView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'title'", TextView.class);
        target.topSectionLayout = Utils.findRequiredViewAsType(source, R.id.top_section_layout, "field 'topSectionLayout'", LinearLayout.class);
        target.imageBackGroundView = Utils.findRequiredView(source, R.id.image_background_view, "field 'imageBackGroundView'");
        target.textAnswers = Utils.findRequiredViewAsType(source, R.id.text_answers, "field 'textAnswers'", LinearLayout.class);
        target.imageAnswers = Utils.findRequiredViewAsType(source, R.id.image_answers, "field 'imageAnswers'", GridLayout.class);
        target.linkLayout = Utils.findRequiredView(source, R.id.link_layout, "field 'linkLayout'");
        target.linkImage = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImage'", ImageView.class);
        target.linkBody = Utils.findRequiredViewAsType(source, R.id.link_body, "field 'linkBody'", TextView.class);
        target.linkTitle = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitle'", TextView.class);
        target.linkUrl = Utils.findRequiredViewAsType(source, R.id.link_url, "field 'linkUrl'", TextView.class);
        target.points = Utils.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
        target.targets = Utils.findRequiredView(source, R.id.targets, "field 'targets'");
        target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the binding's own reference can be cleared before the fragment's
        // fields are nulled through it.
        AskQuestionPreviewFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this, the fragment no longer holds the destroyed view hierarchy. Any later access
        // to these fields, for example from updatePreviewData(), would find null.
        this.target = null;
        target.targetCost = null;
        target.targetPeople = null;
        target.targetAge = null;
        target.targetGender = null;
        target.genderImageView = null;
        target.imageView = null;
        target.title = null;
        target.topSectionLayout = null;
        target.imageBackGroundView = null;
        target.textAnswers = null;
        target.imageAnswers = null;
        target.linkLayout = null;
        target.linkImage = null;
        target.linkBody = null;
        target.linkTitle = null;
        target.linkUrl = null;
        target.points = null;
        target.targets = null;
        target.nextRelativeLayout = null;
    }
}
