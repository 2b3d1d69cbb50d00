/*
 * Lets the user pick how many people a question is sent to in one step of the ask-question wizard,
 * where each person costs rate points against the balance returned by MilesManager.getMiles. A
 * seek bar and a number field mirror each other: changing either one updates the other, recomputes
 * the required points, and calls showError or hideError depending on whether the cost exceeds the
 * balance. When the step becomes visible and no target is stored yet, setUserVisibleHint fetches
 * balance, rate and maximum sample from the API and preselects the largest affordable sample. Next
 * saves the seek bar's progress into the host's question data and advances the wizard, but only
 * for 10 or more people.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.interfaces.AskQuestionHost;
import com.belvidex.mysayapp.mysay.activity.OpenUrlWebViewActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.GetMilesResponse;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be shown inside an AskQuestionHost, because host() is how it reads the stored target
 * sample, writes the chosen one and moves the wizard forward.
 */
public class AskQuestionAddSampleFragment extends TransitionHelper.BaseFragment {

    @BindView(R.id.hint_relative_layout)
    RelativeLayout hintRelativeLayout;

    @BindView(R.id.points_value_text_view)
    TextView pointsValueTextView;

    @BindView(R.id.arrow_shape_image_view)
    ImageView arrowShapeImageView;

    @BindView(R.id.info_image_view)
    ImageView infoImageView;

    @BindView(R.id.required_points_relative_layout)
    RelativeLayout requiredPointsRelativeLayout;

    @BindView(R.id.required_points_value_text_view)
    TextView requiredPointsValueTextView;

    @BindView(R.id.target_number_edit_text)
    EditText targetNumberEditText;

    @BindView(R.id.separator1)
    View separator1;

    @BindView(R.id.maximum_targeted_sample_text_view)
    TextView maximumTargetedSampleTextView;

    @BindView(R.id.description_text_view)
    TextView descriptionTextView;

    @BindView(R.id.buy_points_text_view)
    TextView buyPointsTextView;

    @BindView(R.id.sample_seek_bar)
    SeekBar sampleSeekBar;

    @BindView(R.id.max_text_view)
    TextView maxTextView;

    @BindView(R.id.sample_size_hint_text_view)
    TextView sampleSizeHintTextView;

    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;

    /**
     * Upper bound for the target sample, used to clamp typed values and as the seek bar maximum.
     * It starts at 3000 and is replaced by the server's value when the miles request returns one.
     */
    private int maxSample = 3000;
    private boolean setTextFromRangeBar = false;
    private boolean fromEditText = false;
    /**
     * Set just before the watcher rewrites the field to the clamped maximum, so the nested
     * onTextChanged that setText triggers only resets the flag instead of reprocessing the text.
     */
    private boolean isFromTextWatcher=false;

    /** The wizard that holds this step (AskQuestionHost.of). */
    private AskQuestionHost host() {
        return AskQuestionHost.of(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ask_question_add_sample, container, false);
        ButterKnife.bind(this, view);
        // The balance label is written only here, so it keeps the value read when the view was
        // created even after setUserVisibleHint stores a newer balance.
        pointsValueTextView.setText(" " + MilesManager.getMiles(getActivity()) + " " + getString(R.string.pts));

        setHintClickListener();
        initBuyPointsLayout();
        setEditTextWatcher();
        setMaximumTargetedSampleClickListener();
        setSeekBarChangeListener();
        setNextClickListener();
        try {
            if (getActivity() != null && getActivity().getResources() != null) {
                VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(getActivity().getResources(), R.drawable.traingle_drawable, null);
                arrowShapeImageView.setBackground(vectorDrawableCompat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setNextClickListener() {
        nextRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The seek bar, not the text field, is the value that gets submitted. The watcher
                // keeps the two in step, and anything under 10 people is refused with a toast.
                if (sampleSeekBar.getProgress() < 10) {
                    Toast.makeText(getActivity(), R.string.ask_10_persons, Toast.LENGTH_LONG).show();
                } else {
                    if (getActivity() != null) {
                        // Only runs while attached, since host() resolves the wizard through this
                        // fragment.
                        host().getAskQuestionData().setTargetSample(sampleSeekBar.getProgress());
                        host().moveForward();
                    }
                }
            }
        });
    }

    private void setSeekBarChangeListener() {
        sampleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Cost is progress times rate, so with rate 2 and a balance of 150, moving to 80
                // costs 160 and shows a shortfall of 10. At 75 the cost is 150, which is not
                // greater than the balance, so the error is cleared.
                if (rate * i > MilesManager.getMiles(getActivity())) {
                    showError(rate * i, MilesManager.getMiles(getActivity()));
                } else {
                    hideError();
                }
                // Writing the field fires the text watcher, which sets the seek bar back to this
                // same value. The selection call then keeps the cursor at the end of the new
                // number.
                targetNumberEditText.setText(i + "");
                targetNumberEditText.setSelection(targetNumberEditText.getText().length());
                requiredPointsValueTextView.setText((i * rate) + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setMaximumTargetedSampleClickListener() {
        maximumTargetedSampleTextView.setOnClickListener(view -> {
            // Picks the largest affordable sample by integer division, capped at maxSample. For
            // example, a balance of 155 at rate 2 gives 77 people and 154 required points, while a
            // balance of 10000 gives 5000, which is over 3000, so 3000 is used.
            if (MilesManager.getMiles(getActivity()) / rate > maxSample) {
                targetNumberEditText.setText(String.valueOf(maxSample));
                targetNumberEditText.setSelection(targetNumberEditText.getText().length());
                // setProgress also triggers onProgressChanged, which rewrites the field and
                // required points and re-runs the balance check.
                sampleSeekBar.setProgress(maxSample);
                requiredPointsValueTextView.setText(String.valueOf(maxSample * rate));
            } else {
                targetNumberEditText.setText(String.valueOf(MilesManager.getMiles(getActivity()) / rate));
                targetNumberEditText.setSelection(targetNumberEditText.getText().length());
                sampleSeekBar.setProgress(MilesManager.getMiles(getActivity()) / rate);
                requiredPointsValueTextView.setText(String.valueOf((MilesManager.getMiles(getActivity()) / rate) * rate));
            }
        });
    }

    private void setEditTextWatcher() {
        targetNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // A nested call caused by the clamp rewrite below lands in the else branch,
                    // which only clears the flag.
                    if(!isFromTextWatcher){


                    // A non-empty field first re-enables Next. The balance check further down may
                    // disable it again through showError.
                    if(!TextUtils.isEmpty(s.toString())){

                        nextRelativeLayout.setEnabled(true);
                        nextRelativeLayout.setBackgroundColor(getResources().getColor(R.color.primary));
                        // Text that does not parse as an int, such as a number beyond int range,
                        // throws into the empty catch, so the seek bar and required points keep
                        // their previous values.
                        int value = Integer.parseInt(s.toString());
                        // Typing 5000 with maxSample 3000 rewrites the field to 3000 and continues
                        // with 3000, so at rate 2 the required points become 6000.
                        if(value>maxSample){
                            value = maxSample;
                            isFromTextWatcher=true;
                            targetNumberEditText.setText(String.valueOf(maxSample));
                            targetNumberEditText.setSelection(targetNumberEditText.getText().toString().length());
                        }
                            if (rate * value > MilesManager.getMiles(getActivity())) {
                                showError(rate * value, MilesManager.getMiles(getActivity()));
                            } else {
                                hideError();
                            }
                            requiredPointsValueTextView.setText((value * rate) + "");
                            fromEditText = true;
                            // Moving the seek bar here calls onProgressChanged, which writes the
                            // same number back into the field.
                            sampleSeekBar.setProgress(value);
                    }else
                    {
                        // An empty field means zero people: the cost shows 0, the seek bar resets,
                        // and Next is disabled and greyed out without calling showError.
                        requiredPointsValueTextView.setText("0");
                        fromEditText = true;
                        sampleSeekBar.setProgress(0);
                        nextRelativeLayout.setEnabled(false);
                        nextRelativeLayout.setBackgroundColor(getResources().getColor(R.color.poller_seperator_color));
                    }}else {
                        isFromTextWatcher=false;
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initBuyPointsLayout() {
        // When this flag is off, descriptionTextView is hidden as well, so the shortfall text from
        // showError is not visible, but Next is still disabled.
        if (DataStore.getBuyPointsButtonStatus()) {
            buyPointsTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setVisibility(View.VISIBLE);
            separator1.setVisibility(View.VISIBLE);
            buyPointsTextView.setOnClickListener(view ->{
                    Intent intent = new Intent(getActivity(), OpenUrlWebViewActivity.class);
                    // The web view activity receives the buy-points address under the "url" extra.
                    intent.putExtra("url", DataStore.getBuyPointsButtonURL());
                    startActivity(intent);
            });
        } else {
            buyPointsTextView.setVisibility(View.GONE);
            descriptionTextView.setVisibility(View.GONE);
            separator1.setVisibility(View.GONE);
        }
    }

    private void setHintClickListener() {
        hintRelativeLayout.setOnClickListener(view -> {
            if (getActivity() != null) {
                Dialog dialog = new Dialog(getActivity());
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.points_info_dialog);
                // This local variable shadows the field of the same name and refers to the
                // dialog's own text view, so the fragment's description text is left unchanged.
                TextView descriptionTextView = dialog.findViewById(R.id.description_text_view);
                TextView closeTextView = dialog.findViewById(R.id.close_text_view);
                // Uses the current rate, so the dialog shows the server rate only if the miles
                // request has already replaced the default.
                descriptionTextView.setText(getResources().getString(R.string.sample_size_description) + " " + rate + " " + getResources().getString(R.string.sample_size_description_2));
                closeTextView.setOnClickListener(view1 -> {
                    dialog.dismiss();
                });
                dialog.show();
            }

        });

    }

    /**
     * Points charged per targeted person, default 2, replaced by the server's rate when one is
     * returned. Every cost shown on this screen is sample times rate.
     */
    private int rate = 2;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Work runs only when the page becomes visible to the user. The fetch is skipped once a
        // positive target sample is stored, so returning to this step keeps the earlier choice
        // instead of resetting it.
        if (isVisibleToUser) {
            Util.logKey(getActivity(), "ask_step3_screen");
            if (getActivity() != null && host().getAskQuestionData().getTargetSample() <= 0) {
                Call<GetMilesResponse> call = MyApplication.getAPI(getActivity()).getMiles(MyApplication.userId);
                ProgressUtil progressUtil = ProgressUtil.newInstance(getActivity());
                // The progress indicator cannot be cancelled and is hidden first in both
                // callbacks, even when the fragment has already been detached.
                progressUtil.setCancelable(false);
                progressUtil.showProgress();
                call.enqueue(new Callback<GetMilesResponse>() {
                    @Override
                    public void onResponse(Call<GetMilesResponse> call, Response<GetMilesResponse> response) {
                        progressUtil.hideProgress();
                        // After hiding the indicator, a detached fragment stops here, because the
                        // later steps need getActivity for preferences, resources and strings.
                        if (getActivity() == null) {
                            return;
                        }
                        if (response.isSuccessful()) {
                            try {
                                // An empty miles value is stored as 0. A value that is not a
                                // number throws into the empty catch, which skips the whole screen
                                // set-up below.
                                if (TextUtils.isEmpty(response.body().getMiles())) {
                                    AppPreferences.setIntPref(getActivity(), "last_known_miles", 0);
                                } else {
                                    AppPreferences.setIntPref(getActivity(), "last_known_miles", Integer.parseInt(response.body().getMiles()));
                                }
                                if (!TextUtils.isEmpty(response.body().getRate())) {
                                    // rate and maxSample are only overwritten when the server
                                    // sends a value; otherwise the current ones stay in use for
                                    // every later calculation.
                                    rate = Integer.parseInt(response.body().getRate());
                                }
                                if (!TextUtils.isEmpty(response.body().getMaxSample())) {
                                    maxSample = Integer.parseInt(response.body().getMaxSample());
                                }
                                maxTextView.setText(String.valueOf(maxSample));
                                // The maximum is set before the field is written, so the watcher's
                                // setProgress is clamped to the new maxSample and not to the seek
                                // bar's previous maximum.
                                sampleSeekBar.setMax(maxSample);
                                // This writes the uncapped affordable count, and the watcher
                                // clamps it. A balance of 10000 at rate 2 writes 5000, which is
                                // then rewritten to 3000.
                                targetNumberEditText.setText(String.valueOf(MilesManager.getMiles(getActivity()) / rate));
                                targetNumberEditText.setSelection(targetNumberEditText.getText().length());
                                // Same choice as the maximum-sample link. The link's text is
                                // underlined and set to the capped affordable count, so tapping it
                                // reapplies that preselection.
                                if (MilesManager.getMiles(getActivity()) / rate > maxSample) {
                                    sampleSeekBar.setProgress(maxSample);
                                    requiredPointsValueTextView.setText(String.valueOf(maxSample * rate));
                                    maximumTargetedSampleTextView.setPaintFlags(requiredPointsValueTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    maximumTargetedSampleTextView.setText(String.valueOf(maxSample));
                                    sampleSizeHintTextView.setText(getString(R.string.sample_size_requires) + " " + rate + getString(R.string.pts));
                                } else {
                                    sampleSeekBar.setProgress(MilesManager.getMiles(getActivity()) / rate);
                                    requiredPointsValueTextView.setText(String.valueOf((MilesManager.getMiles(getActivity()) / rate) * rate));
                                    maximumTargetedSampleTextView.setPaintFlags(requiredPointsValueTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                    maximumTargetedSampleTextView.setText(String.valueOf(MilesManager.getMiles(getActivity()) / rate));
                                    sampleSizeHintTextView.setText(getString(R.string.sample_size_requires) + " " + rate + getString(R.string.pts));
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // A non-success response leaves balance, rate and maxSample as they
                            // were and builds the screen the same way from the values already
                            // held.
                            maxTextView.setText(String.valueOf(maxSample));
                            sampleSeekBar.setMax(maxSample);
                            targetNumberEditText.setText(String.valueOf(MilesManager.getMiles(getActivity()) / rate));
                            targetNumberEditText.setSelection(targetNumberEditText.getText().length());
                            if (MilesManager.getMiles(getActivity()) / rate > maxSample) {
                                sampleSeekBar.setProgress(maxSample);
                                requiredPointsValueTextView.setText(String.valueOf(maxSample * rate));
                                maximumTargetedSampleTextView.setPaintFlags(requiredPointsValueTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                maximumTargetedSampleTextView.setText(String.valueOf(maxSample));
                                sampleSizeHintTextView.setText(getString(R.string.sample_size_requires) + " " + rate + getString(R.string.pts));
                            } else {
                                sampleSeekBar.setProgress(MilesManager.getMiles(getActivity()) / rate);
                                requiredPointsValueTextView.setText(String.valueOf((MilesManager.getMiles(getActivity()) / rate) * rate));
                                maximumTargetedSampleTextView.setPaintFlags(requiredPointsValueTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                maximumTargetedSampleTextView.setText(String.valueOf(MilesManager.getMiles(getActivity()) / rate));
                                sampleSizeHintTextView.setText(getString(R.string.sample_size_requires) + " " + rate + getString(R.string.pts));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMilesResponse> call, Throwable t) {
                        progressUtil.hideProgress();
                        if (getActivity() == null) {
                            return;
                        }
                        // A network failure does the same set-up with the existing balance, rate
                        // and maxSample, so the screen is usable without a server reply.
                        maxTextView.setText(String.valueOf(maxSample));
                        sampleSeekBar.setMax(maxSample);
                        targetNumberEditText.setText(String.valueOf(MilesManager.getMiles(getActivity()) / rate));
                        targetNumberEditText.setSelection(targetNumberEditText.getText().length());
                        if (MilesManager.getMiles(getActivity()) / rate > maxSample) {
                            sampleSeekBar.setProgress(maxSample);
                            requiredPointsValueTextView.setText(String.valueOf(maxSample * rate));
                            maximumTargetedSampleTextView.setPaintFlags(requiredPointsValueTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            maximumTargetedSampleTextView.setText(String.valueOf(maxSample));
                            sampleSizeHintTextView.setText(getString(R.string.sample_size_requires) + " " + rate + getString(R.string.pts));
                        } else {
                            sampleSeekBar.setProgress(MilesManager.getMiles(getActivity()) / rate);
                            requiredPointsValueTextView.setText(String.valueOf((MilesManager.getMiles(getActivity()) / rate) * rate));
                            maximumTargetedSampleTextView.setPaintFlags(requiredPointsValueTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            maximumTargetedSampleTextView.setText(String.valueOf(MilesManager.getMiles(getActivity()) / rate));
                            sampleSizeHintTextView.setText(getString(R.string.sample_size_requires) + " " + rate + getString(R.string.pts));
                        }
                    }
                });
            }
        }
    }

    /**
     * Marks the required-points area red, disables Next and shows the shortfall. For example,
     * showError(200, 150) reports that 50 additional points are needed.
     */
    private void showError(int currentPoints, int availablePoints) {
        requiredPointsRelativeLayout.setBackgroundColor(getResources().getColor(R.color.red));
        nextRelativeLayout.setEnabled(false);
        nextRelativeLayout.setBackgroundColor(getResources().getColor(R.color.poller_seperator_color));
        descriptionTextView.setText(getString(R.string.you_need) + " " + (currentPoints - availablePoints) + " " + getString(R.string.aditional_points_for_your_selected));
        descriptionTextView.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * Restores the colours and the default hint and re-enables Next. Its only callers run it when
     * the cost is within the balance.
     */
    private void hideError() {
        requiredPointsRelativeLayout.setBackgroundColor(getResources().getColor(R.color.primary));
        nextRelativeLayout.setEnabled(true);
        nextRelativeLayout.setBackgroundColor(getResources().getColor(R.color.primary));
        descriptionTextView.setText(R.string.need_a_bigger_sample);
        descriptionTextView.setTextColor(getResources().getColor(R.color.grey));
    }
}
