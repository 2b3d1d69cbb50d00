/*
 * Binds the views of the add-question fragment's layout to that fragment's fields and clears them
 * again. The constructor looks up each id in the given root view and stores the typed view in the
 * field of the same name. unbind nulls those same fields and the stored target. Binding must come
 * first, and unbind can succeed only once per instance, because a second call finds the target
 * already null and throws.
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

/**
 * Implements Butter Knife's Unbinder, so the owner can release every view reference set by this
 * constructor with one call.
 */
public class AskQuestionAddQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields are filled. It becomes null after unbind, which is how a
   * repeated unbind is detected.
   */
  private AskQuestionAddQuestionFragment target;

  /**
   * Must run on the UI thread after the fragment's layout is inflated, because each lookup
   * searches source's view tree. A missing id or a view of the wrong type makes Butter Knife throw
   * IllegalStateException naming the quoted field, so the layout ids and these lines must change
   * together.
   */
  @UiThread
  public AskQuestionAddQuestionFragment_ViewBinding(AskQuestionAddQuestionFragment target,
      View source) {
    this.target = target;

    // Each line below finds one id in source, casts the view to the given class and stores it in
    // the matching fragment field. The quoted text is used only in the error message.
    target.questionEditText = Utils.findRequiredViewAsType(source, R.id.question_edit_text, "field 'questionEditText'", EditText.class);
    target.remainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id.remaining_characters_text_view, "field 'remainingCharactersTextView'", TextView.class);
    // The camera icon fields for the question and the four answers are typed as RelativeLayout, so
    // the layout must declare those ids as RelativeLayout or a subclass, or the type check fails
    // at runtime.
    target.questionsCameraIcon = Utils.findRequiredViewAsType(source, R.id.camera_icon, "field 'questionsCameraIcon'", RelativeLayout.class);
    target.addLinkLayout = Utils.findRequiredViewAsType(source, R.id.add_link_layout, "field 'addLinkLayout'", RelativeLayout.class);
    target.linkTextView = Utils.findRequiredViewAsType(source, R.id.link_text_view, "field 'linkTextView'", TextView.class);
    target.answerOneEditText = Utils.findRequiredViewAsType(source, R.id.answer_one_edit_text, "field 'answerOneEditText'", EditText.class);
    target.answerOneCameraIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id.answer_one_camera_icon, "field 'answerOneCameraIconRelativeLayout'", RelativeLayout.class);
    target.answerTwoEditText = Utils.findRequiredViewAsType(source, R.id.answer_two_edit_text, "field 'answerTwoEditText'", EditText.class);
    target.answerTwoCameraIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id.answer_two_camera_icon, "field 'answerTwoCameraIconRelativeLayout'", RelativeLayout.class);
    target.answerThreeEditText = Utils.findRequiredViewAsType(source, R.id.answer_three_edit_text, "field 'answerThreeEditText'", EditText.class);
    target.answerThreeCameraIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id.answer_three_camera_icon, "field 'answerThreeCameraIconRelativeLayout'", RelativeLayout.class);
    target.answerFourEditText = Utils.findRequiredViewAsType(source, R.id.answer_four_edit_text, "field 'answerFourEditText'", EditText.class);
    target.answerFourCameraIconRelativeLayout = Utils.findRequiredViewAsType(source, R.id.answer_four_camera_icon, "field 'answerFourCameraIconRelativeLayout'", RelativeLayout.class);
    // Each camera slot pairs a capture icon with a separate ImageView for the captured picture,
    // for the question and for answers one to four.
    target.questionCaptureImageIcon = Utils.findRequiredViewAsType(source, R.id.capture_image_icon, "field 'questionCaptureImageIcon'", ImageView.class);
    target.questionImageCapturedImageView = Utils.findRequiredViewAsType(source, R.id.image_captured_image_view, "field 'questionImageCapturedImageView'", ImageView.class);
    target.answerOneCaptureImageIcon = Utils.findRequiredViewAsType(source, R.id.answer_one_capture_image_icon, "field 'answerOneCaptureImageIcon'", ImageView.class);
    target.answerOneImageCapturedImageView = Utils.findRequiredViewAsType(source, R.id.answer_one_image_captured_image_view, "field 'answerOneImageCapturedImageView'", ImageView.class);
    target.answerTwoCaptureImageIcon = Utils.findRequiredViewAsType(source, R.id.answer_two_capture_image_icon, "field 'answerTwoCaptureImageIcon'", ImageView.class);
    target.answerTwoImageCapturedImageView = Utils.findRequiredViewAsType(source, R.id.answer_two_image_captured_image_view, "field 'answerTwoImageCapturedImageView'", ImageView.class);
    target.answerThreeCaptureImageIcon = Utils.findRequiredViewAsType(source, R.id.answer_three_capture_image_icon, "field 'answerThreeCaptureImageIcon'", ImageView.class);
    target.answerThreeImageCapturedImageView = Utils.findRequiredViewAsType(source, R.id.answer_three_image_captured_image_view, "field 'answerThreeImageCapturedImageView'", ImageView.class);
    target.answerFourCaptureImageIcon = Utils.findRequiredViewAsType(source, R.id.answer_four_capture_image_icon, "field 'answerFourCaptureImageIcon'", ImageView.class);
    target.answerFourImageCapturedImageView = Utils.findRequiredViewAsType(source, R.id.answer_four_image_captured_image_view, "field 'answerFourImageCapturedImageView'", ImageView.class);
    target.nextRelativeLayout = Utils.findRequiredViewAsType(source, R.id.next_relative_layout, "field 'nextRelativeLayout'", RelativeLayout.class);
    target.editDeleteRelativeLayout = Utils.findRequiredViewAsType(source, R.id.edit_delete_relative_layout, "field 'editDeleteRelativeLayout'", RelativeLayout.class);
    target.deleteIconImagView = Utils.findRequiredViewAsType(source, R.id.delete_icon_image_view, "field 'deleteIconImagView'", ImageView.class);
    target.editIconImageView = Utils.findRequiredViewAsType(source, R.id.edit_icon_image_view, "field 'editIconImageView'", ImageView.class);
    // The resource id is spelled progress_cricle, as in the layout. Renaming it in only one of the
    // two places breaks this lookup at runtime.
    target.addLinkProgressCircle = Utils.findRequiredViewAsType(source, R.id.progress_cricle, "field 'addLinkProgressCircle'", ProgressBar.class);
    target.answerOneRemainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id.answer_one_remaining_characters_text_view, "field 'answerOneRemainingCharactersTextView'", TextView.class);
    target.answerTwoRemainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id.answer_two_remaining_characters_text_view, "field 'answerTwoRemainingCharactersTextView'", TextView.class);
    target.answerThreeRemainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id.answer_three_remaining_characters_text_view, "field 'answerThreeRemainingCharactersTextView'", TextView.class);
    target.answerFourRemainingCharactersTextView = Utils.findRequiredViewAsType(source, R.id.answer_four_remaining_characters_text_view, "field 'answerFourRemainingCharactersTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local first so the field can be cleared before the views are
    // released. A second call finds null and throws rather than silently doing nothing.
    AskQuestionAddQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the fragment stops referencing the
    // destroyed view tree. The two lists must stay in step whenever a binding is added or removed.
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
