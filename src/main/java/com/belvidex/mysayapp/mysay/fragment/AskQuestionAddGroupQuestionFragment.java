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
import com.belvidex.mysayapp.mysay.activity.CreateGroupQuestionActivity;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Every access to the shared question data casts getActivity() to CreateGroupQuestionActivity, so
 * this fragment must be hosted by that activity; a null activity passes the cast, but any other
 * activity type would throw ClassCastException.
 */
public class AskQuestionAddGroupQuestionFragment extends TransitionHelper.BaseFragment {

    /**
     * ButterKnife binds these views in onCreateView, so they are null until then; this is why
     * every listener is attached only after the bind call.
     */
    @BindView(R.id.question_edit_text)
    EditText questionEditText;
    @BindView(R.id.remaining_characters_text_view)
    TextView remainingCharactersTextView;
    @BindView(R.id.camera_icon)
    RelativeLayout questionsCameraIcon;
    @BindView(R.id.add_link_layout)
    RelativeLayout addLinkLayout;
    @BindView(R.id.link_text_view)
    TextView linkTextView;

    /**
     * Each answer slot has the same four views: the text field, its remaining-characters counter,
     * the tappable camera area, and the icon that switches from the camera drawable to a pen once
     * a cropped picture is set.
     */
    @BindView(R.id.answer_one_edit_text)
    EditText answerOneEditText;
    @BindView(R.id.answer_one_remaining_characters_text_view)
    TextView answerOneRemainingCharactersTextView;
    @BindView(R.id.answer_one_camera_icon)
    RelativeLayout answerOneCameraIconRelativeLayout;
    @BindView(R.id.answer_one_capture_image_icon)
    ImageView answerOneCaptureImageIcon;

    @BindView(R.id.answer_two_edit_text)
    EditText answerTwoEditText;
    @BindView(R.id.answer_two_remaining_characters_text_view)
    TextView answerTwoRemainingCharactersTextView;
    @BindView(R.id.answer_two_camera_icon)
    RelativeLayout answerTwoCameraIconRelativeLayout;
    @BindView(R.id.answer_two_capture_image_icon)
    ImageView answerTwoCaptureImageIcon;

    @BindView(R.id.answer_three_edit_text)
    EditText answerThreeEditText;
    @BindView(R.id.answer_three_remaining_characters_text_view)
    TextView answerThreeRemainingCharactersTextView;
    @BindView(R.id.answer_three_camera_icon)
    RelativeLayout answerThreeCameraIconRelativeLayout;
    @BindView(R.id.answer_three_capture_image_icon)
    ImageView answerThreeCaptureImageIcon;

    @BindView(R.id.answer_four_edit_text)
    EditText answerFourEditText;
    @BindView(R.id.answer_four_remaining_characters_text_view)
    TextView answerFourRemainingCharactersTextView;
    @BindView(R.id.answer_four_camera_icon)
    RelativeLayout answerFourCameraIconRelativeLayout;
    @BindView(R.id.answer_four_capture_image_icon)
    ImageView answerFourCaptureImageIcon;
    /**
     * Tapping this layout runs the Next validation and hands-off in setNextClickListener.
     */
    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;
    /**
     * Made visible only after a link's HTTP response arrives, and hidden again when the user
     * confirms deleting the link.
     */
    @BindView(R.id.edit_delete_relative_layout)
    RelativeLayout editDeleteRelativeLayout;
    @BindView(R.id.delete_icon_image_view)
    ImageView deleteIconImagView;
    @BindView(R.id.edit_icon_image_view)
    ImageView editIconImageView;
    /**
     * While a link is being fetched, this progress circle replaces the link label; both success
     * and failure paths swap them back.
     */
    @BindView(R.id.progress_cricle)
    ProgressBar addLinkProgressCircle;
    /**
     * Preview of the cropped question image; it is filled from the crop output file and cleared
     * with setImageResource(0) when the user picks Remove.
     */
    @BindView(R.id.image_captured_image_view)
    ImageView questionImageCapturedImageView;
    @BindView(R.id.capture_image_icon)
    ImageView questionCaptureImageIcon;
    @BindView(R.id.answer_one_image_captured_image_view)
    ImageView answerOneImageCapturedImageView;
    @BindView(R.id.answer_two_image_captured_image_view)
    ImageView answerTwoImageCapturedImageView;
    @BindView(R.id.answer_three_image_captured_image_view)
    ImageView answerThreeImageCapturedImageView;
    @BindView(R.id.answer_four_image_captured_image_view)
    ImageView answerFourImageCapturedImageView;

    /**
     * The accepted link; it is set only in validateUrlAndGetMeta's onResponse, emptied by delete,
     * and copied into askQuestionData on Next, where empty means no link. While it is non-empty,
     * tapping the add-link layout opens no dialog.
     */
    private String currentUrl = "";
    /**
     * Holds a link passed in through setLink until the fragment becomes visible, where it is
     * validated; validateUrlAndGetMeta empties it once its request is queued.
     */
    private String tempUrl = "";

    /**
     * One crop code per image slot (915 question, 914 to 911 answers one to four); UCrop's result
     * comes back with this code, so it is the only thing that tells onActivityResult which slot to
     * update.
     */
    private final int questionCropRequestCode = 915;
    private final int answerOneCropRequestCode = 914;
    private final int answerTwoCropRequestCode = 913;
    private final int answerThreeCropRequestCode = 912;
    private final int answerFourCropRequestCode = 911;

    /**
     * Camera codes 910 to 906 serve three roles for their slot: starting the camera, requesting
     * the camera permission, and identifying the slot when Remove is chosen.
     */
    private final int questionCameraRequestCode = 910;
    private final int answerOneCameraRequestCode = 909;
    private final int answerTwoCameraRequestCode = 908;
    private final int answerThreeCameraRequestCode = 907;
    private final int answerFourCameraRequestCode = 906;

    /**
     * Gallery codes 905 to 901 start the image chooser and request storage permission; together
     * with the camera and crop codes all fifteen values are distinct, so each switch case matches
     * exactly one slot and one step.
     */
    private final int questionGalleryRequestCode = 905;
    private final int answerOneGalleryRequestCode = 904;
    private final int answerTwoGalleryRequestCode = 903;
    private final int answerThreeGalleryRequestCode = 902;
    private final int answerFourGalleryRequestCode = 901;

    /**
     * One Answer per slot, kept for the fragment's lifetime, so a picture set by a crop survives
     * repeated Next presses; only the slots with text are put into the list handed to the
     * activity.
     */
    private Answer answerOne = new Answer();
    private Answer answerTwo = new Answer();
    private Answer answerThree = new Answer();
    private Answer answerFour = new Answer();

    /**
     * Created in onCreateView as non-cancelable and shown only while images upload in
     * checkForImagesAndUpload.
     */
    private ProgressUtil progressUtil;

    /**
     * Checks all six pairs of the four fields and is true when any two are non-empty; for example,
     * answers one and three filled makes the second pair true. TextUtils.isEmpty does not trim, so
     * a field holding only spaces counts as filled.
     */
    private boolean atLeastTwoAnswers() {
        return (!TextUtils.isEmpty(answerOneEditText.getText().toString()) && !TextUtils.isEmpty(answerTwoEditText.getText().toString())) ||
                (!TextUtils.isEmpty(answerOneEditText.getText().toString()) && !TextUtils.isEmpty(answerThreeEditText.getText().toString())) ||
                (!TextUtils.isEmpty(answerOneEditText.getText().toString()) && !TextUtils.isEmpty(answerFourEditText.getText().toString())) ||
                (!TextUtils.isEmpty(answerTwoEditText.getText().toString()) && !TextUtils.isEmpty(answerThreeEditText.getText().toString())) ||
                (!TextUtils.isEmpty(answerTwoEditText.getText().toString()) && !TextUtils.isEmpty(answerFourEditText.getText().toString())) ||
                (!TextUtils.isEmpty(answerThreeEditText.getText().toString()) && !TextUtils.isEmpty(answerFourEditText.getText().toString()));

    }

    /**
     * Builds a map from upload keys to local image paths, uploads it if it is non-empty, writes
     * the results back onto the data objects, and only then stores the answers on the host and
     * calls moveForward.
     */
    private void checkForImagesAndUpload(final AskQuestionData askQuestionData, final List<Answer> answers) {

        // Key to local file path; the same keys come back in the upload callback, which is how
        // each result finds its owner.
        HashMap<String, String> images = new HashMap<String, String>();

        if (!TextUtils.isEmpty(askQuestionData.getQuestionImagePath())) {
            images.put("question_image", askQuestionData.getQuestionImagePath());
        }

        // The N in answer_img_N is the 1-based position in the answers list, not the slot number:
        // if only slots two and four have text, answerFour is at index 1 and its picture is sent
        // as answer_img_2.
        for (int i = 0; i < answers.size(); i++) {
            if (!TextUtils.isEmpty(answers.get(i).getPicture())) {
                images.put("answer_img_" + (i + 1), answers.get(i).getPicture());
            }
        }

        // With at least one image the hand-off waits for the upload callback; with none it happens
        // at once in the else branch.
        if (images.size() > 0) {
            progressUtil.showProgress();
            // The uploader reports through imagesUploaded with the same keys, each mapped either
            // to the literal failed or to a value that replaces the local path.
            Util.ImageUploader.uploadImages(getActivity(), images, "questions", new Util.ImageUploader.UploadTaskDoneCallBack() {
                @Override
                public void imagesUploaded(HashMap<String, String> uploadedImages) {
                    // A success replaces the picture path with the returned value; a failure
                    // clears both the picture and the local path, so the step still goes forward,
                    // just without that image.
                    for (Map.Entry<String, String> entry : uploadedImages.entrySet()) {
                        switch (entry.getKey().toString()) {
                            case "question_image":
                                if (!entry.getValue().toString().equals("failed")) {
                                    askQuestionData.setQuestionImagePath(entry.getValue().toString());
                                } else {
                                    askQuestionData.setQuestionImagePath("");
                                    askQuestionData.setLocalQuestionImagePath("");
                                }
                                break;
                            // answer_img_N reads answers.get(N - 1); keys were only built for
                            // indexes below answers.size(), so these lookups stay in range.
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
                            // Keys that were not sent are ignored.
                            default:
                                break;
                        }
                    }

                    // The progress is hidden first; if the fragment was detached during the
                    // upload, the null check skips the hand-off and the results stay only on these
                    // objects.
                    progressUtil.hideProgress();
                    if (((CreateGroupQuestionActivity) getActivity()) != null) {
                        ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setAnswers(answers);
                        ((CreateGroupQuestionActivity) getActivity()).moveForward();
                    }
                }
            });
        } else {
            // No images to upload, so the answers go straight to the host and the flow moves on.
            if (((CreateGroupQuestionActivity) getActivity()) != null) {
                ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setAnswers(answers);
                ((CreateGroupQuestionActivity) getActivity()).moveForward();
            }
        }
    }

    /**
     * Gathers the non-empty answer texts in slot order and returns what
     * AskQuestionAddQuestionFragment.containsDuplicates reports for them; because blank fields are
     * skipped, two empty slots are never both in the list.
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

        return AskQuestionAddQuestionFragment.containsDuplicates(answers);
    }

    /**
     * Wires the three link controls: the add-link layout opens an entry dialog only when no link
     * is set, the delete icon clears the link after confirmation, and the edit icon reopens the
     * dialog filled with the current link.
     */
    private void setAddLinkClickListener() {
        addLinkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a link already set, tapping the label does nothing; changes go through the
                // edit or delete icons.
                if (TextUtils.isEmpty(currentUrl)) {

                    final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                    View urlEntertView = View.inflate(getActivity(), R.layout.dialog_entr_url, null);
                    final EditText urlInput = urlEntertView.findViewById(R.id.url_input);
                    // currentUrl is empty on this branch, so the field starts blank.
                    urlInput.setText(currentUrl);

                    alert.setTitle(R.string.enter_article_url);
                    alert.setView(urlEntertView);

                    alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {

                            // The keyboard is hidden before any validation so that it does not
                            // stay open after the dialog closes.
                            Util.hideSoftKeyboard(getActivity());

                            // Blank input, or input equal to the current link, closes the dialog
                            // without a request (AlertDialog buttons dismiss the dialog on their
                            // own).
                            if (TextUtils.isEmpty(urlInput.getText().toString().trim()) || urlInput.getText().toString().trim().equals(currentUrl)) {
                                return;
                            }

                            String url = urlInput.getText().toString().trim();
                            if (URLUtil.isValidUrl(url)) {
                                validateUrlAndGetMeta(url);
                            } else if (URLUtil.isValidUrl("https://" + url)) {
                                url = "https://" + url;
                                validateUrlAndGetMeta(url);
                            } else {
                                // Input that fails both checks gets a toast, and the label goes
                                // back to the add-link text.
                                Toast.makeText(getActivity(), "Invalid URL", Toast.LENGTH_SHORT).show();
                                linkTextView.setText(R.string.add_link_string);
                            }
                        }
                    });
                    alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });

                    // AlertDialog creates its buttons only when shown, so the getButton calls
                    // below must come after show().
                    final AlertDialog dialog = alert.show();

                    // Hides the keyboard however the dialog closes, whether by a button, the Done
                    // key, back, or an outside tap.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Util.hideSoftKeyboard(getActivity());
                        }
                    });

                    // Posting showSoftInput defers it until the field is attached and focusable in
                    // the shown dialog; requestFocus below is what triggers this listener.
                    urlInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            urlInput.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager inputMethodManager =
                                            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    inputMethodManager.showSoftInput(urlInput, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                        }
                    });
                    urlInput.requestFocus();

                    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    positiveButton.setTextColor(getResources().getColor(R.color.black));
                    negativeButton.setTextColor(getResources().getColor(R.color.red));

                    // The Done key repeats the OK button's validation and closes the dialog; any
                    // other editor action also closes it and returns false so the event is not
                    // consumed.
                    urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                            if (actionId == EditorInfo.IME_ACTION_DONE) {

                                // Blank or unchanged text closes the dialog and consumes the
                                // action without a request.
                                if (TextUtils.isEmpty(urlInput.getText().toString().trim()) || urlInput.getText().toString().trim().equals(currentUrl)) {
                                    dialog.dismiss();
                                    return true;
                                }

                                String url = urlInput.getText().toString().trim();
                                if (URLUtil.isValidUrl(url)) {
                                    validateUrlAndGetMeta(url);
                                } else if (URLUtil.isValidUrl("https://" + url)) {
                                    url = "https://" + url;
                                    validateUrlAndGetMeta(url);
                                } else {
                                    Toast.makeText(getActivity(), "Invalid URL", Toast.LENGTH_SHORT).show();
                                    linkTextView.setText(R.string.add_link_string);
                                }

                                // The dialog closes whether the URL was accepted or rejected; the
                                // fetch continues in the background.
                                dialog.dismiss();

                                return true;
                            }
                            dialog.dismiss();
                            return false;
                        }
                    });
                }
            }
        });

        // Delete asks for confirmation, then empties currentUrl, restores the label and hides the
        // edit/delete icons; askQuestionData gets the empty link only on the next Next press.
        deleteIconImagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDelete = new AlertDialog.Builder(getActivity());
                alertDelete.setTitle("Are you sure you want to delete this link?");

                alertDelete.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        currentUrl = "";
                        linkTextView.setText(R.string.add_link_string);
                        editDeleteRelativeLayout.setVisibility(View.GONE);
                    }
                });
                alertDelete.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                // Colors are set after show() for the same reason as above: the buttons exist only
                // once the dialog is shown.
                AlertDialog dialog1 = alertDelete.show();

                Button positiveButton = dialog1.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = dialog1.getButton(AlertDialog.BUTTON_NEGATIVE);

                positiveButton.setTextColor(getResources().getColor(R.color.red));
                negativeButton.setTextColor(getResources().getColor(R.color.black));
            }
        });

        // Edit opens the same dialog, but it is filled with currentUrl so the user can change the
        // current link.
        editIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                View urlEntertView = View.inflate(getActivity(), R.layout.dialog_entr_url, null);
                final EditText urlInput = urlEntertView.findViewById(R.id.url_input);
                urlInput.setText(currentUrl);
                // Puts the cursor after the last character of the filled-in link.
                urlInput.setSelection(urlInput.getText().toString().length());

                alert.setTitle(R.string.enter_article_url);
                alert.setView(urlEntertView);

                alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // Submitting the link unchanged makes no request, so resubmitting the
                        // current link does nothing.
                        if (TextUtils.isEmpty(urlInput.getText().toString().trim()) || urlInput.getText().toString().trim().equals(currentUrl)) {
                            return;
                        }

                        // currentUrl is replaced only when the new URL's request gets a response,
                        // so the old value remains until then.
                        String url = urlInput.getText().toString().trim();
                        if (URLUtil.isValidUrl(url)) {
                            validateUrlAndGetMeta(url);
                        } else if (URLUtil.isValidUrl("https://" + url)) {
                            url = "https://" + url;
                            validateUrlAndGetMeta(url);
                        } else {
                            Toast.makeText(getActivity(), "Invalid URL", Toast.LENGTH_SHORT).show();
                            linkTextView.setText(R.string.add_link_string);
                        }
                    }
                });
                alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                final AlertDialog dialog = alert.show();

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Util.hideSoftKeyboard(getActivity());
                    }
                });

                urlInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        urlInput.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputMethodManager =
                                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                inputMethodManager.showSoftInput(urlInput, InputMethodManager.SHOW_IMPLICIT);
                            }
                        });
                    }
                });
                urlInput.requestFocus();

                Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                positiveButton.setTextColor(getResources().getColor(R.color.black));
                negativeButton.setTextColor(getResources().getColor(R.color.red));

                // Same Done-key handling as in the add dialog: it validates, closes, and consumes
                // only the Done action.
                urlInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {

                            if (TextUtils.isEmpty(urlInput.getText().toString().trim()) || urlInput.getText().toString().trim().equals(currentUrl)) {
                                dialog.dismiss();
                                return true;
                            }

                            String url = urlInput.getText().toString().trim();
                            if (URLUtil.isValidUrl(url)) {
                                validateUrlAndGetMeta(url);
                            } else if (URLUtil.isValidUrl("https://" + url)) {
                                url = "https://" + url;
                                validateUrlAndGetMeta(url);
                            } else {
                                Toast.makeText(getActivity(), "Invalid URL", Toast.LENGTH_SHORT).show();
                                linkTextView.setText(R.string.add_link_string);
                            }

                            dialog.dismiss();
                            return true;
                        }

                        dialog.dismiss();
                        return false;
                    }
                });
            }
        });
    }

    /**
     * Each camera area opens the picker with its slot's camera and gallery codes plus the slot's
     * current picture path; a non-empty path adds a Remove option.
     */
    private void setCamerasClickListeners() {
        questionsCameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The question's path lives on the host's askQuestionData; when the fragment is
                // detached, null is passed, and TextUtils.isEmpty(null) gives the two-option list.
                pickOrSnapPicture(questionCameraRequestCode, questionGalleryRequestCode, ((CreateGroupQuestionActivity) getActivity()) != null ? ((CreateGroupQuestionActivity) getActivity()).askQuestionData.getQuestionImagePath() : null);
            }
        });

        answerOneCameraIconRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer slots pass their Answer's picture, which a crop sets and Remove
                // empties.
                pickOrSnapPicture(answerOneCameraRequestCode, answerOneGalleryRequestCode, answerOne.getPicture());
            }
        });

        answerTwoCameraIconRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOrSnapPicture(answerTwoCameraRequestCode, answerTwoGalleryRequestCode, answerTwo.getPicture());
            }
        });

        answerThreeCameraIconRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOrSnapPicture(answerThreeCameraRequestCode, answerThreeGalleryRequestCode, answerThree.getPicture());
            }
        });

        answerFourCameraIconRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickOrSnapPicture(answerFourCameraRequestCode, answerFourGalleryRequestCode, answerFour.getPicture());
            }
        });
    }

    /**
     * Checks run in order (question text, at least two answers, no duplicates); the first one that
     * fails shows a long toast and stops, leaving askQuestionData untouched.
     */
    private void setNextClickListener() {
        nextRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the answer checks, this does not trim, so a question of only spaces passes.
                if (TextUtils.isEmpty(questionEditText.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.question_cannot_be_emapyt, Toast.LENGTH_LONG).show();
                    return;
                }

                if (!atLeastTwoAnswers()) {
                    Toast.makeText(getActivity(), R.string.two_answers_must_be_filled, Toast.LENGTH_LONG).show();
                    return;
                }

                if (isSameAnswers()) {
                    Toast.makeText(getActivity(), R.string.duplicate_answers_cannot_exist, Toast.LENGTH_LONG).show();
                    return;
                }

                // The question text, an empty group id and the link are written straight into the
                // host's shared askQuestionData before the answers are built.
                if (((CreateGroupQuestionActivity) getActivity()) != null) {
                    ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setQuestion(questionEditText.getText().toString());
                    ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setGroupId("");

                    // The link is written when one is set, and cleared when there is none.
                    if (!TextUtils.isEmpty(currentUrl)) {
                        ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setLink(currentUrl);
                    } else {
                        ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setLink("");
                    }

                    // The list follows slot order and skips slots with empty text; a slot with a
                    // picture but no text is dropped together with its picture.
                    List<Answer> answers = new ArrayList<>();

                    // The description is copied from the field on every press, so edits made after
                    // an earlier Next are picked up.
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

                    ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setReward(1);
                    // moveForward is not called here; checkForImagesAndUpload calls it after any
                    // upload completes.
                    checkForImagesAndUpload(((CreateGroupQuestionActivity) getActivity()).askQuestionData, answers);
                }
            }
        });
    }

    /**
     * Each watcher updates its counter on every change to the text; the counters show nothing from
     * this code until the first change.
     */
    private void setTextWatchers() {
        questionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The question counter shows 100 minus the current length; for example, a
                // 12-character question shows 88.
                remainingCharactersTextView.setText("" + (100 - (s.toString().length())));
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

                // Answer counters count down from 30; for example, a 25-character answer shows 5
                // and a 30-character answer shows 0.
                answerOneRemainingCharactersTextView.setText("" + (30 - (s.toString().length())));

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

                answerTwoRemainingCharactersTextView.setText("" + (30 - (s.toString().length())));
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

                answerThreeRemainingCharactersTextView.setText("" + (30 - (s.toString().length())));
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

                answerFourRemainingCharactersTextView.setText("" + (30 - (s.toString().length())));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Handles two stages: a camera or gallery result is sent on to UCrop under the slot's crop
     * code, and a crop result is stored on the matching slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {

            case questionGalleryRequestCode:
            case answerFourGalleryRequestCode:
            case answerThreeGalleryRequestCode:
            case answerTwoGalleryRequestCode:
            case answerOneGalleryRequestCode:
            case questionCameraRequestCode:
            case answerOneCameraRequestCode:
            case answerTwoCameraRequestCode:
            case answerThreeCameraRequestCode:
            case answerFourCameraRequestCode:
                // Canceled or failed picks do nothing, and no crop is started.
                if (resultCode == Activity.RESULT_OK) {

                    String path = null;
                    // The path comes from a path extra when the result has one; otherwise it is
                    // looked up through the MediaStore DATA column of the returned content URI.
                    if (data.getExtras() != null) {
                        path = data.getExtras().getString("path");
                        if (path == null) {
                            // No path extra: resolve the file path from the content URI
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            // Only the first row is read; with no row, or a null cursor, path
                            // stays null.
                            Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst())
                                    path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                                cursor.close();
                            }
                        }
                    } else {
                        // With no extras at all, the same lookup is made on the result's URI.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getActivity().getContentResolver().query(data.getData(), filePathColumn, null, null, null);
                        if (cursor != null) {
                            if (cursor.moveToFirst())
                                path = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                            cursor.close();
                        }
                    }
                    // If no local path could be found, the flow stops here and no crop starts.
                    if (TextUtils.isEmpty(path))
                        break;

                    File tempFile;
                    // Unique names are generated until one does not exist in
                    // MyApplication.imageDir, so the crop output never overwrites an existing
                    // file.
                    do {
                        tempFile = new File(MyApplication.imageDir, Util.getUniqueFilename() + ".jpg");

                    } while (tempFile.exists());

                    // Maps the source code to its slot's crop code; for example, 903 (answer two
                    // gallery) and 908 (answer two camera) both become 913.
                    int cropRequestCode = 0;

                    switch (requestCode) {

                        case answerFourGalleryRequestCode:
                        case answerFourCameraRequestCode:
                            cropRequestCode = answerFourCropRequestCode;
                            break;
                        case answerThreeGalleryRequestCode:
                        case answerThreeCameraRequestCode:
                            cropRequestCode = answerThreeCropRequestCode;
                            break;
                        case answerTwoGalleryRequestCode:
                        case answerTwoCameraRequestCode:
                            cropRequestCode = answerTwoCropRequestCode;
                            break;
                        case answerOneGalleryRequestCode:
                        case answerOneCameraRequestCode:
                            cropRequestCode = answerOneCropRequestCode;
                            break;
                        case questionGalleryRequestCode:
                        case questionCameraRequestCode:
                            cropRequestCode = questionCropRequestCode;
                            break;
                    }

                    // Sets the cropper's colors, JPEG at quality 100, and 1024 as the bitmap size
                    // limit passed to UCrop.
                    UCrop.Options options = new UCrop.Options();
                    options.setToolbarColor(ContextCompat.getColor(getActivity(), R.color.white));
                    options.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.white_alpha_80));
                    options.setActiveWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
                    options.setToolbarWidgetColor(ContextCompat.getColor(getActivity(), R.color.black));
                    options.setCompressionQuality(100);
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setMaxBitmapSize(1024);

                    // Crops to a 1:1 square of at most 1024 by 1024 into tempFile; starting it
                    // with this fragment means the result returns to this method under
                    // cropRequestCode.
                    UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(tempFile))
                            .withAspectRatio(1, 1)
                            .withOptions(options)
                            .withMaxResultSize(1024, 1024)
                            .start(getContext(), this, cropRequestCode);
                }
                break;
            // A successful crop decodes the output file into the preview, switches the icon to the
            // pen, and stores the path twice: picture is later replaced by the upload result,
            // while localPicturePath keeps the file path.
            case answerFourCropRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    answerFourImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                    answerFourCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                    answerFour.setPicture(resultUri.getPath());
                    answerFour.setLocalPicturePath(resultUri.getPath());
                }
                break;
            case answerThreeCropRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    answerThreeImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                    answerThreeCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                    answerThree.setPicture(resultUri.getPath());
                    answerThree.setLocalPicturePath(resultUri.getPath());
                }
                break;
            case answerTwoCropRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    answerTwoImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                    answerTwoCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                    answerTwo.setPicture(resultUri.getPath());
                    answerTwo.setLocalPicturePath(resultUri.getPath());
                }
                break;
            case answerOneCropRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    answerOneImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                    answerOneCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                    answerOne.setPicture(resultUri.getPath());
                    answerOne.setLocalPicturePath(resultUri.getPath());
                }
                break;
            // The question image is stored on the host's askQuestionData rather than on this
            // fragment; if the host is gone, only the preview changes.
            case questionCropRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = UCrop.getOutput(data);
                    questionImageCapturedImageView.setImageBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                    questionCaptureImageIcon.setImageResource(R.drawable.edit_pen_off);
                    if (((CreateGroupQuestionActivity) getActivity()) != null) {
                        ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setQuestionImagePath(resultUri.getPath());
                        ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setLocalQuestionImagePath(resultUri.getPath());
                    }
                }
                break;
            default:
                break;
        }

        // The super call runs for every request code, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inflates and binds the layout, then creates the non-cancelable progress helper and attaches
     * all listeners; binding must come first because every listener uses the bound views.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ask_question_add_group_question, container, false);
        ButterKnife.bind(this, view);
        progressUtil = ProgressUtil.newInstance(getActivity());
        progressUtil.setCancelable(false);
        setTextWatchers();
        setAddLinkClickListener();
        setNextClickListener();
        setCamerasClickListeners();
        return view;
    }

    /**
     * Because the permission request codes equal the camera and gallery codes, a grant resumes the
     * exact action for the same slot. When the first result is not a grant, the request helper is
     * called again with false as its last argument.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case answerFourGalleryRequestCode:
            case answerThreeGalleryRequestCode:
            case answerTwoGalleryRequestCode:
            case answerOneGalleryRequestCode:
            case questionGalleryRequestCode:
                // The grantResults.length check covers an empty array, which a canceled request
                // can return.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startImageChooser(this, requestCode);
                } else {
                    Util.requestForRWPermission(this, requestCode, false);
                }
                break;
            case answerFourCameraRequestCode:
            case answerThreeCameraRequestCode:
            case answerTwoCameraRequestCode:
            case answerOneCameraRequestCode:
            case questionCameraRequestCode:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Util.startCamera(this, requestCode);
                } else {
                    Util.requestForCameraPermission(this, requestCode, false);
                }
                break;
        }
    }

    /**
     * Shows a bottom sheet whose rows depend on whether the slot has a picture: with one, Remove,
     * Camera and Gallery; without one, Camera and Gallery. getView and the click handler use the
     * same position mapping.
     */
    public void pickOrSnapPicture(final int cameraRequestCode, final int galleryRequestCode, final String picturePath) {

        // A detached fragment has no activity for the dialog, so the call does nothing.
        if (getActivity() == null) {
            return;
        }

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        ListView dialogList = new ListView(getActivity());
        dialogList.setDividerHeight(0);
        dialogList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The count of 3 or 2 follows the same test as getView and the click handler, so
                // the rows and actions line up.
                if (!TextUtils.isEmpty(picturePath)) {
                    return 3;
                } else {
                    return 2;
                }
            }

            @Override
            public Object getItem(int position) {
                // Rows are built from the position alone in getView, so no item objects are
                // needed.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Recycled rows are reused; every position sets both the text and the icon, so no
                // stale content remains, except that Remove's red text color is not reset on
                // reused rows.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.share_dialog_item, null);
                }

                TextView tv = convertView.findViewById(R.id.text);
                ImageView mImage = convertView.findViewById(R.id.image);

                if (!TextUtils.isEmpty(picturePath)) {
                    switch (position) {
                        case 0:

                            tv.setText("Remove");
                            tv.setTextColor(getResources().getColor(R.color.red));
                            mImage.setImageResource(R.drawable.remove_picture_trash);
                            break;
                        case 1:
                            tv.setText(R.string.camera);
                            mImage.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                            break;
                        case 2:
                            tv.setText(R.string.gallery);
                            mImage.setImageResource(R.drawable.ic_image_black_24dp);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            tv.setText(R.string.camera);
                            mImage.setImageResource(R.drawable.ic_photo_camera_black_24dp);
                            break;
                        case 1:
                            tv.setText(R.string.gallery);
                            mImage.setImageResource(R.drawable.ic_image_black_24dp);
                            break;
                        default:
                            break;
                    }
                }

                return convertView;
            }
        });

        // The list fills the sheet's width and wraps its height; the LayoutParams type is just a
        // ViewGroup.LayoutParams subclass carrying those two sizes.
        dialog.setContentView(dialogList, new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialogList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!TextUtils.isEmpty(picturePath)) {
                    switch (position) {
                        case 0:
                            // Remove finds the slot by its camera code, clears the preview and
                            // picture, and switches the icon back to the camera; localPicturePath
                            // is not changed here.
                            switch (cameraRequestCode) {
                                case answerFourCameraRequestCode:
                                    answerFourImageCapturedImageView.setImageResource(0);
                                    answerFour.setPicture("");
                                    answerFourCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                    break;
                                case answerThreeCameraRequestCode:
                                    answerThreeImageCapturedImageView.setImageResource(0);
                                    answerThree.setPicture("");
                                    answerThreeCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                    break;
                                case answerTwoCameraRequestCode:
                                    answerTwoImageCapturedImageView.setImageResource(0);
                                    answerTwo.setPicture("");
                                    answerTwoCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                    break;
                                case answerOneCameraRequestCode:
                                    answerOneImageCapturedImageView.setImageResource(0);
                                    answerOne.setPicture("");
                                    answerOneCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                    break;
                                case questionCameraRequestCode:
                                    // For the question, only the host's questionImagePath is
                                    // cleared, and only when the host is attached.
                                    if (((CreateGroupQuestionActivity) getActivity()) != null) {
                                        ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setQuestionImagePath("");
                                    }
                                    questionImageCapturedImageView.setImageResource(0);
                                    questionCaptureImageIcon.setImageResource(R.drawable.camera_blue);
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();
                            break;
                        case 1:
                            // When the permission helper returns true, the camera starts at once;
                            // otherwise onRequestPermissionsResult receives cameraRequestCode and
                            // can start it there.
                            if (Util.requestForCameraPermission(AskQuestionAddGroupQuestionFragment.this, cameraRequestCode, true)) {
                                Util.startCamera(AskQuestionAddGroupQuestionFragment.this, cameraRequestCode);
                            }
                            dialog.dismiss();
                            break;
                        // Position 2, Gallery, falls to default; the gallery starts the same way,
                        // under the storage-permission helper and galleryRequestCode.
                        default:
                            if (Util.requestForRWPermission(AskQuestionAddGroupQuestionFragment.this, galleryRequestCode, true)) {
                                Util.startImageChooser(AskQuestionAddGroupQuestionFragment.this, galleryRequestCode);
                            }
                            dialog.dismiss();
                            break;
                    }
                } else {
                    switch (position) {
                        case 0:
                            if (Util.requestForCameraPermission(AskQuestionAddGroupQuestionFragment.this, cameraRequestCode, true)) {
                                Util.startCamera(AskQuestionAddGroupQuestionFragment.this, cameraRequestCode);
                            }
                            dialog.dismiss();
                            break;
                        // In the two-row list, position 1 is Gallery.
                        default:
                            if (Util.requestForRWPermission(AskQuestionAddGroupQuestionFragment.this, galleryRequestCode, true)) {
                                Util.startImageChooser(AskQuestionAddGroupQuestionFragment.this, galleryRequestCode);
                            }
                            dialog.dismiss();
                            break;
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * The link is only stored here; it is checked and fetched the next time the fragment becomes
     * visible.
     */
    public void setLink(String url) {
        tempUrl = url;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (URLUtil.isValidUrl(tempUrl)) {
                validateUrlAndGetMeta(tempUrl);
            } else if (URLUtil.isValidUrl("https://" + tempUrl)) {
                tempUrl = "https://" + tempUrl;
                validateUrlAndGetMeta(tempUrl);
            } else {
                Toast.makeText(getActivity(), "Invalid URL", Toast.LENGTH_SHORT).show();
                linkTextView.setText(R.string.add_link_string);
                tempUrl = "";
            }
            if (((CreateGroupQuestionActivity) getActivity()) != null) {
                Util.logKey(getActivity(), "group_ask_step1_screen");
            }
        }
    }

    /**
     * Hides the label, shows the progress circle, and sends an asynchronous GET with OkHttp. Any
     * response makes the URL the current link, and a second fetch with Jsoup reads the page title
     * for the label. All view updates are posted to the UI thread.
     */
    public void validateUrlAndGetMeta(final String url) {

        try {
            linkTextView.setVisibility(View.GONE);
            addLinkProgressCircle.setVisibility(View.VISIBLE);

            OkHttpClient client = new OkHttpClient.Builder().build();

            // CookieHandler.setDefault replaces the process-wide default handler on every call,
            // with one that accepts all cookies.
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            CookieHandler.setDefault(cookieManager);

            // Request.Builder.url throws IllegalArgumentException for a URL OkHttp cannot parse;
            // the outer catch then restores the label.
            Request request = new Request.Builder().url(url).build();

            // OkHttp runs these callbacks on a background thread, which is why every view change
            // below goes through runOnUiThread.
            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {

                    // On a network failure currentUrl keeps its previous value; the label goes
                    // back to the add-link text and the progress is hidden.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Invalid URL", Toast.LENGTH_SHORT).show();
                                linkTextView.setText(R.string.add_link_string);
                                linkTextView.setVisibility(View.VISIBLE);
                                addLinkProgressCircle.setVisibility(View.GONE);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {

                    // The status code is not checked, so any response, even an error page, makes
                    // the URL the current link; the response is closed because its body is never
                    // read.
                    currentUrl = url;
                    response.close();

                    // Left null when the page has no readable title or the Jsoup fetch fails, in
                    // which case the label shows the URL itself.
                    String title = null;
                    try {
                        // Jsoup.connect(...).get() makes a second, blocking request, which is
                        // allowed here because this callback is not on the UI thread.
                        Document document = Jsoup.connect(currentUrl).get();
                        // The title is taken from the first child node of the first title inside
                        // head; for example, <head><title>News</title></head> gives News.
                        if (document.select("head").size() > 0 && document.select("head").select("title").size() > 0 && document.select("head").select("title").get(0).childNodes().size() > 0) {
                            title = document.select("head").select("title").get(0).childNodes().get(0).toString();
                        }
                    } catch (IOException e) {
                        // No title could be read, so the label shows the URL.
                    }


                    // Shows the edit/delete icons and labels the link with its title, or with the
                    // URL when the title is empty.
                    if (getActivity() != null) {
                        final String finalTitle = title;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                editDeleteRelativeLayout.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(finalTitle)) {
                                    linkTextView.setText(finalTitle);
                                } else {
                                    linkTextView.setText(currentUrl);
                                }
                            }
                        });
                    }

                    // Posted after the label update, and the UI thread runs posted tasks in order,
                    // so the label's text is already set when it becomes visible again.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addLinkProgressCircle.setVisibility(View.GONE);
                                linkTextView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
            // tempUrl is emptied right after the request is queued, on every path that reaches
            // this line.
            tempUrl = "";

        } catch (Exception e) {
            // If setting up the request throws, for example on a URL OkHttp cannot parse, the
            // label is restored and the progress hidden; any failure while doing that is ignored.
            try {
                linkTextView.setVisibility(View.VISIBLE);
                addLinkProgressCircle.setVisibility(View.GONE);
            } catch (Exception e1) {
            }
        }
    }
}
