/*
 * Fills the image answer element's seven view fields from the views with matching ids, and clears
 * them again. Each lookup casts the view to the field's type, so a missing id or a view of another
 * type fails during construction rather than on first use. Unbind drops the target and then nulls
 * every field, so the element no longer holds its views.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;

public class ImageAnswerElement_ViewBinding implements Unbinder {
    private ImageAnswerElement target;

    @UiThread
    public ImageAnswerElement_ViewBinding(ImageAnswerElement target) {
        // The element is its own search root, because its layout is inflated directly into it.
        this(target, target);
    }

    @UiThread
    public ImageAnswerElement_ViewBinding(ImageAnswerElement target, View source) {
        this.target = target;

        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SquareImageView.class);
        target.answerPercent = Utils.findRequiredViewAsType(source, R.id.answer_percent, "field 'answerPercent'", TextView.class);
        target.answerText = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'answerText'", TextView.class);
        target.checkAndPercentLayout = Utils.findRequiredViewAsType(source, R.id.check_and_percent_layout, "field 'checkAndPercentLayout'", RelativeLayout.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'mainLayout'", FrameLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.correctImageView = Utils.findRequiredViewAsType(source, R.id.correct_image_view, "field 'correctImageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageAnswerElement target = this.target;
        // Because target is cleared before the fields, a repeated unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.image = null;
        target.answerPercent = null;
        target.answerText = null;
        target.checkAndPercentLayout = null;
        target.mainLayout = null;
        target.progressBar = null;
        target.correctImageView = null;
    }
}
