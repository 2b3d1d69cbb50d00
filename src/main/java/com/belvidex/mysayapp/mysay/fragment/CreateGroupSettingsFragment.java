/*
 * Second step of group creation: it collects the group's privacy, who may invite and who may ask,
 * then hands them to the hosting CreateGroupActivity. onCreateView inflates the layout and binds
 * the views before attaching any listener, so every listener sees bound fields. The check-change
 * listeners only restyle labels and show or hide the invite section. Nothing is stored until Next
 * passes validation, which then writes three booleans into the activity's createGroupData and
 * calls moveForward. Each time the page becomes visible to the user, a screen key is logged.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.CreateGroupActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.utils.Util;

public class CreateGroupSettingsFragment extends TransitionHelper.BaseFragment {

    @BindView(R.id.public_group_radio_button)
    RadioButton openRadioButton;

    @BindView(R.id.private_group_radio_button)
    RadioButton closedRadioButton;

    /**
     * Section with the who-can-invite choices; the listeners below keep it visible only while
     * closedRadioButton is checked.
     */
    @BindView(R.id.who_can_invite_relative_layout)
    RelativeLayout whoCanInviteRelativeLayout;

    @BindView(R.id.admin_only)
    RadioButton adminsOnlyRadioButton;

    @BindView(R.id.anyone_in_group)
    RadioButton anyOneInGroupRadioButton;

    /**
     * Together with anyOneInGroupAskRadioButton this forms the who-can-ask choice, which Next
     * requires for both open and closed groups.
     */
    @BindView(R.id.closed_group_radio_button)
    RadioButton adminsOnlyAskRadioButton;

    @BindView(R.id.opened_group_radio_button)
    RadioButton anyOneInGroupAskRadioButton;

    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;

    /**
     * Next validates in a fixed order and shows a toast for the first missing choice. Privacy
     * comes first. A closed group then needs an invite choice, then an ask choice; an open group
     * needs only the ask choice. For example, with closed and admins-only checked but no ask
     * option, the result is the please_choose_who_can_ask toast.
     */
    private void setNextClickListener() {
        nextRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openRadioButton.isChecked() || closedRadioButton.isChecked()) {
                    if (closedRadioButton.isChecked()) {
                        if (adminsOnlyRadioButton.isChecked() || anyOneInGroupRadioButton.isChecked()) {
                            if (adminsOnlyAskRadioButton.isChecked() || anyOneInGroupAskRadioButton.isChecked()) {
                                // getActivity() is null once the fragment is detached; the click
                                // then stores nothing and does not advance.
                                if (((CreateGroupActivity) getActivity()) != null) {
                                    ((CreateGroupActivity) getActivity()).createGroupData.setGroupPrivacy(closedRadioButton.isChecked());
                                    ((CreateGroupActivity) getActivity()).createGroupData.setGroupWhoCanInvite(anyOneInGroupRadioButton.isChecked());
                                    ((CreateGroupActivity) getActivity()).createGroupData.setGroupWhoCanAsk(anyOneInGroupAskRadioButton.isChecked());
                                    ((CreateGroupActivity) getActivity()).moveForward();
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.please_choose_who_can_ask, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.please_choose_who_can_invite, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // An open group skips the invite check; setGroupWhoCanInvite then receives
                        // whatever state anyOneInGroupRadioButton has, which is false unless it
                        // was checked.
                        if (adminsOnlyAskRadioButton.isChecked() || anyOneInGroupAskRadioButton.isChecked()) {
                            if (((CreateGroupActivity) getActivity()) != null) {
                                ((CreateGroupActivity) getActivity()).createGroupData.setGroupPrivacy(closedRadioButton.isChecked());
                                ((CreateGroupActivity) getActivity()).createGroupData.setGroupWhoCanInvite(anyOneInGroupRadioButton.isChecked());
                                ((CreateGroupActivity) getActivity()).createGroupData.setGroupWhoCanAsk(anyOneInGroupAskRadioButton.isChecked());
                                ((CreateGroupActivity) getActivity()).moveForward();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.please_choose_who_can_ask, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Reached only when neither privacy option is checked.
                    Toast.makeText(getActivity(), R.string.please_choose_group_privacy, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Every button follows the same rule: a black label while checked and grey otherwise, so the
     * current choice stands out.
     */
    private void setRadioButtonsClickListeners() {
        openRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openRadioButton.setTextColor(getResources().getColor(R.color.black));
                    // Checking open hides the invite section. The unchecked branch of closed hides
                    // it as well, so the section's visibility follows closedRadioButton whichever
                    // button changes first.
                    whoCanInviteRelativeLayout.setVisibility(View.GONE);
                } else {
                    openRadioButton.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });

        closedRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    closedRadioButton.setTextColor(getResources().getColor(R.color.black));
                    whoCanInviteRelativeLayout.setVisibility(View.VISIBLE);

                } else {
                    closedRadioButton.setTextColor(getResources().getColor(R.color.grey));
                    whoCanInviteRelativeLayout.setVisibility(View.GONE);
                }
            }
        });

        adminsOnlyRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adminsOnlyRadioButton.setTextColor(getResources().getColor(R.color.black));

                } else {
                    adminsOnlyRadioButton.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });

        anyOneInGroupRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anyOneInGroupRadioButton.setTextColor(getResources().getColor(R.color.black));

                } else {
                    anyOneInGroupRadioButton.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });

        adminsOnlyAskRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adminsOnlyAskRadioButton.setTextColor(getResources().getColor(R.color.black));

                } else {
                    adminsOnlyAskRadioButton.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });

        anyOneInGroupAskRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    anyOneInGroupAskRadioButton.setTextColor(getResources().getColor(R.color.black));

                } else {
                    anyOneInGroupAskRadioButton.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_group_settings, container, false);
        // Binding must come before the two setup calls, because both dereference the bound fields.
        ButterKnife.bind(this, view);
        setRadioButtonsClickListeners();
        setNextClickListener();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Logged only when the page turns visible, not when it is hidden.
            Util.logKey(getActivity(), "create_group_step2_screen");
        }
    }
}
