/*
 * Settings step of the group-question wizard: the user picks how many days the question stays open
 * and whether results are displayed. The seek bar listener only rewrites the expiry label. When
 * Next is tapped, the values are read from the seek bar and the switch, written into the host
 * activity's askQuestionData, and the host is asked to move forward.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.CreateGroupQuestionActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.utils.Util;

public class AskQuestionAddGroupSettingFragment extends TransitionHelper.BaseFragment {

  @BindView(R.id.question_expires_text_view) TextView questionExpiresTextView;
  @BindView(R.id.days_seek_bar) SeekBar daysSeekBar;
  @BindView(R.id.display_results_switch) Switch displayResultsSwitch;
  @BindView(R.id.next_relative_layout) RelativeLayout nextRelativeLayout;

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle
      savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_ask_question_add_group_setting, container, false);
    // Views must be bound before the listeners are attached to them.
    ButterKnife.bind(this, view);
    setSeekBarListener();
    setNextClickListener();
    return view;
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    if (isVisibleToUser) {
      // Casting null yields null, so this only checks that the fragment is attached; a host of any
      // other activity class would throw ClassCastException here.
      if (((CreateGroupQuestionActivity) getActivity()) != null) {
        Util.logKey(getActivity(), "group_ask_step2_screen");
      }
    }
  }

  private void setNextClickListener() {
    nextRelativeLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The expiry and the display flag are both written before moveForward, so the host already
        // holds both values when it advances.
        if (((CreateGroupQuestionActivity) getActivity()) != null) {
          // A progress of 0 still means the question expires after one day
          ((CreateGroupQuestionActivity) getActivity()).askQuestionData.setQuestionExpires
              (daysSeekBar.getProgress() > 0? daysSeekBar.getProgress() : 1);
          ((CreateGroupQuestionActivity) getActivity()).askQuestionData
              .setQuestionDispalyResults(displayResultsSwitch.isChecked());
          ((CreateGroupQuestionActivity) getActivity()).moveForward();
        }
      }
    });
  }

  private void setSeekBarListener() {
    daysSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Progress 0 shows "1 day" and returns; progress 5, for example, shows "Question expires
        // in 5 days". The label changes only when progress changes, so until then it shows
        // whatever the layout sets.
        if (i == 0) {
          questionExpiresTextView.setText("Question expires in " + 1 + " day");
          return;
        }
        questionExpiresTextView.setText("Question expires in " + i + " days");
      }

      // Required by the listener interface; the start and end of a drag need no handling here.
      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {

      }
    });
  }
}
