/*
 * Shows and edits one group's settings. onCreate binds the views, wires the click and radio
 * listeners, reads the group name and ID from the launching intent and, when an ID is present,
 * fetches the current settings. getGroupSettings maps those settings onto three radio pairs:
 * public or private, admins only or anyone can invite, and open or closed. Saving sends the
 * checked buttons back as numeric codes and closes the screen on success, reset replaces the
 * displayed code, and delete asks for confirmation before it calls the server. groupID is the
 * shared state that the fetch, save, reset and delete requests all send.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.DeleteGroupResponse;
import com.belvidex.mysayapp.mysay.model.EditGroupSettingResponse;
import com.belvidex.mysayapp.mysay.model.GroupSetting;
import com.belvidex.mysayapp.mysay.model.GroupSettingsResponse;
import com.belvidex.mysayapp.mysay.model.ResetGroupCodeResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseActivity; the delete flow reports back to the caller only through setResult, while
 * save and back close the screen without setting a result.
 */
public class GroupSettingsActivity extends BaseActivity {

    /**
     * Each view field is filled by ButterKnife.bind in onCreate and is null before that call, so
     * any method touching these views must run after binding.
     */
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.public_group_radio_button)
    RadioButton public_group_radio_button;
    @BindView(R.id.private_group_radio_button)
    RadioButton private_group_radio_button;
    @BindView(R.id.who_can_invite_relative_layout)
    RelativeLayout whoCanInviteRelativeLayout;
    @BindView(R.id.admin_only)
    RadioButton adminsOnlyRadioButton;
    @BindView(R.id.anyone_in_group)
    RadioButton anyOneInGroupRadioButton;
    @BindView(R.id.closed_group_radio_button)
    RadioButton closed_group_radio_button;
    @BindView(R.id.opened_group_radio_button)
    RadioButton opened_group_radio_button;
    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;
    @BindView(R.id.layout_scroll_view)
    ScrollView scrollView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.reset_code_text_view)
    TextView resetCodeTextView;
    @BindView(R.id.group_code_text_view)
    TextView groupCodeTextView;
    @BindView(R.id.group_code_layout)
    RelativeLayout groupCodeLayout;
    @BindView(R.id.delete_group_relative_layout)
    RelativeLayout deleteGroupRelativeLayout;

    /**
     * Blocking dialog shown during save and reset; it is created at the end of onCreate and made
     * non-cancelable so the user cannot dismiss it while a request is in flight.
     */
    private ProgressUtil mProgressUtil;

    /**
     * Holds -1 when the intent carries no group ID extra; in that case no settings are fetched,
     * but save, reset and delete still send whatever value this field holds.
     */
    private int groupID = -1;
    /**
     * Used only to build the delete confirmation message; it stays empty when the intent has no
     * "group_name" extra.
     */
    private String groupName = "";

    //PRIVATE = 2, OPEN = 1
    //ANYONE_CAN_INVITE = 1, ADMIN_ONLY = 2

    private void getGroupSettings(int groupID) {
        // Uses the inline progress bar rather than mProgressUtil, so it does not depend on
        // mProgressUtil, which onCreate creates only after this request is enqueued. The scroll
        // view is made visible only on a successful load, so a failed load leaves the form hidden.
        progressBar.setVisibility(View.VISIBLE);
        Call<GroupSettingsResponse> getSettingsCall = MyApplication.getAPI(this).getGroupSettings(groupID);
        try {
            getSettingsCall.enqueue(new Callback<GroupSettingsResponse>() {
                @Override
                public void onFailure(Call<GroupSettingsResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(GroupSettingsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<GroupSettingsResponse> call, Response<GroupSettingsResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    // Success needs both a 2xx HTTP response and a true status flag in the body;
                    // otherwise the else branch reads the message out of errorBody.
                    if (response.isSuccessful() && response.body().isStatus()) {
                        scrollView.setVisibility(View.VISIBLE);
                        GroupSetting groupSetting = response.body().getGroupSetting();
                        // Calling setChecked here fires the listeners registered in
                        // setRadioButtonsClickListeners, so the label colours and the
                        // invite-section visibility follow. The public branch relies on that
                        // listener to hide the invite section, while the private branch also shows
                        // it explicitly.
                        if (groupSetting.isPrivate()) {
                            private_group_radio_button.setChecked(true);
                            whoCanInviteRelativeLayout.setVisibility(View.VISIBLE);
                            groupCodeLayout.setVisibility(View.VISIBLE);
                            // The group code is shown only for private groups; the public branch
                            // hides the whole code layout.
                            groupCodeTextView.setText(response.body().getGroupSetting().getCode());
                            if (groupSetting.isAnyoneCanInvite()) {
                                anyOneInGroupRadioButton.setChecked(true);
                            } else {
                                adminsOnlyRadioButton.setChecked(true);
                            }
                        } else {
                            public_group_radio_button.setChecked(true);
                            groupCodeLayout.setVisibility(View.GONE);
                        }
                        // Open or closed is applied independently of the public or private choice,
                        // so every successful load checks one button in this pair.
                        if (groupSetting.isOpen()) {
                            opened_group_radio_button.setChecked(true);
                        } else {
                            closed_group_radio_button.setChecked(true);
                        }
                    } else {
                        Toast.makeText(GroupSettingsActivity.this, Util.ErrorResponseParser.getStatusError(GroupSettingsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Turns the checked state into the numeric codes noted above the field declarations: private 2
     * else 1, anyone can invite 1 else 2, opened 1 else 2. For example, private, admins only and
     * closed sends (groupID, 2, 2, 2). The invite value is sent even for a public group, where it
     * comes from whichever invite button is checked, even though that section is hidden.
     */
    private void saveGroupSettings() {
        mProgressUtil.showProgress();
        Call<EditGroupSettingResponse> editGroupSettingsCall = MyApplication.getAPI(this).editGroupSettings(groupID,
                private_group_radio_button.isChecked() ? 2 : 1,
                anyOneInGroupRadioButton.isChecked() ? 1 : 2,
                opened_group_radio_button.isChecked() ? 1 : 2);
        try {
            editGroupSettingsCall.enqueue(new Callback<EditGroupSettingResponse>() {
                @Override
                public void onFailure(Call<EditGroupSettingResponse> call, Throwable t) {
                    mProgressUtil.hideProgress();
                    Toast.makeText(GroupSettingsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<EditGroupSettingResponse> call, Response<EditGroupSettingResponse> response) {
                    mProgressUtil.hideProgress();
                    // On success the server's message is shown and the screen closes without
                    // calling setResult, unlike deleteGroup.
                    if (response.isSuccessful() && response.body().isStatus()) {
                        Toast.makeText(GroupSettingsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(GroupSettingsActivity.this, Util.ErrorResponseParser.getStatusError(GroupSettingsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * The order matters. ButterKnife.bind must come before the listener setup, because those
     * methods dereference the bound views. The listeners are attached before the settings request,
     * so the setChecked calls in its callback trigger the recolouring.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_settings);
        ButterKnife.bind(this);
        setHeader();
        setNextClickListener();
        setResetCodeClickListener();
        setDeleteGroupClickListener();

        setRadioButtonsClickListeners();

        if (getIntent() != null) {

            if (getIntent().hasExtra("group_name")) {
                groupName = getIntent().getStringExtra("group_name");
            }

            // Settings are fetched and the screen view is logged only when this extra exists;
            // without it the form stays hidden, because only a successful fetch makes the scroll
            // view visible.
            if (getIntent().hasExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID")) {
                groupID = getIntent().getIntExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", -1);
                getGroupSettings(groupID);
                Util.logKey(this, "group_settings_screen");

            }
        }

        // Created after the fetch is enqueued; this is safe because getGroupSettings uses
        // progressBar, and save and reset can only start from later clicks.
        mProgressUtil = ProgressUtil.newInstance(this);
        mProgressUtil.setCancelable(false);
    }

    /**
     * The click only opens the confirmation dialog; the server call happens in deleteGroup, and
     * only when the positive button is pressed.
     */
    private void setDeleteGroupClickListener() {
        deleteGroupRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmationDialog();
                Util.logKey(GroupSettingsActivity.this, "group_settings_delete_button");

            }
        });
    }

    /**
     * The save control sends the current radio state at once and performs no validation of its
     * own.
     */
    private void setNextClickListener() {
        nextRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGroupSettings();
                Util.logKey(GroupSettingsActivity.this, "group_settings_save_button");

            }
        });
    }

    /**
     * Every radio button follows the same pattern: black text when checked and grey when
     * unchecked, which marks the selected option in each pair. Only the public and private pair
     * also drives the visibility of the who-can-invite section.
     */
    private void setRadioButtonsClickListeners() {
        public_group_radio_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    public_group_radio_button.setTextColor(getResources().getColor(R.color.black));
                    whoCanInviteRelativeLayout.setVisibility(View.GONE);
                } else {
                    public_group_radio_button.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });

        // Handles both directions so the invite section tracks the private button whether it is
        // checked by the user or by getGroupSettings.
        private_group_radio_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) {
                    private_group_radio_button.setTextColor(getResources().getColor(R.color.black));
                    whoCanInviteRelativeLayout.setVisibility(View.VISIBLE);
                } else {
                    private_group_radio_button.setTextColor(getResources().getColor(R.color.grey));
                    whoCanInviteRelativeLayout.setVisibility(View.GONE);
                }
            }
        });

        adminsOnlyRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    adminsOnlyRadioButton.setTextColor(getResources().getColor(R.color.black));
                } else {
                    adminsOnlyRadioButton.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });

        anyOneInGroupRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    anyOneInGroupRadioButton.setTextColor(getResources().getColor(R.color.black));
                } else {
                    anyOneInGroupRadioButton.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });

        closed_group_radio_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    closed_group_radio_button.setTextColor(getResources().getColor(R.color.black));
                } else {
                    closed_group_radio_button.setTextColor(getResources().getColor(R.color.grey));
                }
            }
        });

        // Same behaviour as the anonymous listeners above, written as a lambda.
        opened_group_radio_button.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                opened_group_radio_button.setTextColor(getResources().getColor(R.color.black));
            } else {
                opened_group_radio_button.setTextColor(getResources().getColor(R.color.grey));
            }
        });
    }

    private void setResetCodeClickListener() {
        resetCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCode();
                Util.logKey(GroupSettingsActivity.this, "group_settings_resetgroupcode_button");
            }
        });
    }

    /**
     * Builds a confirm/cancel dialog whose message includes groupName. The button colours are set
     * after show(), because AlertDialog.getButton returns null until the dialog has been created.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.delete_group_dialog_title)
                .setMessage("Are you sure you want to delete " + groupName + " group")
                .setPositiveButton(getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteGroup();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.black));
        negativeButton.setTextColor(getResources().getColor(R.color.red));
    }

    /**
     * No progress indicator is shown during this call. On success it returns RESULT_OK with a
     * "group_deleted" extra so the launching screen can react, then it finishes. On failure the
     * screen stays open.
     */
    public void deleteGroup() {
        Call<DeleteGroupResponse> deleteGroupCall = MyApplication.getAPI(this).deleteGroup(groupID);
        deleteGroupCall.enqueue(new Callback<DeleteGroupResponse>() {
            @Override
            public void onFailure(Call<DeleteGroupResponse> call, Throwable t) {
                Toast.makeText(GroupSettingsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<DeleteGroupResponse> call, Response<DeleteGroupResponse> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    Toast.makeText(GroupSettingsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK, new Intent().putExtra("group_deleted", true));
                    finish();
                } else {
                    Toast.makeText(GroupSettingsActivity.this, Util.ErrorResponseParser.getStatusError(GroupSettingsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the blocking progress dialog and, on success, replaces the displayed group code with
     * the one in the response data. The screen stays open and the layout's visibility is left
     * unchanged.
     */
    public void resetCode() {
        mProgressUtil.showProgress();
        Call<ResetGroupCodeResponse> resetGroupCodeCall = MyApplication.getAPI(this).resetGroupCode(groupID);
        resetGroupCodeCall.enqueue(new Callback<ResetGroupCodeResponse>() {
            @Override
            public void onFailure(Call<ResetGroupCodeResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(GroupSettingsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ResetGroupCodeResponse> call, Response<ResetGroupCodeResponse> response) {
                mProgressUtil.hideProgress();
                if (response.isSuccessful() && response.body().isStatus()) {
                    groupCodeTextView.setText(response.body().getData().getCode());
                    Toast.makeText(GroupSettingsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GroupSettingsActivity.this, Util.ErrorResponseParser.getStatusError(GroupSettingsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The back arrow delegates to onBackPressed, so leaving this way sets no result.
     */
    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton("Group Settings");
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
