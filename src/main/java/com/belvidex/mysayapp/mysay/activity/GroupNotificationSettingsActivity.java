/*
 * Shows and edits one group's notification preferences. onCreate binds the views and reads the
 * admin flag and group id from the intent. Only when the group id is present does it fetch the
 * current settings. The response fills the switches, and only after that attaches their change
 * listeners. Each user toggle calls updateNotificationSetting, which sends the new value to the
 * server. If the server rejects it, the switch is flipped back while switchProgrammatically is
 * set, so the listener skips that revert instead of sending a second update.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.EditNotificationSettingResponse;
import com.belvidex.mysayapp.mysay.model.GetNotificationSettingResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupNotificationSettingsActivity extends BaseActivity {
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.notifications_layout)
    RelativeLayout notificationsLayout;
    @BindView(R.id.new_user_switch)
    Switch newUserSwitch;
    @BindView(R.id.new_question_switch)
    Switch newQuestionSwitch;
    @BindView(R.id.new_users_notifications_layout)
    RelativeLayout newUsersNotificationsLayout;
    /**
     * Decides whether the new-users row is shown; it stays false unless the intent carries
     * is_group_admin.
     */
    private boolean isAdmin;
    /**
     * Stays -1 until onCreate reads the group id extra; every update request sends whatever value
     * is stored here.
     */
    private int groupID = -1;
    private ProgressUtil mProgressUtil;
    /**
     * Set to true just before a revert; the listener that sees true flips it back to false instead
     * of sending a request, so each set covers exactly one listener call.
     */
    private boolean switchProgrammatically = false;


    /**
     * Shows the progress bar and hides the settings layout while the request runs; both callbacks
     * restore the views when it ends.
     */
    private void getNotificationsSettings(int group_id) {
        Call<GetNotificationSettingResponse> notificationSettingResponseCall = MyApplication.getAPI(this).getGroupNotificationSetting(group_id);
        progressBar.setVisibility(View.VISIBLE);
        notificationsLayout.setVisibility(View.GONE);
        notificationSettingResponseCall.enqueue(new Callback<GetNotificationSettingResponse>() {
            @Override
            public void onResponse(Call<GetNotificationSettingResponse> call, Response<GetNotificationSettingResponse> response) {
                // An HTTP success is not enough: the body's status flag must also be true before
                // the settings are applied.
                if (response.isSuccessful() && response.body().isStatus()) {
                    progressBar.setVisibility(View.GONE);
                    notificationsLayout.setVisibility(View.VISIBLE);

                    // Non-admins see only the new-questions switch; the new-users row is hidden,
                    // so that switch is never filled from the response.
                    if (!isAdmin) {
                        newUsersNotificationsLayout.setVisibility(View.GONE);
                        newQuestionSwitch.setChecked(response.body().getSettings().isNewQuestions());
                    } else {
                        newQuestionSwitch.setChecked(response.body().getSettings().isNewQuestions());
                        newUserSwitch.setChecked(response.body().getSettings().isNewUsers());
                    }

                    // Listeners are attached after the initial setChecked calls, so loading the
                    // stored values does not send updates back to the server.
                    newQuestionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Index 0 tells the update which switch to revert if the change fails.
                            if (!switchProgrammatically)
                                updateNotificationSetting("new_questions", isChecked, 0);
                            else
                                switchProgrammatically = !switchProgrammatically;
                        }
                    });

                    newUserSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Index 1 targets the new-users switch for a revert on failure.
                            if (!switchProgrammatically)
                                updateNotificationSetting("new_users", isChecked, 1);
                            else
                                switchProgrammatically = !switchProgrammatically;
                        }
                    });

                } else {
                    // On an error the settings layout stays hidden, so the screen shows only the
                    // toast built from errorBody.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(GroupNotificationSettingsActivity.this, Util.ErrorResponseParser.getStatusError(GroupNotificationSettingsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetNotificationSettingResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(GroupNotificationSettingsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one setting change, with on_off sent as 1 or 0. switch_index picks the switch to
     * revert on failure: 0 is new-questions and 1 is new-users. Any other value reverts nothing.
     */
    private void updateNotificationSetting(String setting, boolean on_off, final int switch_index) {
        mProgressUtil.showProgress();
        Call<EditNotificationSettingResponse> editNotificationSettingResponseCall = MyApplication.getAPI(this).editGroupNotificationSetting(groupID, MyApplication.userId, setting, on_off ? 1 : 0);
        try {
            editNotificationSettingResponseCall.enqueue(new Callback<EditNotificationSettingResponse>() {
                @Override
                public void onResponse(Call<EditNotificationSettingResponse> call, Response<EditNotificationSettingResponse> response) {
                    mProgressUtil.hideProgress();
                    if (response.isSuccessful() && response.body().isStatus()) {
                        Toast.makeText(GroupNotificationSettingsActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Example: the user turns new-questions on and the server rejects it. The
                        // flag becomes true and setChecked(false) fires the listener. The listener
                        // sees true, resets the flag to false and sends no request.
                        switchProgrammatically = true;
                        switch (switch_index) {
                            case 0:
                                newQuestionSwitch.setChecked(!newQuestionSwitch.isChecked());
                                break;
                            case 1:
                                newUserSwitch.setChecked(!newUserSwitch.isChecked());
                                break;
                        }
                        Toast.makeText(GroupNotificationSettingsActivity.this, Util.ErrorResponseParser.getStatusError(GroupNotificationSettingsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<EditNotificationSettingResponse> call, Throwable t) {
                    // A network failure reverts the toggled switch the same way a rejected
                    // response does.
                    mProgressUtil.hideProgress();
                    switchProgrammatically = true;
                    switch (switch_index) {
                        case 0:
                            newQuestionSwitch.setChecked(!newQuestionSwitch.isChecked());
                            break;
                        case 1:
                            newUserSwitch.setChecked(!newUserSwitch.isChecked());
                            break;
                    }
                    Toast.makeText(GroupNotificationSettingsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notification_settings);
        ButterKnife.bind(this);
        setHeader();
        // Created before any request is made, because updateNotificationSetting shows and hides it
        // from the switch listeners.
        mProgressUtil = ProgressUtil.newInstance(this);
        mProgressUtil.setCancelable(false);
        // Without a group id extra nothing is fetched and no listeners are attached, so toggling
        // the switches never sends an update.
        if (getIntent() != null) {
            // Must be read before the fetch starts, because the response handler uses isAdmin to
            // choose which switches to fill.
            if (getIntent().hasExtra("is_group_admin"))
                isAdmin = getIntent().getBooleanExtra("is_group_admin", false);
            if (getIntent().hasExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID")) {
                groupID = getIntent().getIntExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", -1);
                getNotificationsSettings(groupID);
                Util.logKey(this, "group_notifications_screen");
            }
        }
    }

    /**
     * Sets up the header with a back arrow and a centered title; tapping the arrow behaves like
     * the system back button.
     */
    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton("Notifications");
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
