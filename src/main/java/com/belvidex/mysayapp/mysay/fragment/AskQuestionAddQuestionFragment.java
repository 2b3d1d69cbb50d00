/*
 * Collects a question, up to four answers, an optional cropped image for each, and an optional
 * article link, then hands them to the ask wizard that holds this screen. Each picture slot runs a
 * chain: a bottom sheet offers camera or gallery, a permission result can restart that same
 * request, and the returned image goes through UCrop under a crop code for that slot. The crop
 * result fills the slot's Answer, or for the question the wizard's AskQuestionData. A link is
 * checked with an OkHttp request and labelled with the page title that Jsoup reads. On Next the
 * text is checked, answers with text are gathered in order, any attached images are uploaded, and
 * the wizard's data is updated before moveForward is called.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.interfaces.AskQuestionHost;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.model.Answer;
import com.belvidex.mysayapp.mysay.model.AskQuestionData;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * This is the ask-flow screen where the question text, two to four answers, an optional image per
 * field and an optional article link are entered. On Next it fills the askQuestionData of
 * the wizard that holds it (AskQuestionActivity or the Ask tab) and calls moveForward.
 */
public class AskQuestionAddQuestionFragment extends TransitionHelper.BaseFragment {

    /**
     * The attached article link, where empty means none. It is set only in validateUrlAndGetMeta's
     * onResponse and cleared by the delete dialog. The add-link layout opens its dialog only while
     * this is empty, and Next copies it into the wizard's link field.
     */
    String currentUrl = "";
    /**
     * Every slot has three request codes: crop 911–915, camera 906–910 and gallery 901–905. All
     * fifteen differ, so onActivityResult and onRequestPermissionsResult can route by code alone.
     * A camera or gallery code maps to the crop code of the same slot; for example, 904 (answer
     * one gallery) leads to 914.
     */
    private final int questionCropRequestCode = 915;
    private final int answerOneCropRequestCode = 914;
    private final int answerTwoCropRequestCode = 913;
    private final int answerThreeCropRequestCode = 912;
    private final int answerFourCropRequestCode = 911;
    /**
     * The camera codes also serve as permission request codes, so a granted camera permission
     * returns with the code of the slot that asked.
     */
    private final int questionCameraRequestCode = 910;
    private final int answerOneCameraRequestCode = 909;
    private final int answerTwoCameraRequestCode = 908;
    private final int answerThreeCameraRequestCode = 907;
    private final int answerFourCameraRequestCode = 906;
    /**
     * The gallery codes are reused the same way for the storage permission request and the image
     * chooser.
     */
    private final int questionGalleryRequestCode = 905;
    private final int answerOneGalleryRequestCode = 904;
    private final int answerTwoGalleryRequestCode = 903;
    private final int answerThreeGalleryRequestCode = 902;
    private final int answerFourGalleryRequestCode = 901;
    /**
     * Countdown labels that setTextWatchers rewrites on every edit.
     */
    @BindView(R.id.remaining_characters_text_view)
    TextView remainingCharactersTextView;
    @BindView(R.id.answer_one_remaining_characters_text_view)
    TextView answerOneRemainingCharactersTextView;
    @BindView(R.id.answer_two_remaining_characters_text_view)
    TextView answerTwoRemainingCharactersTextView;
    @BindView(R.id.answer_three_remaining_characters_text_view)
    TextView answerThreeRemainingCharactersTextView;
    @BindView(R.id.answer_four_remaining_characters_text_view)
    TextView answerFourRemainingCharactersTextView;

    /**
     * An answer field left empty marks that slot as unused: it is skipped by the two-answer check,
     * the duplicate check and the answer list built on Next.
     */
    @BindView(R.id.question_edit_text)
    EditText questionEditText;
    @BindView(R.id.answer_one_edit_text)
    EditText answerOneEditText;
    @BindView(R.id.answer_two_edit_text)
    EditText answerTwoEditText;
    @BindView(R.id.answer_three_edit_text)
    EditText answerThreeEditText;
    @BindView(R.id.answer_four_edit_text)
    EditText answerFourEditText;

    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;
    /**
     * Tapping any of these layouts opens the camera/gallery bottom sheet for its slot.
     */
    @BindView(R.id.camera_icon)
    RelativeLayout questionsCameraIcon;
    @BindView(R.id.answer_one_camera_icon)
    RelativeLayout answerOneCameraIconRelativeLayout;
    @BindView(R.id.answer_two_camera_icon)
    RelativeLayout answerTwoCameraIconRelativeLayout;
    @BindView(R.id.answer_three_camera_icon)
    RelativeLayout answerThreeCameraIconRelativeLayout;
    @BindView(R.id.answer_four_camera_icon)
    RelativeLayout answerFourCameraIconRelativeLayout;

    /**
     * These icons show edit_pen_off once a crop succeeds and go back to camera_blue after Remove,
     * so they show whether a slot holds an image.
     */
    @BindView(R.id.capture_image_icon)
    ImageView questionCaptureImageIcon;
    @BindView(R.id.answer_one_capture_image_icon)
    ImageView answerOneCaptureImageIcon;
    @BindView(R.id.answer_two_capture_image_icon)
    ImageView answerTwoCaptureImageIcon;
    @BindView(R.id.answer_three_capture_image_icon)
    ImageView answerThreeCaptureImageIcon;
    @BindView(R.id.answer_four_capture_image_icon)
    ImageView answerFourCaptureImageIcon;

    /**
     * Each of these shows the decoded crop output for its slot and is emptied with
     * setImageResource(0) on Remove.
     */
    @BindView(R.id.image_captured_image_view)
    ImageView questionImageCapturedImageView;
    @BindView(R.id.answer_one_image_captured_image_view)
    ImageView answerOneImageCapturedImageView;
    @BindView(R.id.answer_two_image_captured_image_view)
    ImageView answerTwoImageCapturedImageView;
    @BindView(R.id.answer_three_image_captured_image_view)
    ImageView answerThreeImageCapturedImageView;
    @BindView(R.id.answer_four_image_captured_image_view)
    ImageView answerFourImageCapturedImageView;

    @BindView(R.id.add_link_layout)
    RelativeLayout addLinkLayout;
    /**
     * Shows, in turn, the add-link prompt, the fetched page title, or the bare URL when no title
     * was found.
     */
    @BindView(R.id.link_text_view)
    TextView linkTextView;
    /**
     * Holds the edit and delete icons, and is made visible only after a link loads successfully.
     */
    @BindView(R.id.edit_delete_relative_layout)
    RelativeLayout editDeleteRelativeLayout;
    @BindView(R.id.edit_icon_image_view)
    ImageView editIconImageView;
    @BindView(R.id.delete_icon_image_view)
    ImageView deleteIconImagView;
    /**
     * Takes the place of linkTextView while a link is being fetched; the two are swapped back on
     * success, failure or a thrown exception.
     */
    @BindView(R.id.progress_cricle)
    ProgressBar addLinkProgressCircle;

    /**
     * A non-cancelable progress view, shown only while images upload on Next.
     */
    private ProgressUtil progressUtil;

    /** The wizard that holds this step (AskQuestionHost.of). */
    private AskQuestionHost host() {
        // Looked up anew on each call instead of being cached; several callers check it for null
        // before use, for example in the upload callback, which can arrive later.
        return AskQuestionHost.of(this);
    }

    /**
     * These Answer objects last across picks and removals. picture holds the local crop path until
     * an upload swaps in the returned value. description is filled only on Next.
     */
    private Answer answerOne = new Answer(), answerTwo = new Answer(),
            answerThree = new Answer(), answerFour = new Answer();

    /**
     * ButterKnife.bind has to run before the setup calls that follow, since each of them adds
     * listeners to the bound views.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ask_question_add_question, container, false);
        ButterKnife.bind(this, root);
        progressUtil = ProgressUtil.newInstance(getActivity());
        progressUtil.setCancelable(false);
        setTextWatchers();
        setAddLinkClickListener();
        setNextClickListener();
        setCamerasClickListeners();
        return root;
    }

    /**
     * Returns true when any two of the four answer fields hold text, testing all six pairs in
     * turn. For example, with only answers two and four filled, the first four tests fail and the
     * fifth (two and four) succeeds. Text is not trimmed, so a field holding only spaces counts as
     * filled.
     */
    private boolean atLeastTwoAnswers() {

        if (!TextUtils.isEmpty(answerOneEditText.getText().toString()) && !TextUtils.isEmpty(answerTwoEditText.getText().toString())) {

            return true;
        } else if (!TextUtils.isEmpty(answerOneEditText.getText().toString()) && !TextUtils.isEmpty(answerThreeEditText.getText().toString())) {

            return true;
        } else if (!TextUtils.isEmpty(answerOneEditText.getText().toString()) && !TextUtils.isEmpty(answerFourEditText.getText().toString())) {

            return true;
        } else if (!TextUtils.isEmpty(answerTwoEditText.getText().toString()) && !TextUtils.isEmpty(answerThreeEditText.getText().toString())) {

            return true;
        } else if (!TextUtils.isEmpty(answerTwoEditText.getText().toString()) && !TextUtils.isEmpty(answerFourEditText.getText().toString())) {

            return true;
        } else if (!TextUtils.isEmpty(answerThreeEditText.getText().toString()) && !TextUtils.isEmpty(answerFourEditText.getText().toString())) {

            return true;
        } else
            return false;
    }

    /**
     * Builds a map of images to upload, keyed "question_image" and "answer_img_N". N is the
     * answer's position in the answers list plus one, not its original field number. For example,
     * if only answers three and four have text and four has a picture, that picture is keyed
     * answer_img_2 and written back to answers.get(1). When uploads finish or none are needed, the
     * answers are stored on the wizard and moveForward is called.
     */
    private void checkForImagesAndUpload(final AskQuestionData askQuestionData, final List<Answer> answers) {

        HashMap<String, String> imageFilePaths = new HashMap<>();

        // The question image path is read from the wizard's data, because the question slot keeps
        // it there and not in an Answer.
        if (!TextUtils.isEmpty(askQuestionData.getQuestionImagePath())) {

            imageFilePaths.put("question_image", askQuestionData.getQuestionImagePath());
        }

        // Answers without a picture path (an empty string) are left out of the map, so only
        // attached images are sent.
        for (int j = 0; j < answers.size(); j++) {
            if (!TextUtils.isEmpty(answers.get(j).getPicture())) {
                imageFilePaths.put("answer_img_" + (j + 1), answers.get(j).getPicture());
            }
        }

        // An empty map skips the progress view and the upload and moves straight to the hand-off
        // in the else branch.
        if (imageFilePaths.size() > 0) {
            progressUtil.showProgress();
            Util.ImageUploader.uploadImages(getActivity(), imageFilePaths, "questions", new Util.ImageUploader.UploadTaskDoneCallBack() {
                @Override
                public void imagesUploaded(HashMap<String, String> pathsMap) {
                    // For each returned entry, the value "failed" clears both the remote and local
                    // paths, so that item goes on with no image. Any other value replaces the
                    // local path with the returned one, which the wizard then carries forward.
                    for (Map.Entry<String, String> entry : pathsMap.entrySet()) {
                        switch (entry.getKey().toString()) {
                            case "question_image":
                                if (!entry.getValue().toString().equals("failed")) {
                                    askQuestionData.setQuestionImagePath(entry.getValue().toString());
                                } else {
                                    askQuestionData.setQuestionImagePath("");
                                    askQuestionData.setLocalQuestionImagePath("");
                                }
                                break;
                            // The upload keys are one-based, while the answers list is zero-based,
                            // so answer_img_1 maps to index 0.
                            case "answer_img_1":
                                if (!entry.getValue().toString().equals("failed")) {
                                    answers.get(0).setPicture(entry.getValue().toString());
                                } else {
                                    answers.get(0).setPicture("");
                                    answers.get(0).setLocalPicturePath("");
                                }
                                break;
                            case "answer_img_2":
                                if (!entry.getValue().toString().equals("failed")) {
                                    answers.get(1).setPicture(entry.getValue().toString());
                                } else {
                                    answers.get(1).setPicture("");
                                    answers.get(1).setLocalPicturePath("");
                                }
                                break;
                            case "answer_img_3":
                                if (!entry.getValue().toString().equals("failed")) {
                                    answers.get(2).setPicture(entry.getValue().toString());
                                } else {
                                    answers.get(2).setPicture("");
                                    answers.get(2).setLocalPicturePath("");
                                }
                                break;
                            case "answer_img_4":
                                if (!entry.getValue().toString().equals("failed")) {
                                    answers.get(3).setPicture(entry.getValue().toString());
                                } else {
                                    answers.get(3).setPicture("");
                                    answers.get(3).setLocalPicturePath("");
                                }
                                break;
                        }
                    }

                    // The progress view is hidden before the hand-off, and the host is checked
                    // again because the fragment may have been detached while the upload ran.
                    progressUtil.hideProgress();
                    if (host() != null) {
                        host().getAskQuestionData().setAnswers(answers);
                        host().moveForward();
                    }
                }
            });
        } else {
            // The same hand-off as the upload path, used when no image is attached.
            if (host() != null) {
                host().getAskQuestionData().setAnswers(answers);
                host().moveForward();
            }
        }

    }

    /**
     * Returns true when any string occurs more than once. Each value is added to a seen-set, and a
     * failed add marks it as a duplicate. For example, ["Yes","No","Yes"] returns true at the
     * third item, while ["Yes","yes"] returns false because String equality is case-sensitive. An
     * empty list returns false.
     */
    public static boolean containsDuplicates(List<String> list) {

        final Set<String> setToReturn = new HashSet<>();
        final Set<String> set1 = new HashSet<>();

        for (final String yourInt : list) {
            if (!set1.add(yourInt)) {
                setToReturn.add(yourInt);
            }
        }
        return setToReturn.size() > 0;
    }

    /**
     * Only filled answer fields are compared, so two empty slots never count as duplicates. Text
     * is compared untrimmed, so "Yes" and "Yes " differ.
     */
    private boolean isSameAnswers() {
        List<String> answers = new ArrayList<>();

        if (!TextUtils.isEmpty(answerOneEditText.getText().toString())) {
            answers.add(answerOneEditText.getText().toString());
        }

        if (!TextUtils.isEmpty(answerTwoEditText.getText().toString())) {
            answers.add(answerTwoEditText.getText().toString());
        }

        if (!TextUtils.isEmpty(answerThreeEditText.getText().toString())) {
            answers.add(answerThreeEditText.getText().toString());
        }

        if (!TextUtils.isEmpty(answerFourEditText.getText().toString())) {
            answers.add(answerFourEditText.getText().toString());
        }

        return containsDuplicates(answers);
    }

    /**
     * Sets up three link controls: the add layout (used only while no link is set), the delete
     * icon and the edit icon. All three send a new URL through validateUrlAndGetMeta.
     */
    private void setAddLinkClickListener() {
        addLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a link is attached, this tap does nothing; changes then go through the edit
                // and delete icons.
                if (TextUtils.isEmpty(currentUrl)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View view = View.inflate(getActivity(), R.layout.dialog_entr_url, null);
                    final EditText url = (EditText) view.findViewById(R.id.url_input);
                    url.setText(currentUrl);
                    builder.setTitle(R.string.enter_article_url);
                    builder.setView(view);
                    builder.setPositiveButton(R.string.ok, (dialog, which) -> {

                        Util.hideSoftKeyboard(getActivity());

                        if (!TextUtils.isEmpty(url.getText().toString().trim()) && !url.getText().toString().trim().equals(currentUrl)) {

                            String potentialUrl = url.getText().toString().trim();
                            if (URLUtil.isValidUrl(potentialUrl)) {
                                validateUrlAndGetMeta(potentialUrl);
                            } else if (URLUtil.isValidUrl("https://" + potentialUrl)) {
                                validateUrlAndGetMeta("https://" + potentialUrl);
                            } else {

                                Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_LONG).show();
                                linkTextView.setText(R.string.add_link_string);
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, (dialog, which) -> {

                        dialog.dismiss();
                    });
                    // The buttons are looked up only after show(), because an AlertDialog creates
                    // its buttons when it is shown; before that getButton would return null.
                    final AlertDialog dialog = builder.show();
                    // Closing the dialog by any route (OK, Cancel, the Done key or a back press)
                    // hides the soft keyboard.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Util.hideSoftKeyboard(getActivity());
                        }
                    });
                    // showSoftInput is posted to the field's queue so it runs after the focus
                    // change is fully handled, and the keyboard then opens for the URL field.
                    url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            url.post(new Runnable() {
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(url, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                        }
                    });
                    url.requestFocus();
                    Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    ok.setTextColor(getResources().getColor(R.color.primary_lighter));
                    cancel.setTextColor(getResources().getColor(R.color.red));
                    // The keyboard's Done action repeats the OK button's validation and then
                    // dismisses the dialog itself, returning true. Any other editor action also
                    // dismisses the dialog but returns false, leaving the event unhandled.
                    url.setOnEditorActionListener((v1, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {

                            if (!TextUtils.isEmpty(url.getText().toString().trim()) && !url.getText().toString().trim().equals(currentUrl)) {

                                String potentialUrl = url.getText().toString().trim();
                                if (URLUtil.isValidUrl(potentialUrl)) {
                                    validateUrlAndGetMeta(potentialUrl);
                                } else if (URLUtil.isValidUrl("https://" + potentialUrl)) {
                                    validateUrlAndGetMeta("https://" + potentialUrl);
                                } else {

                                    Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_LONG).show();
                                    linkTextView.setText(R.string.add_link_string);
                                }
                                dialog.dismiss();

                                return true;
                            } else {

                                dialog.dismiss();
                                return true;
                            }
                        }
                        dialog.dismiss();

                        return false;
                    });
                }

            }
        });

        // Deleting clears currentUrl, resets the label and hides the edit/delete row, which
        // re-enables the add-link dialog. The label only changes if the user confirms.
        deleteIconImagView.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.are_you_sure_you_want_to_delete_this_link);
            builder.setPositiveButton(R.string.delete, (dialog, which) -> {

                currentUrl = "";
                linkTextView.setText(R.string.add_link_string);
                editDeleteRelativeLayout.setVisibility(View.GONE);
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {

                dialog.dismiss();
            });
            AlertDialog dialog = builder.show();
            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            ok.setTextColor(getResources().getColor(R.color.red));
            cancel.setTextColor(getResources().getColor(R.color.primary_lighter));
        });

        // The edit dialog opens with the current URL filled in and the cursor at the end.
        // Submitting the same URL does nothing. A different URL leaves currentUrl unchanged until
        // its fetch succeeds, and a failed fetch leaves the old currentUrl in place.
        editIconImageView.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View view = View.inflate(getActivity(), R.layout.dialog_entr_url, null);
            final EditText url = (EditText) view.findViewById(R.id.url_input);
            url.setText(currentUrl);
            url.setSelection(url.getText().toString().length());
            builder.setTitle(R.string.enter_article_url);
            builder.setView(view);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (!TextUtils.isEmpty(url.getText().toString().trim()) && !url.getText().toString().trim().equals(currentUrl)) {

                        String potentialUrl = url.getText().toString().trim();
                        if (URLUtil.isValidUrl(potentialUrl)) {
                            validateUrlAndGetMeta(potentialUrl);
                        } else if (URLUtil.isValidUrl("https://" + potentialUrl)) {
                            validateUrlAndGetMeta("https://" + potentialUrl);
                        } else {

                            Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_LONG).show();
                            linkTextView.setText(R.string.add_link_string);
                        }
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Util.hideSoftKeyboard(getActivity());
                }
            });
            url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    url.post(new Runnable() {
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(url, InputMethodManager.SHOW_IMPLICIT);
                        }
                    });
                }
            });
            url.requestFocus();
            Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            ok.setTextColor(getResources().getColor(R.color.primary_lighter));
            cancel.setTextColor(getResources().getColor(R.color.red));
            // As in the add dialog, Done runs the check and dismisses; every other action
            // dismisses without consuming the event.
            url.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {

                        if (!TextUtils.isEmpty(url.getText().toString().trim()) && !url.getText().toString().trim().equals(currentUrl)) {

                            String potentialUrl = url.getText().toString().trim();
                            if (URLUtil.isValidUrl(potentialUrl)) {
                                validateUrlAndGetMeta(potentialUrl);
                            } else if (URLUtil.isValidUrl("https://" + potentialUrl)) {
                                validateUrlAndGetMeta("https://" + potentialUrl);
                            } else {

                                Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_LONG).show();
                                linkTextView.setText(R.string.add_link_string);
                            }
                            dialog.dismiss();

                            return true;
                        } else {

                            dialog.dismiss();

                            return true;
                        }
                    }
                    dialog.dismiss();

                    return false;
                }
            });
        });
    }

    /**
     * Each slot passes its current picture path, so the sheet adds a Remove row when an image is
     * attached. The question's path lives on the wizard's askQuestionData (AskQuestionHost) rather
     * than on a local object.
     */
    private void setCamerasClickListeners() {
        // Each slot passes the path of its current picture, which decides whether the sheet offers
        // Remove. The question passes null when the fragment has no activity, so the sheet shows
        // only camera and gallery.
        questionsCameraIcon.setOnClickListener(v -> {

            pickOrSnapPicture(questionCameraRequestCode, questionGalleryRequestCode, getActivity() != null ? host().getAskQuestionData().getQuestionImagePath() : null);
        });

        answerOneCameraIconRelativeLayout.setOnClickListener(v -> {

            pickOrSnapPicture(answerOneCameraRequestCode, answerOneGalleryRequestCode, answerOne.getPicture());
        });

        answerTwoCameraIconRelativeLayout.setOnClickListener(v -> {

            pickOrSnapPicture(answerTwoCameraRequestCode, answerTwoGalleryRequestCode, answerTwo.getPicture());
        });

        answerThreeCameraIconRelativeLayout.setOnClickListener(v -> {

            pickOrSnapPicture(answerThreeCameraRequestCode, answerThreeGalleryRequestCode, answerThree.getPicture());
        });

        answerFourCameraIconRelativeLayout.setOnClickListener(v -> {

            pickOrSnapPicture(answerFourCameraRequestCode, answerFourGalleryRequestCode, answerFour.getPicture());
        });
    }

    /**
     * Checks in a fixed order (question not empty, at least two answers, no duplicate answers) and
     * shows the toast for the first failure only. If all pass, it writes the wizard's data and
     * starts the upload and hand-off.
     */
    private void setNextClickListener() {

        nextRelativeLayout.setOnClickListener(v -> {

            if (TextUtils.isEmpty(questionEditText.getText().toString())) {

                Toast.makeText(getActivity(), R.string.question_cannot_be_emapyt, Toast.LENGTH_LONG).show();
            } else if (!atLeastTwoAnswers()) {

                Toast.makeText(getActivity(), R.string.two_answers_must_be_filled, Toast.LENGTH_LONG).show();
            } else if (isSameAnswers()) {

                Toast.makeText(getActivity(), R.string.duplicate_answers_cannot_exist, Toast.LENGTH_LONG).show();
            } else {

                // Without an activity the tap is ignored, which also keeps the host() calls below
                // from running while detached.
                if (getActivity() != null) {
                    host().getAskQuestionData().setQuestion(questionEditText.getText().toString());
                    // The group id is reset to empty on every Next from this step.
                    host().getAskQuestionData().setGroupId("");

                    // An empty currentUrl is written as an empty link, so a link removed earlier
                    // does not stay in the wizard's data.
                    if (!TextUtils.isEmpty(currentUrl)) {
                        host().getAskQuestionData().setLink(currentUrl);
                    } else {
                        host().getAskQuestionData().setLink("");
                    }

                    // Answers are collected in field order, and empty fields are skipped. With
                    // only fields one and four filled, the list is [answerOne, answerFour], and
                    // answerFour's upload key is answer_img_2.
                    List<Answer> answers = new ArrayList<>();
                    if (!TextUtils.isEmpty(answerOneEditText.getText().toString())) {

                        answerOne.setDescription(answerOneEditText.getText().toString());
                        answers.add(answerOne);
                    }

                    if (!TextUtils.isEmpty(answerTwoEditText.getText().toString())) {

                        answerTwo.setDescription(answerTwoEditText.getText().toString());
                        answers.add(answerTwo);
                    }

                    if (!TextUtils.isEmpty(answerThreeEditText.getText().toString())) {

                        answerThree.setDescription(answerThreeEditText.getText().toString());
                        answers.add(answerThree);
                    }

                    if (!TextUtils.isEmpty(answerFourEditText.getText().toString())) {

                        answerFour.setDescription(answerFourEditText.getText().toString());
                        answers.add(answerFour);
                    }


                    // The reward is set to 1 on every Next.
                    host().getAskQuestionData().setReward(1);

                    // The answers list is passed apart from the wizard's data and stored on it
                    // only after the upload finishes or is skipped.
                    checkForImagesAndUpload(host().getAskQuestionData(), answers);
                }
            }

        });
    }

    /**
     * Each field gets a watcher that writes the characters left: 100 minus the length for the
     * question and 30 minus the length for each answer. Only onTextChanged does any work.
     */
    private void setTextWatchers() {

        questionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The subtraction runs before + "" turns the result into a String, so 12 typed
                // characters show "88".
                remainingCharactersTextView.setText(100 - s.toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        answerOneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // For answers the limit is 30, so an answer of 7 characters shows "23".
                answerOneRemainingCharactersTextView.setText(30 - s.toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        answerTwoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                answerTwoRemainingCharactersTextView.setText(30 - s.toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        answerThreeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                answerThreeRemainingCharactersTextView.setText(30 - s.toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        answerFourEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                answerFourRemainingCharactersTextView.setText(30 - s.toString().length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Handles two stages in turn. A camera or gallery result is turned into a file path and sent
     * to UCrop under the slot's crop code. A crop result then updates the slot's preview, icon and
     * stored path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any exception in either stage, for instance a null cursor or a null intent, is caught
        // and ignored, so the slot keeps its previous image and state.
        try {
            switch (requestCode) {

                case questionGalleryRequestCode:
                case answerOneGalleryRequestCode:
                case answerTwoGalleryRequestCode:
                case answerThreeGalleryRequestCode:
                case answerFourGalleryRequestCode:
                case questionCameraRequestCode:
                case answerOneCameraRequestCode:
                case answerTwoCameraRequestCode:
                case answerThreeCameraRequestCode:
                case answerFourCameraRequestCode: {

                    // Results other than RESULT_OK, such as a cancelled pick, change nothing.
                    if (resultCode == Activity.RESULT_OK) {

                        String filePath = "";
                        // A "path" extra is used when present. Otherwise the path is read from the
                        // MediaStore DATA column of the returned content Uri, taken from the first
                        // row of the query.
                        if (data.getExtras() != null) {
                            filePath = data.getExtras().getString("path");

                            if (filePath == null) {
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                                Cursor cursor = getActivity().getContentResolver().query(data.getData(),
                                        filePathColumn, null, null, null);
                                try {
                                    cursor.moveToFirst();

                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    filePath = cursor.getString(columnIndex);
                                } finally {
                                    cursor.close();
                                }
                            }
                        } else {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getActivity().getContentResolver().query(data.getData(),
                                    filePathColumn, null, null, null);
                            try {
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                filePath = cursor.getString(columnIndex);
                            } finally {
                                cursor.close();
                            }
                        }

                        // Keeps generating names until one does not exist yet in
                        // MyApplication.imageDir, so the crop output never overwrites an earlier
                        // image.
                        File outputFile;
                        do {
                            String random = Util.getUniqueFilename() + ".jpg";
                            outputFile = new File(MyApplication.imageDir, random);
                        } while (outputFile.exists());

                        // Maps each camera or gallery code to its slot's crop code. For example,
                        // 908 (answer two camera) and 903 (answer two gallery) both map to 913.
                        int requestCroType = 0;

                        switch (requestCode) {

                            case questionGalleryRequestCode:
                            case questionCameraRequestCode:
                                requestCroType = questionCropRequestCode;
                                break;

                            case answerOneGalleryRequestCode:
                            case answerOneCameraRequestCode:
                                requestCroType = answerOneCropRequestCode;
                                break;

                            case answerTwoGalleryRequestCode:
                            case answerTwoCameraRequestCode:
                                requestCroType = answerTwoCropRequestCode;
                                break;

                            case answerThreeGalleryRequestCode:
                            case answerThreeCameraRequestCode:
                                requestCroType = answerThreeCropRequestCode;
                                break;

                            case answerFourGalleryRequestCode:
                            case answerFourCameraRequestCode:
                                requestCroType = answerFourCropRequestCode;
                                break;
                        }

                        // The crop screen uses a white toolbar with black widgets and saves JPEG
                        // at quality 100, with the working bitmap capped at 1024.
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.white));
                        options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white_alpha_80));
                        options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
                        options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
                        options.setCompressionQuality(100);
                        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                        options.setMaxBitmapSize(1024);
                        // The crop is forced to a 1:1 ratio and at most 1024×1024. It is started
                        // from this fragment so its result comes back here under the slot's crop
                        // code.
                        UCrop.of(Uri.fromFile(new File(filePath)), Uri.fromFile(outputFile))
                                .withAspectRatio(1, 1)
                                .withOptions(options)
                                .withMaxResultSize(1024, 1024)
                                .start(getContext(), AskQuestionAddQuestionFragment.this, requestCroType);
                    }
                }
                break;

                // The crop output path is stored as both picture and local path. picture is what
                // Next uploads and what the bottom sheet tests for Remove.
                case answerFourCropRequestCode: {

                    if (resultCode == Activity.RESULT_OK) {

                        final Uri resultUri = UCrop.getOutput(data);

                        answerFourImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                        answerFourCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                        answerFour.setPicture(resultUri.getPath());
                        answerFour.setLocalPicturePath(resultUri.getPath());
                    }
                }
                break;

                case answerThreeCropRequestCode: {

                    if (resultCode == Activity.RESULT_OK) {

                        final Uri resultUri = UCrop.getOutput(data);

                        answerThreeImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                        answerThreeCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                        answerThree.setPicture(resultUri.getPath());
                        answerThree.setLocalPicturePath(resultUri.getPath());
                    }
                }
                break;

                case answerTwoCropRequestCode: {

                    if (resultCode == Activity.RESULT_OK) {

                        final Uri resultUri = UCrop.getOutput(data);

                        answerTwoImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                        answerTwoCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                        answerTwo.setPicture(resultUri.getPath());
                        answerTwo.setLocalPicturePath(resultUri.getPath());
                    }
                }
                break;

                case answerOneCropRequestCode: {

                    if (resultCode == Activity.RESULT_OK) {

                        final Uri resultUri = UCrop.getOutput(data);

                        answerOneImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                        answerOneCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                        answerOne.setPicture(resultUri.getPath());
                        answerOne.setLocalPicturePath(resultUri.getPath());
                    }
                }
                break;

                // Same as the answer slots, except the two paths are written to the wizard's
                // AskQuestionData, and only if the host is still reachable.
                case questionCropRequestCode: {

                    if (resultCode == Activity.RESULT_OK) {

                        final Uri resultUri = UCrop.getOutput(data);

                        questionImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                        questionCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                        // For the question, the paths go straight onto the wizard's
                        // askQuestionData (AskQuestionHost).
                        if (host() != null) {
                            host().getAskQuestionData().setQuestionImagePath(resultUri.getPath());
                            host().getAskQuestionData().setLocalQuestionImagePath(resultUri.getPath());
                        }
                    }
                }
                break;
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * The permission request codes are the camera and gallery codes, so a result shows which slot
     * and source asked. A grant launches the chooser or camera for that code. A denial calls the
     * same request helper again with its flag set to false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case questionGalleryRequestCode:
            case answerOneGalleryRequestCode:
            case answerTwoGalleryRequestCode:
            case answerThreeGalleryRequestCode:
            case answerFourGalleryRequestCode: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startImageChooser(AskQuestionAddQuestionFragment.this, requestCode);
                } else {

                    Util.requestForRWPermission(AskQuestionAddQuestionFragment.this, requestCode, false);
                }
            }
            break;

            case questionCameraRequestCode:
            case answerOneCameraRequestCode:
            case answerTwoCameraRequestCode:
            case answerThreeCameraRequestCode:
            case answerFourCameraRequestCode: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startCamera(AskQuestionAddQuestionFragment.this, requestCode);
                } else {

                    Util.requestForCameraPermission(AskQuestionAddQuestionFragment.this, requestCode, false);
                }
            }
            break;
        }
    }

    /**
     * Shows a bottom sheet of two rows (camera, gallery), or three when picture is non-empty, with
     * Remove placed first. Row positions therefore shift by one when an image is attached. The
     * camera code identifies the slot for Remove, and each code is passed on to the permission and
     * launch helpers.
     */
    public void pickOrSnapPicture(final int cameraRequestCode, final int galleryRequestCode, final String picture) {

        if (getActivity() != null) {
            final BottomSheetDialog bottomSheet = new BottomSheetDialog(getActivity());
            ListView listView = new ListView(getActivity());
            listView.setDividerHeight(0);
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {

                    // With a picture attached the count is 3 (Remove, camera, gallery); without
                    // one it is 2 (camera, gallery).
                    if (!TextUtils.isEmpty(picture))
                        return 3;
                    else
                        return 2;
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {

                    // A recycled row view is reused when the ListView offers one; its text and
                    // icon are always overwritten below.
                    View v = convertView;
                    if (v == null) {
                        v = View.inflate(getActivity(), R.layout.share_dialog_item, null);
                    }
                    TextView text = (TextView) v.findViewById(R.id.text);
                    ImageView image = (ImageView) v.findViewById(R.id.image);
                    if (!TextUtils.isEmpty(picture)) {

                        switch (position) {
                            case 0:
                                text.setText("Remove");
                                text.setTextColor(getResources().getColor(R.color.red));
                                image.setImageResource(R.drawable.remove_picture_trash);
                                break;
                            case 1:
                                text.setText(R.string.camera);
                                image.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                                break;
                            case 2:
                                text.setText(R.string.gallery);
                                image.setImageResource(R.drawable.ic_image_black_24dp);
                                break;
                        }
                    } else {

                        switch (position) {
                            case 0:
                                text.setText(R.string.camera);
                                image.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                                break;
                            case 1:
                                text.setText(R.string.gallery);
                                image.setImageResource(R.drawable.ic_image_black_24dp);
                                break;
                        }
                    }

                    return v;
                }
            });
            bottomSheet.setContentView(listView, new CollapsingToolbarLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The click mapping follows the same shift as getView: with a picture,
                    // position 0 is Remove and camera/gallery are positions 1 and 2; without one
                    // they are positions 0 and 1.
                    if (!TextUtils.isEmpty(picture)) {

                        switch (position) {
                            case 0:
                                // Remove picks the slot from the camera code. It clears the stored
                                // picture path (the wizard's question path for the question),
                                // empties the preview and restores the camera icon, so Next then
                                // skips that slot's upload.
                                switch (cameraRequestCode) {
                                    case questionCameraRequestCode:
                                        if (host() != null) {
                                            host().getAskQuestionData().setQuestionImagePath("");
                                        }
                                        questionImageCapturedImageView.setImageResource(0);
                                        questionCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                        break;

                                    case answerOneCameraRequestCode:
                                        answerOneImageCapturedImageView.setImageResource(0);
                                        answerOne.setPicture("");
                                        answerOneCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                        break;

                                    case answerTwoCameraRequestCode:
                                        answerTwoImageCapturedImageView.setImageResource(0);
                                        answerTwo.setPicture("");
                                        answerTwoCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                        break;

                                    case answerThreeCameraRequestCode:
                                        answerThreeImageCapturedImageView.setImageResource(0);
                                        answerThree.setPicture("");
                                        answerThreeCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                        break;

                                    case answerFourCameraRequestCode:
                                        answerFourImageCapturedImageView.setImageResource(0);
                                        answerFour.setPicture("");
                                        answerFourCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                        break;
                                }
                                bottomSheet.dismiss();
                                break;

                            case 1:
                                // The camera starts here only when the permission helper returns
                                // true. Otherwise onRequestPermissionsResult starts it on a
                                // granted result for this same code.
                                if (Util.requestForCameraPermission(AskQuestionAddQuestionFragment.this, cameraRequestCode, true)) {
                                    Util.startCamera(AskQuestionAddQuestionFragment.this, cameraRequestCode);
                                }
                                bottomSheet.dismiss();
                                break;

                            case 2:
                                // The gallery follows the same rule, using the storage permission
                                // helper and the gallery code.
                                if (Util.requestForRWPermission(AskQuestionAddQuestionFragment.this, galleryRequestCode, true)) {
                                    Util.startImageChooser(AskQuestionAddQuestionFragment.this,
                                            galleryRequestCode);
                                }
                                bottomSheet.dismiss();
                                break;
                        }
                    } else {

                        switch (position) {
                            case 0:
                                if (Util.requestForCameraPermission(AskQuestionAddQuestionFragment.this, cameraRequestCode, true)) {
                                    Util.startCamera(AskQuestionAddQuestionFragment.this, cameraRequestCode);
                                }
                                bottomSheet.dismiss();
                                break;

                            case 1:
                                if (Util.requestForRWPermission(AskQuestionAddQuestionFragment.this, galleryRequestCode, true)) {
                                    Util.startImageChooser(AskQuestionAddQuestionFragment.this,
                                            galleryRequestCode);
                                }
                                bottomSheet.dismiss();
                                break;
                        }
                    }
                }
            });
            bottomSheet.show();
        }
    }

    /**
     * A link passed in through setLink is held here until this page becomes visible, then cleared
     * after its fetch starts.
     */
    private String tempUrl = "";

    /**
     * Only stores the URL; the fetch happens later, in setUserVisibleHint.
     */
    public void setLink(String url) {

        tempUrl = url;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Util.logKey(getActivity(), "ask_step1_screen");
            if (URLUtil.isValidUrl(tempUrl)) {
                validateUrlAndGetMeta(tempUrl);
                tempUrl = "";
            } else if (URLUtil.isValidUrl("https://" + tempUrl)) {
                tempUrl = "https://" + tempUrl;
                validateUrlAndGetMeta(tempUrl);
                tempUrl = "";
            } else {

                Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_LONG).show();
                linkTextView.setText(R.string.add_link_string);
            }
        }
    }

    /**
     * Runs two fetches. OkHttp requests the URL, and any response (OkHttp calls onResponse for
     * every HTTP status) accepts it as currentUrl. Jsoup then loads the page again on OkHttp's
     * callback thread to read its title. All view changes are posted to the UI thread, and the
     * spinner is shown in place of the label while this runs.
     */
    public void validateUrlAndGetMeta(final String url) {

        try {

            linkTextView.setVisibility(View.GONE);
            addLinkProgressCircle.setVisibility(View.VISIBLE);

            // A new client is built on each call. The cookie manager is installed as the
            // process-wide default CookieHandler, so it replaces any handler set elsewhere in the
            // app.
            OkHttpClient client = new OkHttpClient.Builder().build();
            CookieManager manager = new CookieManager();
            manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(manager);
            Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {

                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(getActivity(), R.string.invalid_url, Toast.LENGTH_LONG).show();
                                linkTextView.setText(R.string.add_link_string);
                                linkTextView.setVisibility(View.VISIBLE);
                                addLinkProgressCircle.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                    // currentUrl is set on the background thread before the title is read, so even
                    // a page without a title counts as attached.
                    currentUrl = url;
                    response.close();
                    String title = null;

                    Document document = null;
                    try {
                        // A failed Jsoup fetch leaves document null, so the title stays null and
                        // the label falls back to the URL.
                        document = Jsoup.connect(currentUrl).get();
                    } catch (IOException ignored) {
                    }
                    // Each part (head, its title, and the title's first child node) is checked
                    // before get(0), so pages without a title or with an empty title skip the
                    // lookup.
                    if (document != null && document.select("head").size() > 0 && document.select("head").select("title").size() > 0 &&
                            document.select("head").select("title").get(0).childNodes().size() > 0) {

                        // The first child node of the title element is converted to a string and
                        // trimmed.
                        title = document.select("head").select("title").get(0).childNodes().get(0).toString();
                        title = title != null ? title.trim() : "";
                    }


                    if (getActivity() != null) {

                        final String trimmedTitle = title != null ? title.trim() : "";

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {


                                // The edit/delete row appears once the link is accepted, and the
                                // label shows the title, or the URL when the title is empty.
                                editDeleteRelativeLayout.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(trimmedTitle)) {
                                    linkTextView.setText(trimmedTitle);
                                } else {

                                    linkTextView.setText(currentUrl);
                                }
                            }
                        });
                    }

                    // This second post hides the spinner and shows the label again. It is queued
                    // after the label update, so it runs on the UI thread after that update.
                    if (getActivity() != null) {

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {

                                addLinkProgressCircle.setVisibility(View.GONE);
                                linkTextView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            // An exception thrown before the request is queued, such as the
            // IllegalArgumentException Request.Builder throws for a URL it cannot parse, restores
            // the label and hides the spinner. Any error while doing so is ignored.
            try {

                linkTextView.setVisibility(View.VISIBLE);
                addLinkProgressCircle.setVisibility(View.GONE);
            } catch (Exception ignore) {

            }
        }
    }
}
