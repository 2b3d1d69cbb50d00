/*
 * Fills the view fields of a DynamicQuestionType by id under a source view and sets them all back
 * to null in unbind. Every lookup is required: a missing id or a view of the wrong class throws
 * IllegalStateException naming the field. Each id listed must therefore exist in whatever layout
 * the target inflates. A field added to one method needs the same line in the other, or unbind
 * leaves it set.
 */
package com.belvidex.mysayapp.mysay.question;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;

public class DynamicQuestionType_ViewBinding implements Unbinder {

    private DynamicQuestionType target;

    @UiThread
    public DynamicQuestionType_ViewBinding(DynamicQuestionType target) {
        // Uses the target view as its own search root.
        this(target, target);
    }

    @UiThread
    public DynamicQuestionType_ViewBinding(DynamicQuestionType target, View source) {
        // The target is kept so that unbind can reach it.
        this.target = target;

        // Poller header: name, icon and settings button.
        target.pollerLayout = Utils.findRequiredViewAsType(source, R.id.poller_layout, "field 'pollerLayout'", LinearLayout.class);
        target.pollerNameTextView = Utils.findRequiredViewAsType(source, R.id.poller_name, "field 'pollerNameTextView'", TextView.class);
        target.pollerIconImageView = Utils.findRequiredViewAsType(source, R.id.poller_icon, "field 'pollerIconImageView'", ImageView.class);
        target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", ImageView.class);
        // Question type row with the confidential label, tooltip, type text, progress bar and
        // disclaimer.
        target.questionTypeDescriptionAndConfidentialLayout = Utils.findRequiredViewAsType(source, R.id.question_type_description_and_confidential, "field 'questionTypeDescriptionAndConfidentialLayout'", RelativeLayout.class);
        target.confidentialLabelTextView = Utils.findRequiredViewAsType(source, R.id.confidential_label, "field 'confidentialLabelTextView'", TextView.class);
        target.tooltipImageView = Utils.findRequiredViewAsType(source, R.id.tooltip, "field 'tooltipImageView'", SquareImageView.class);
        target.questionTypeLabel = Utils.findRequiredViewAsType(source, R.id.question_type_label, "field 'questionTypeLabel'", TextView.class);
        target.questionProgressBar = Utils.findRequiredViewAsType(source, R.id.question_progress_bar, "field 'questionProgressBar'", ProgressBar.class);
        target.confidentialDisclaimerLabelTextView = Utils.findRequiredViewAsType(source, R.id.confidential_disclaimer_label, "field 'confidentialDisclaimerLabelTextView'", TextView.class);
        // Title, image and the view behind the image. imageBackgroundView uses the untyped lookup,
        // so any view class is accepted for that id.
        target.topSectionLayout = Utils.findRequiredViewAsType(source, R.id.top_section_layout, "field 'topSectionLayout'", LinearLayout.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
        target.imageBackgroundView = Utils.findRequiredView(source, R.id.image_background_view, "field 'imageBackgroundView'");
        // Link preview block: the PercentRelativeLayout container, loading bar, image, title, body
        // and URL.
        target.linkLayout = Utils.findRequiredViewAsType(source, R.id.link_layout, "field 'linkLayout'", PercentRelativeLayout.class);
        target.linkProgressBar = Utils.findRequiredViewAsType(source, R.id.link_progress_bar, "field 'linkProgressBar'", ProgressBar.class);
        target.linkImageView = Utils.findRequiredViewAsType(source, R.id.link_image, "field 'linkImageView'", ImageView.class);
        target.linkTitleTextView = Utils.findRequiredViewAsType(source, R.id.link_title, "field 'linkTitleTextView'", TextView.class);
        target.linkBodyTextView = Utils.findRequiredViewAsType(source, R.id.link_body, "field 'linkBodyTextView'", TextView.class);
        target.linkUrlTextView = Utils.findRequiredViewAsType(source, R.id.link_url, "field 'linkUrlTextView'", TextView.class);
        // Description text and the answers container.
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.description_text_view, "field 'descriptionTextView'", TextView.class);
        target.answersLayout = Utils.findRequiredViewAsType(source, R.id.answers_layout, "field 'answersLayout'", LinearLayout.class);
        // Submit button with its vote progress bar and text.
        target.submitButtonRelativeLayout = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButtonRelativeLayout'", RelativeLayout.class);
        target.voteProgressBar = Utils.findRequiredViewAsType(source, R.id.vote_progress_bar, "field 'voteProgressBar'", ProgressBar.class);
        target.voteTextView = Utils.findRequiredViewAsType(source, R.id.vote_text_view, "field 'voteTextView'", TextView.class);
        // Vote count row: the current votes text and the votes_percent_progress FrameLayout.
        target.votesLayout = Utils.findRequiredViewAsType(source, R.id.votes_count_layout, "field 'votesLayout'", LinearLayout.class);
        target.currentVotesTextView = Utils.findRequiredViewAsType(source, R.id.current_votes, "field 'currentVotesTextView'", TextView.class);
        target.votesPercentProgress = Utils.findRequiredViewAsType(source, R.id.votes_percent_progress, "field 'votesPercentProgress'", FrameLayout.class);
        // Action row: points icon and text, share layout and skip button.
        target.actionButtonsLayout = Utils.findRequiredViewAsType(source, R.id.action_buttons_layout, "field 'actionButtonsLayout'", RelativeLayout.class);
        target.pointsIconImageView = Utils.findRequiredViewAsType(source, R.id.point_icon, "field 'pointsIconImageView'", SquareImageView.class);
        target.pointsTextView = Utils.findRequiredViewAsType(source, R.id.points_text_view, "field 'pointsTextView'", TextView.class);
        target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
        target.skipButton = Utils.findRequiredViewAsType(source, R.id.skip_button, "field 'skipButton'", TextView.class);
        // pollerAndProgress and separator are looked up by their own ids, separately from the
        // poller views above.
        target.pollerAndProgress = Utils.findRequiredViewAsType(source, R.id.poller_and_progress, "field 'pollerAndProgress'", RelativeLayout.class);
        target.separator = Utils.findRequiredViewAsType(source, R.id.separator, "field 'separator'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears target first, so a second unbind throws instead of running again.
        DynamicQuestionType target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the same fields, in the same order, as the constructor assigns them, so the
        // target no longer holds the view references.
        target.pollerLayout = null;
        target.pollerNameTextView = null;
        target.pollerIconImageView = null;
        target.settings = null;
        target.questionTypeDescriptionAndConfidentialLayout = null;
        target.confidentialLabelTextView = null;
        target.tooltipImageView = null;
        target.questionTypeLabel = null;
        target.questionProgressBar = null;
        target.confidentialDisclaimerLabelTextView = null;
        target.topSectionLayout = null;
        target.titleTextView = null;
        target.imageView = null;
        target.imageBackgroundView = null;
        target.linkLayout = null;
        target.linkProgressBar = null;
        target.linkImageView = null;
        target.linkTitleTextView = null;
        target.linkBodyTextView = null;
        target.linkUrlTextView = null;
        target.descriptionTextView = null;
        target.answersLayout = null;
        target.submitButtonRelativeLayout = null;
        target.voteProgressBar = null;
        target.voteTextView = null;
        target.votesLayout = null;
        target.currentVotesTextView = null;
        target.votesPercentProgress = null;
        target.actionButtonsLayout = null;
        target.pointsIconImageView = null;
        target.pointsTextView = null;
        target.shareLayout = null;
        target.skipButton = null;
        target.pollerAndProgress = null;
        target.separator = null;
    }
}
