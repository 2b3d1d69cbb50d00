/*
 * Audience step of the ask-question wizard: it collects a gender choice and an age range into one
 * UserSegmentationRequestBody and hands that body to the host when Next is tapped. onCreateView
 * binds the views first. Each setup method then attaches a listener and writes a starting value
 * into body, so body already holds "both" genders and the range bar's current pins before the user
 * touches anything. The gender and age listeners only change body; nothing leaves the fragment
 * until the Next click passes it to the host and asks the host to advance. A flag kept in
 * DataStore decides whether a separate link block is shown or hidden.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appyvet.rangebar.RangeBar;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.interfaces.AskQuestionHost;
import com.belvidex.mysayapp.mysay.activity.OpenUrlWebViewActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.UserSegmentationRequestBody;
import com.belvidex.mysayapp.mysay.utils.Util;

public class AskQuestionAddAudienceFragment extends TransitionHelper.BaseFragment {
  /**
   * One segmentation object for the fragment's lifetime; every listener writes into it, and the
   * Next click hands this same instance to the host.
   */
  private UserSegmentationRequestBody body = new UserSegmentationRequestBody();
  @BindView(R.id.discover_our_enterprise_text_view) TextView discoverOurEnterpriseTextView;
  @BindView(R.id.description_text_view) TextView descriptionTextView;
  @BindView(R.id.separator1) View separator1;
  @BindView(R.id.both_relative_layout) RelativeLayout bothRelativeLayout;
  @BindView(R.id.male_relative_layout) RelativeLayout maleRelativeLayout;
  @BindView(R.id.female_relative_layout) RelativeLayout femaleRelativeLayout;
  @BindView(R.id.age_range_bar) RangeBar rangeBar;
  @BindView(R.id.femaleImageView) ImageView femaleImageView;
  @BindView(R.id.maleImageView) ImageView maleImageView;
  @BindView(R.id.bothImageView) ImageView bothImageView;
  @BindView(R.id.next_relative_layout) RelativeLayout nextRelativeLayout;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_ask_question_add_audience, container, false);
    // Binding must come before the setup calls below, because each of them uses bound view fields.
    ButterKnife.bind(this, view);
    addNextClickListener();
    initConsoleButtonLayout();
    addGendersClickListeners();
    setOnThumbReleasedListener();
    return view;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // Runs each time the visibility hint turns true, so the event can be logged more than once
      // for the same instance.
      Util.logKey(getActivity(), "ask_step2_screen");
    }
  }

  /** The wizard that holds this step (AskQuestionHost.of). */
  private AskQuestionHost host() {
    return AskQuestionHost.of(this);
  }

  private void addNextClickListener () {
    nextRelativeLayout.setOnClickListener(view -> {

      // getActivity() is null once the fragment is detached, and the click is then ignored.
      if (getActivity() != null) {
        // Stores the current body, including any defaults the user never changed, before asking
        // the host to advance; tapping Next again stores the same instance once more.
        host().getAskQuestionData().setSegmentationRequestBody(body);
        host().moveForward();
      }
    });
  }

  private void initConsoleButtonLayout() {
    // When the flag is off, the three views are set GONE and no click listener is attached, so the
    // link can't be tapped.
    if (DataStore.getConsoleButtonStatus()) {
      discoverOurEnterpriseTextView.setVisibility(View.VISIBLE);
      descriptionTextView.setVisibility(View.VISIBLE);
      separator1.setVisibility(View.VISIBLE);
      discoverOurEnterpriseTextView.setOnClickListener(view -> {
        Intent intent = new Intent(getActivity(), OpenUrlWebViewActivity.class);
        // The URL is read from DataStore when the link is tapped, not when the listener is
        // attached.
        intent.putExtra("url", DataStore.getConsoleButtonURL());
        startActivity(intent);
      });
    }
    else {
      discoverOurEnterpriseTextView.setVisibility(View.GONE);
      descriptionTextView.setVisibility(View.GONE);
      separator1.setVisibility(View.GONE);
    }
  }

  // Sex id: "1" = male, "2" = female, null = both
  private void addGendersClickListeners() {

    // Each of the three listeners keeps one option selected: it selects its own layout, deselects
    // the other two, tints its own icon white and the other two primary, then writes its sex id
    // into body.
    maleRelativeLayout.setOnClickListener(view -> {
      maleRelativeLayout.setSelected(true);
      femaleRelativeLayout.setSelected(false);
      bothRelativeLayout.setSelected(false);
      maleImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.white), PorterDuff.Mode.MULTIPLY);
      femaleImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.primary), PorterDuff.Mode.MULTIPLY);
      bothImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.primary), PorterDuff.Mode.MULTIPLY);
      body.setSex_id("1");
    });

    femaleRelativeLayout.setOnClickListener(view -> {
      femaleRelativeLayout.setSelected(true);
      maleRelativeLayout.setSelected(false);
      bothRelativeLayout.setSelected(false);
      maleImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.primary), PorterDuff.Mode.MULTIPLY);
      femaleImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.white), PorterDuff.Mode.MULTIPLY);
      bothImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.primary), PorterDuff.Mode.MULTIPLY);
      body.setSex_id("2");
    });

    bothRelativeLayout.setOnClickListener(view -> {
      bothRelativeLayout.setSelected(true);
      femaleRelativeLayout.setSelected(false);
      maleRelativeLayout.setSelected(false);
      maleImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.primary), PorterDuff.Mode.MULTIPLY);
      femaleImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.primary), PorterDuff.Mode.MULTIPLY);
      bothImageView.setColorFilter(ContextCompat.getColor(getActivity(),
          R.color.white), PorterDuff.Mode.MULTIPLY);
          body.setSex_id(null);
    });
    // Starting state, set after the listeners are attached: body has no sex id and the "both"
    // option is drawn as selected, the same result a tap on it would give.
    body.setSex_id(null);
    bothRelativeLayout.setSelected(true);
    maleImageView.setColorFilter(ContextCompat.getColor(getActivity(),
        R.color.primary), PorterDuff.Mode.MULTIPLY);
    femaleImageView.setColorFilter(ContextCompat.getColor(getActivity(),
        R.color.primary), PorterDuff.Mode.MULTIPLY);
    bothImageView.setColorFilter(ContextCompat.getColor(getActivity(),
        R.color.white), PorterDuff.Mode.MULTIPLY);


  }

  private void setOnThumbReleasedListener() {
    rangeBar.setOnThumbReleasedListener(bar -> {
      // Returns early when the released pins equal the stored ages; for example, with "25" and
      // "40" stored, a release that leaves the pins at 25 and 40 changes nothing. If either stored
      // age is null, the update below runs.
      if (body.getStart_age() != null && body.getEnd_age() != null
          && body.getStart_age().equals(bar.getLeftPinValue()) && body.getEnd_age().equals
          (bar.getRightPinValue())) {
        return;
      }
      body.setStart_age(bar.getLeftPinValue());
      body.setEnd_age(bar.getRightPinValue());
    });
    // Seeds body with the bar's pins at creation, so an untouched bar still yields a start and end
    // age.
    body.setStart_age(rangeBar.getLeftPinValue());
    body.setEnd_age(rangeBar.getRightPinValue());
  }
}
