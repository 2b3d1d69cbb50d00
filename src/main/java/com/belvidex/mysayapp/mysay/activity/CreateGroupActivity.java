/*
 * Runs a four-step group-creation wizard in a pager that cannot be swiped, with a step indicator
 * kept in line with the page, then sends the collected data to the server and shows the outcome in
 * an overlay fragment. The pages fill in one CreateGroupData object held here, which
 * submitCallToAPI reads. moveForward and moveBackward change the pager, the currentFragment index
 * and the indicator together. The indicator's click callbacks change only the pager and the index.
 * After a submit, the response callback picks showSuccess or showFailure, which configure the
 * overlay's text and buttons and make sure the progress reveal stays up for at least two seconds.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.CreateGroupViewPagerAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.fragment.SubmitRevealFragment;
import com.belvidex.mysayapp.mysay.model.CreateGroupData;
import com.belvidex.mysayapp.mysay.model.CreateGroupResponse;
import com.belvidex.mysayapp.mysay.ui.CustomProgressBar;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;
import com.belvidex.mysayapp.mysay.utils.Constants;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateGroupActivity extends BaseActivity implements CustomProgressBar.ClickedListener {

    /**
     * Index of the visible page, 0 to 3; moveForward and moveBackward switch on this value rather
     * than on the pager, so every page change must update it too.
     */
    private int currentFragment = 0;

    @BindView(R.id.header)
    MySayHeader header;

    @BindView(R.id.create_group_bottom_section_view_pager)
    UnSwipeAbleViewPager unSwipeAbleViewPager;


    /**
     * Replaced by reset, which builds a new adapter and therefore fresh page fragments.
     */
    public CreateGroupViewPagerAdapter createGroupViewPagerAdapter;

    @BindView(R.id.progress_bar_)
    CustomProgressBar customProgressBar;


    /**
     * Draft filled in by the pages and read by submitCallToAPI; initializeViewPager and reset each
     * replace it with a new empty instance.
     */
    public CreateGroupData createGroupData;
    /**
     * Overlay for submit progress and result; onBackPressed uses its visibility to decide whether
     * Back only closes it.
     */
    protected SubmitRevealFragment submitRevealFragment;


    /**
     * Using replace swaps out any fragment already in R.id.submit_layout; commit is asynchronous,
     * so the overlay may not be attached yet when this returns.
     */
    private void initializeSubmitRevealLayout() {
        submitRevealFragment = new SubmitRevealFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.submit_layout, submitRevealFragment).commit();

    }

    /**
     * Paging is disabled so steps change only from code, and the four labels match pages 0 to 3.
     * An offscreen limit of 4 keeps all four page fragments alive, so input on earlier steps
     * survives moving between them.
     */
    private void initializeViewPager() {
        createGroupData = new CreateGroupData();
        customProgressBar.init(this, getString(R.string.progressBarInfo), getString(R.string.progressBarSettings), getString(R.string.progressBarInvite),getString(R.string.progressBarPreview));
        customProgressBar.setLeftPadding();
        unSwipeAbleViewPager.setVisibility(View.VISIBLE);
        unSwipeAbleViewPager.setPagingEnabled(false);
        unSwipeAbleViewPager.setOffscreenPageLimit(4);
        createGroupViewPagerAdapter = new CreateGroupViewPagerAdapter(getSupportFragmentManager());
        unSwipeAbleViewPager.setAdapter(createGroupViewPagerAdapter);

    }

    /**
     * Goes back one page from pages 1 to 3 and moves the indicator back with it; on page 0 nothing
     * changes. For example, on page 2 it shows page 1 and sets the index to 1.
     */
    private void moveBackward() {
        switch (currentFragment) {
            case 1: {
                unSwipeAbleViewPager.setCurrentItem(0, true);
                currentFragment = 0;
                customProgressBar.moveBackward();
                break;
            }

            case 2: {
                unSwipeAbleViewPager.setCurrentItem(1, true);
                currentFragment = 1;
                customProgressBar.moveBackward();
                break;
            }

            case 3: {
                unSwipeAbleViewPager.setCurrentItem(2, true);
                currentFragment = 2;
                customProgressBar.moveBackward();
                break;
            }

        }
    }

    /**
     * The header arrow calls onBackPressed, so it gets the same overlay-then-step-then-leave
     * handling as the device Back key.
     */
    private void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.create_group));
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Finishes with RESULT_OK and refresh_groups=true so the caller can reload its list of groups;
     * the View groups buttons use this after both success and failure.
     */
    public void finishWithResultCode() {
        setResult(RESULT_OK, new Intent().putExtra("refresh_groups", true));
        finish();
    }

    /**
     * Advances one page from pages 0 to 2 together with the indicator; on page 3 a call does
     * nothing. It is public so the pages can move the wizard on.
     */
    public void moveForward() {
        switch (currentFragment) {
            case 0: {
                unSwipeAbleViewPager.setCurrentItem(1, true);
                currentFragment = 1;
                customProgressBar.moveForward();
                break;
            }

            case 1: {
                unSwipeAbleViewPager.setCurrentItem(2, true);
                currentFragment = 2;
                customProgressBar.moveForward();
                break;
            }

            case 2: {
                unSwipeAbleViewPager.setCurrentItem(3, true);
                currentFragment = 3;
                customProgressBar.moveForward();
                break;
            }

        }
    }

    /**
     * Order matters: an open overlay is closed first, otherwise a page other than the first steps
     * back, and only on page 0 does the activity leave. Any exception thrown here falls back to
     * the default Back.
     */
    @Override
    public void onBackPressed() {
        try {
            if (submitRevealFragment.isVisible()) {
                submitRevealFragment.reset();
            } else if (unSwipeAbleViewPager != null && unSwipeAbleViewPager.getCurrentItem() != 0) {
                moveBackward();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * ButterKnife.bind must run before setHeader and initializeViewPager, because both use the
     * bound views; the soft-input mode keeps the keyboard hidden when the first page appears.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);
        setHeader();
        initializeViewPager();
        initializeSubmitRevealLayout();
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * The invite step starts phone verification from this activity (request 800): the result goes
     * on to the step, which then moves on as if Next were tapped again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment the support manager holds receives the result, which includes the overlay
        // and all pager pages, since the offscreen limit keeps them attached.
        if (requestCode == Constants.PHONE_NUMBER_VERIFICATION_REQUEST) {
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Moves only the pager and the index; the indicator is not told here.
     */
    @Override
    public void onFirstClicked() {
        unSwipeAbleViewPager.setCurrentItem(0, true);
        currentFragment = 0;
    }

    @Override
    public void onSecondClicked() {
        unSwipeAbleViewPager.setCurrentItem(1, true);
        currentFragment = 1;

    }

    @Override
    public void onThirdClicked() {
        unSwipeAbleViewPager.setCurrentItem(2, true);
        currentFragment = 2;

    }

    /**
     * Starts a fresh group after a success: the new adapter creates new pages, the data object is
     * replaced and the indicator is re-initialised at the first step. An offscreen limit of 5
     * still covers all four pages. Any exception is swallowed, leaving the screen as it was.
     */
    public void reset() {
        try {
            createGroupViewPagerAdapter = new CreateGroupViewPagerAdapter(getSupportFragmentManager());
            unSwipeAbleViewPager.setAdapter(createGroupViewPagerAdapter);
            unSwipeAbleViewPager.setPagingEnabled(false);
            unSwipeAbleViewPager.setOffscreenPageLimit(5);
            unSwipeAbleViewPager.setCurrentItem(0);
            currentFragment = 0;
            createGroupData = new CreateGroupData();
            customProgressBar.init(this, getString(R.string.progressBarInfo), getString(R.string.progressBarSettings), getString(R.string.progressBarInvite),getString(R.string.progressBarPreview));
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the overlay after a failed submit. Try again resends with the same progress
     * settings, View groups finishes with the refresh result, and the back icon closes the overlay
     * so the wizard data can be edited.
     */
    public void showFailure(long time, String errorMessage, int progressBarJumps, int progressBarSpeed) {
        submitRevealFragment.setSubmittedText(errorMessage);
        submitRevealFragment.setButton1Text(getResources().getString(R.string.try_again));
        submitRevealFragment.setButton2Text(getResources().getString(R.string.view_groups));
        submitRevealFragment.setButton1OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCallToAPI(progressBarJumps, progressBarSpeed);
            }
        });
        submitRevealFragment.setButton2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResultCode();
            }
        });

        // time is the moment the submit started, so the finish view waits out the rest of two
        // seconds. For example, a reply after 700 ms gets a delay of 2000 - 700 = 1300 ms, while a
        // reply after 2500 ms is shown at once.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - time < 2000) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitRevealFragment.showFinish(false);
                    submitRevealFragment.showBackIcon();
                }
            }, 2000 - (currentTime - time));
        } else {
            submitRevealFragment.showFinish(false);
            submitRevealFragment.showBackIcon();
        }
        submitRevealFragment.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRevealFragment.reset();
            }
        });
    }

    /**
     * Uses the same two-second minimum as showFailure. New group clears both the overlay and the
     * wizard through reset, View groups finishes with the refresh extra, and the back icon
     * finishes with RESULT_OK without that extra.
     */
    public void showSuccess(long time, String message) {

        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - time < 2000) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitRevealFragment.showFinish(true);
                }
            }, 2000 - (currentTime - time));
        } else {
            submitRevealFragment.showFinish(true);
        }

        submitRevealFragment.setSubmittedText(message);
        submitRevealFragment.setButton1Text(getResources().getString(R.string.new_group));
        submitRevealFragment.setButton2Text(getResources().getString(R.string.view_groups));
        submitRevealFragment.setButton1OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRevealFragment.reset();
                reset();
            }
        });
        submitRevealFragment.setButton2OnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishWithResultCode();
            }
        });
        submitRevealFragment.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shows the progress overlay, then sends the draft in one createGroupV2 call. Flags become
     * numbers: private is 2 and public 1, anyone-can-ask is 1 or else 2, anyone-can-invite is 1 or
     * else 0. A null or empty picture is sent as "". The start time is captured first so that
     * showSuccess and showFailure can enforce their two-second minimum.
     */
    public void submitCallToAPI(final int progressBarJumps, final int progressBarSpeed) {
        submitRevealFragment.setSubmittingText(getResources().getString(R.string.creating_your_group));

        try {

            final long time = Calendar.getInstance().getTimeInMillis();
            submitRevealFragment.revealProgress(progressBarJumps, progressBarSpeed);
            MyApplication.getAPI(this).createGroupV2(MyApplication.userId,
                    createGroupData.getGroupName(),
                    createGroupData.isPrivate() ? 2 : 1,
                    createGroupData.isAnyoneCanAsk() ? 1 : 2,
                    !TextUtils.isEmpty(createGroupData.getGroupPicture()) ? createGroupData.getGroupPicture() : "",
                    createGroupData.getDescription(),
                    createGroupData.isAnyoneCanInvite() ? 1 : 0,
                    createGroupData.getGroupNumbersInvite()
            ).enqueue(new Callback<CreateGroupResponse>() {
                @Override
                public void onResponse(Call<CreateGroupResponse> call, Response<CreateGroupResponse> response) {
                    // A 2xx response with a body lets its status choose success or failure, both
                    // using the server's message. A non-2xx response or a missing body takes the
                    // message from the parsed error body, and a network failure in onFailure shows
                    // a fixed string.
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().isStatus()) {

                            showSuccess(time, response.body().getMessage());
                        } else {
                            showFailure(time, response.body().getMessage(), progressBarJumps, progressBarSpeed);
                        }
                    } else {

                        showFailure(time, Util.ErrorResponseParser.getStatusError(
                                CreateGroupActivity.this, response.errorBody()).getMessage(), progressBarJumps, progressBarSpeed);
                    }
                }

                @Override
                public void onFailure(Call<CreateGroupResponse> call, Throwable t) {
                    showFailure(time, getResources().getString(R.string.somethign_went_wrong), progressBarJumps, progressBarSpeed);
                }
            });
        } catch (Exception e) {

        }
        // Logged once per call, whether or not building the request threw.
        Util.logKey(this, "create_group_create_button");
    }
}
