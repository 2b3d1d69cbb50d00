/*
 * Connects AskQuestionAddGroupQuestionFragment's view fields to its inflated layout and clears
 * them in unbind. The layout holds one question block and four answer blocks. Each block has an
 * edit text, a remaining-characters label, a camera layout, a capture icon and a captured-image
 * view; the screen also has the question's link row, a progress bar, edit and delete controls and
 * the Next button. The constructor resolves every view from source, and unbind nulls each field
 * once, throwing if it is called again.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class AskQuestionAddGroupQuestionFragment_ViewBinding implements Unbinder {
  private AskQuestionAddGroupQuestionFragment target;

  @UiThread
  public AskQuestionAddGroupQuestionFragment_ViewBinding(AskQuestionAddGroupQuestionFragment
      target, View source) {
    // target is kept so unbind can clear the same fragment's fields; a non-null target also marks
    // the bindings as still live.
    this.target = target;

    // Question block: the text field and its character label. Every lookup here throws, naming the
    // quoted field, if the id is missing under source or the view has a different class.
    target.questionEditText = Utils.findRequiredViewAsType(source,
        R.id.question_edit_text, "field 'questionEditText'", EditText.class);
    target.remainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id
            .remaining_characters_text_view, "field 'remainingCharactersTextView'",
        TextView.class);
    // The question's camera control is bound as a RelativeLayout under the id camera_icon, unlike
    // the capture icons further down, which are ImageViews.
    target.questionsCameraIcon = Utils.findRequiredViewAsType(source, R.id.camera_icon,
        "field 'questionsCameraIcon'", RelativeLayout.class);
    // Link row: the container layout and its text view.
    target.addLinkLayout = Utils.findRequiredViewAsType(source, R.id.add_link_layout,
        "field 'addLinkLayout'", RelativeLayout.class);
    target.linkTextView = Utils.findRequiredViewAsType(source,
        R.id.link_text_view, "field 'linkTextView'", TextView.class);
    // Answer blocks follow in order one to four, each an EditText paired with a RelativeLayout
    // from answer_one_camera_icon through answer_four_camera_icon; their image views and labels
    // are bound further down.
    target.answerOneEditText = Utils.findRequiredViewAsType(source, R.id.answer_one_edit_text,
        "field 'answerOneEditText'", EditText.class);
    target.answerOneCameraIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id
            .answer_one_camera_icon, "field 'answerOneCameraIconRelativeLayout'",
        RelativeLayout.class);
    target.answerTwoEditText = Utils.findRequiredViewAsType(source, R.id.answer_two_edit_text,
        "field 'answerTwoEditText'", EditText.class);
    target.answerTwoCameraIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id
            .answer_two_camera_icon, "field 'answerTwoCameraIconRelativeLayout'",
        RelativeLayout.class);
    target.answerThreeEditText = Utils.findRequiredViewAsType(source, R.id.answer_three_edit_text,
        "field 'answerThreeEditText'", EditText.class);
    target.answerThreeCameraIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id
            .answer_three_camera_icon, "field 'answerThreeCameraIconRelativeLayout'",
        RelativeLayout.class);
    target.answerFourEditText = Utils.findRequiredViewAsType(source, R.id.answer_four_edit_text,
        "field 'answerFourEditText'", EditText.class);
    target.answerFourCameraIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id
            .answer_four_camera_icon, "field 'answerFourCameraIconRelativeLayout'",
        RelativeLayout.class);
    // Image views come in pairs per block, a capture icon and a captured-image view, first for the
    // question and then for answers one to four.
    target.questionCaptureImageIcon = Utils.findRequiredViewAsType(source,
        R.id.capture_image_icon, "field 'questionCaptureImageIcon'", ImageView.class);
    target.questionImageCapturedImageView = Utils.findRequiredViewAsType(source, R
            .id.image_captured_image_view, "field 'questionImageCapturedImageView'",
        ImageView.class);
    target.answerOneCaptureImageIcon = Utils.findRequiredViewAsType(source,
        R.id.answer_one_capture_image_icon, "field 'answerOneCaptureImageIcon'", ImageView
            .class);
    target.answerOneImageCapturedImageView = Utils.findRequiredViewAsType(source, R
            .id.answer_one_image_captured_image_view, "field 'answerOneImageCapturedImageView'",
        ImageView.class);
    target.answerTwoCaptureImageIcon = Utils.findRequiredViewAsType(source,
        R.id.answer_two_capture_image_icon, "field 'answerTwoCaptureImageIcon'", ImageView
            .class);
    target.answerTwoImageCapturedImageView = Utils.findRequiredViewAsType(source, R
            .id.answer_two_image_captured_image_view, "field 'answerTwoImageCapturedImageView'",
        ImageView.class);
    target.answerThreeCaptureImageIcon = Utils.findRequiredViewAsType(source,
        R.id.answer_three_capture_image_icon, "field 'answerThreeCaptureImageIcon'",
        ImageView.class);
    target.answerThreeImageCapturedImageView = Utils.findRequiredViewAsType(source, R
            .id.answer_three_image_captured_image_view, "field " +
            "'answerThreeImageCapturedImageView'", ImageView.class);
    target.answerFourCaptureImageIcon = Utils.findRequiredViewAsType(source,
        R.id.answer_four_capture_image_icon, "field 'answerFourCaptureImageIcon'",
        ImageView.class);
    target.answerFourImageCapturedImageView = Utils.findRequiredViewAsType(source, R
            .id.answer_four_image_captured_image_view, "field 'answerFourImageCapturedImageView'",
        ImageView.class);
    // Screen-wide controls: the Next button, the edit/delete container with its two icon views,
    // and the progress bar bound from the id progress_cricle into addLinkProgressCircle.
    target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R
        .id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout
        .class);
    target.editDeleteRelativeLayout = Utils.findRequiredViewAsType(source, R.id
        .edit_delete_relative_layout, "field 'editDeleteRelativeLayout'", RelativeLayout
        .class);
    target.deleteIconImagView = Utils.findRequiredViewAsType(source, R.id
        .delete_icon_image_view, "field 'deleteIconImagView'", ImageView.class);
    target.editIconImageView = Utils.findRequiredViewAsType(source, R.id
        .edit_icon_image_view, "field 'editIconImageView'", ImageView.class);
    target.addLinkProgressCircle = Utils.findRequiredViewAsType(source, R.id.progress_cricle,
        "field 'addLinkProgressCircle'", ProgressBar.class);
    // Remaining-characters labels for the four answers, in the same order as their edit texts.
    target.answerOneRemainingCharactersTextView = Utils.findRequiredViewAsType(source, R
            .id.answer_one_remaining_characters_text_view, "field " +
            "'answerOneRemainingCharactersTextView'", TextView.class);
    target.answerTwoRemainingCharactersTextView = Utils.findRequiredViewAsType(source, R
            .id.answer_two_remaining_characters_text_view, "field " +
            "'answerTwoRemainingCharactersTextView'", TextView.class);
    target.answerThreeRemainingCharactersTextView = Utils.findRequiredViewAsType(source, R
            .id.answer_three_remaining_characters_text_view, "field " +
            "'answerThreeRemainingCharactersTextView'", TextView.class);
    target.answerFourRemainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id
            .answer_four_remaining_characters_text_view, "field " +
            "'answerFourRemainingCharactersTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AskQuestionAddGroupQuestionFragment target = this.target;
    // A second call to unbind throws because the first call set target to null, so each bind must
    // be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 32 fields assigned in the constructor are nulled here; a field added to one list must
    // also be added to the other, or it keeps its view after unbind.
    target.questionEditText = null;
    target.remainingCharactersTextView = null;
    target.questionsCameraIcon = null;
    target.addLinkLayout = null;
    target.linkTextView = null;
    target.answerOneEditText = null;
    target.answerOneCameraIconRelativeLayout = null;
    target.answerTwoEditText = null;
    target.answerTwoCameraIconRelativeLayout = null;
    target.answerThreeEditText = null;
    target.answerThreeCameraIconRelativeLayout = null;
    target.answerFourEditText = null;
    target.answerFourCameraIconRelativeLayout = null;
    target.questionCaptureImageIcon = null;
    target.questionImageCapturedImageView = null;
    target.answerOneCaptureImageIcon = null;
    target.answerOneImageCapturedImageView = null;
    target.answerTwoCaptureImageIcon = null;
    target.answerTwoImageCapturedImageView = null;
    target.answerThreeCaptureImageIcon = null;
    target.answerThreeImageCapturedImageView = null;
    target.answerFourCaptureImageIcon = null;
    target.answerFourImageCapturedImageView = null;
    target.nextRelativeLayout = null;
    target.editDeleteRelativeLayout = null;
    target.deleteIconImagView = null;
    target.editIconImageView = null;
    target.addLinkProgressCircle = null;
    target.answerOneRemainingCharactersTextView = null;
    target.answerTwoRemainingCharactersTextView = null;
    target.answerThreeRemainingCharactersTextView = null;
    target.answerFourRemainingCharactersTextView = null;
  }
}
