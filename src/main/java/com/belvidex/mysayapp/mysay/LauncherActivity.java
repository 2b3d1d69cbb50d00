/*
 * Builds the home screen from extras that the start-up screens put on the launch intent: the tab
 * list, the micro app button, the two banners, the popups and a start link. onCreate binds the
 * views, then sets up the header, the pager with the bottom bar, and the banners. It starts
 * MilesManager, registers one receiver for ten local actions, fetches the invite-page texts, and
 * on a fresh start handles the start extras. Links are told apart by their first path segment and
 * either start another screen or select a tab. Question and topic ids meant for the vote tab are
 * parked in two fields that takePendingQuestionId and takePendingTopicId hand out once. onDestroy
 * undoes the receiver and the miles updates.
 */
package com.belvidex.mysayapp.mysay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.activity.AskQuestionActivity;
import com.belvidex.mysayapp.mysay.activity.DeepLinkActivity;
import com.belvidex.mysayapp.mysay.activity.GroupContainerActivity;
import com.belvidex.mysayapp.mysay.activity.MicroAppActivity;
import com.belvidex.mysayapp.mysay.activity.MyPointsActivity;
import com.belvidex.mysayapp.mysay.activity.MyQuestionsActivity;
import com.belvidex.mysayapp.mysay.activity.PopUpDialogActivity;
import com.belvidex.mysayapp.mysay.activity.RedeemCodeActivity;
import com.belvidex.mysayapp.mysay.activity.SelectCountryActivity;
import com.belvidex.mysayapp.mysay.activity.ShareReferralActivity;
import com.belvidex.mysayapp.mysay.adapters.LauncherViewPagerAdapter;
import com.belvidex.mysayapp.mysay.base.ScreenshotWatchingActivity;
import com.belvidex.mysayapp.mysay.cache.CONFIG;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.fragment.SettingsFragment;
import com.belvidex.mysayapp.mysay.fragment.VoteFragment;
import com.belvidex.mysayapp.mysay.interfaces.IBackPressedHandler;
import com.belvidex.mysayapp.mysay.model.Banner;
import com.belvidex.mysayapp.mysay.model.BottomBarDataObject;
import com.belvidex.mysayapp.mysay.model.Extras;
import com.belvidex.mysayapp.mysay.model.GeneralPopup;
import com.belvidex.mysayapp.mysay.model.GetStringResourcesResponse;
import com.belvidex.mysayapp.mysay.model.Microapp;
import com.belvidex.mysayapp.mysay.model.RemainingVotesBanner;
import com.belvidex.mysayapp.mysay.model.StringsResources;
import com.belvidex.mysayapp.mysay.model.UserProfileResponse;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.ui.BottomBar;
import com.belvidex.mysayapp.mysay.ui.BottomBarItem;
import com.belvidex.mysayapp.mysay.ui.MySayHeaderMain;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.ui.TopCountDownTimerBanner;
import com.belvidex.mysayapp.mysay.ui.TopRemainingVotesBanner;
import com.belvidex.mysayapp.mysay.ui.UnSwipeAbleViewPager;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.belvidex.mysayapp.mysay.utils.Util;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen. It shows the header with the points, the tabs of the bottom bar in a pager the
 * user cannot swipe, the two top banners, and the strips for the connection state and for sharing
 * a screenshot. It opens the link the app was started with (extra share_url) and the popups that
 * the start-up screens hand on, and follows the local broadcasts of the other screens.
 */
public class LauncherActivity extends ScreenshotWatchingActivity {

    /**
     * The tab another screen asks for in the GOTO broadcast.
     */
    public enum FRAGMENT {TRENDING, ANSWER}

    /**
     * Tab ids as the bar's BottomBarDataObject items carry them. setTabBadges walks them from
     * TRENDING_TAB to ASK_TAB and indexes its key array by id minus one, so they must stay
     * consecutive from 1.
     */
    private static final int TRENDING_TAB = 1;
    private static final int VOTE_TAB = 2;
    private static final int GROUPS_TAB = 3;
    private static final int SETTINGS_TAB = 4;
    private static final int ASK_TAB = 5;

    /**
     * One filter per action is registered with the same receiver. onLocalBroadcast switches on
     * these same strings, so an action added here without a case there is received but ignored.
     */
    private static final String[] ACTIONS = {"com.belvidex.mysayapp.mysay.action.GOTO", "open_pop_up",
            "app_badges_updated", "update_total_points", "update_total_points_from_silent_push",
            "send_internet_broadcast", "country_updated", "profile_pic_updated",
            "update_get_free_points_badge", "com.belvidex.mysayapp.mysay.action.QUESTION_ANSWERED"};

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until then.
     */
    @BindView(R.id.header)
    MySayHeaderMain header;
    @BindView(R.id.view_pager)
    UnSwipeAbleViewPager viewPager;
    @BindView(R.id.expanded_image)
    ImageView expandedImageView;
    @BindView(R.id.screenshot_share_relative_layout)
    RelativeLayout screenshotShareRelativeLayout;
    @BindView(R.id.internet_status_relative_layout)
    RelativeLayout internetStatusRelativeLayout;
    @BindView(R.id.internet_status_text)
    SizeAdjustingTextView internetStatusText;
    @BindView(R.id.bottom_bar_view)
    BottomBar bottomBar;
    @BindView(R.id.mirco_app_button)
    FrameLayout microAppButton;
    @BindView(R.id.microapp_img)
    ImageView microAppImage;
    @BindView(R.id.banner_count_down)
    TopCountDownTimerBanner topCountDownTimerBanner;
    @BindView(R.id.banner_remaining_votes)
    TopRemainingVotesBanner topRemainingVotesBanner;

    /**
     * Built in setTabs from the intent's tab list, which may be empty. onBackPressed and
     * onScreenshot check getCount() before asking it for the current fragment.
     */
    private LauncherViewPagerAdapter adapter;
    private MilesManager milesManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Used only to hide the "connection is back" strip after a delay. showInternetStatus clears it
     * on every status, so a pending hide never hides a newer "lost" strip.
     */
    private final Handler internetStatusHandler = new Handler();
    /**
     * What a link or another screen asked the vote tab to show. The vote tab takes each once.
     */
    private String pendingQuestionId;
    /**
     * Set only by a ti/{id} link; read once through takePendingTopicId.
     */
    private String pendingTopicId;

    /**
     * The icon beside a news poll's bar: a check from 50 percent up, a cross below (or without a
     * value).
     */
    public static int mapProgressToDrawable(Integer progress) {
        // For example 50 or 73 gives the check, 49 gives the cross, and null gives the cross.
        return progress != null && progress >= 50 ? R.drawable.check : R.drawable.cross;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Must run before setHeader, setTabs and setBanners, which all use bound views.
        ButterKnife.bind(this);

        setHeader();
        // setTabs creates the adapter that selectTab needs, so it runs before handleStartExtras
        // can open a link that switches tabs.
        setTabs();
        setBanners();

        // initializeMilesFromServer fetches the balance, and startReceivingUpdates is balanced by
        // stopReceivingUpdates in onDestroy.
        milesManager = new MilesManager(this, null);
        milesManager.initializeMilesFromServer();
        milesManager.startReceivingUpdates();

        // One receiver instance for all actions, so the single unregisterReceiver call in
        // onDestroy removes every filter.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLocalBroadcast(intent);
            }
        };
        for (String action : ACTIONS) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter(action));
        }

        // Runs on every create, recreation included, unlike the start extras below.
        getStringResources();
        // A screen recreated after a configuration change does not open the link and popups again.
        if (savedInstanceState == null)
            handleStartExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored balance, so a change made while another screen was in front shows on
        // return.
        showPoints();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no broadcast reaches views that are being torn
        // down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        milesManager.stopReceivingUpdates();
        super.onDestroy();
    }

    /**
     * The tab on screen may take the back press (IBackPressedHandler); otherwise the screen closes.
     */
    @Override
    public void onBackPressed() {
        // With an empty tab list no fragment is asked for and the press goes straight to the
        // default handling.
        Fragment current = adapter.getCount() > 0 ? adapter.getItem(viewPager.getCurrentItem()) : null;
        if (current instanceof IBackPressedHandler && ((IBackPressedHandler) current).handleBackPress())
            return;
        super.onBackPressed();
    }

    /**
     * An account moved onto this install (ImportRecoverAccountActivity, started by the settings tab
     * for REQUEST_OPEN_SETTINGS): its profile is stored as after a country is chosen and the settings tab is told.
     * When the import screen closed on the push before it could say so (show_dialog), this says it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled import, is ignored here.
        if (requestCode != SettingsFragment.REQUEST_OPEN_SETTINGS || resultCode != RESULT_OK)
            return;
        // The profile call runs in the background while the dialog below shows at once without
        // waiting. A failed call is dropped and nothing is stored or broadcast.
        MyApplication.getAPI(this).getUserProfile().enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.isSuccessful() && response.body().isStatus()) {
                    SelectCountryActivity.saveProfile(response.body());
                    // The settings tab listens for this action to refresh the profile it shows.
                    LocalBroadcastManager.getInstance(LauncherActivity.this)
                            .sendBroadcast(new Intent("account_transfered_refresh_profile_update"));
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
            }
        });
        // The flag is read only on RESULT_OK, so a cancelled import never shows the dialog.
        if (data != null && data.getBooleanExtra("show_dialog", false))
            new AlertDialog.Builder(this).setTitle(R.string.congrats).setMessage(R.string.account_successfully_imported)
                    .setPositiveButton(R.string.continue_import, null).show();
    }

    /**
     * Shows the vote tab. A non-empty id is kept for the vote tab to open that question.
     */
    public void switchToAnswers(String questionId) {
        // An empty or null id keeps whatever id was parked before and only switches the tab.
        if (!TextUtils.isEmpty(questionId))
            pendingQuestionId = questionId;
        selectTab(VOTE_TAB);
    }

    /**
     * The question id a link asked for (switchToAnswers), or null; cleared once read.
     */
    public String takePendingQuestionId() {
        // Read-and-clear, so a question from one link is opened once even if the vote tab asks
        // again later.
        String id = pendingQuestionId;
        pendingQuestionId = null;
        return id;
    }

    /**
     * The topic id a topic link asked for, or null; cleared once read.
     */
    public String takePendingTopicId() {
        String id = pendingTopicId;
        pendingTopicId = null;
        return id;
    }

    /**
     * Offers to share the question after a screenshot of it; may be called from any thread.
     */
    public void showShareView(DynamicQuestion question) {
        // Posted to the UI thread because the caller may be on another thread.
        runOnUiThread(new LauncherScreenshotRunnable(this, question));
    }

    /**
     * A screenshot taken while the vote tab shows a question offers the question shown first.
     */
    @Override
    protected void onScreenshot() {
        // The current fragment is read on the UI thread, where the pager and adapter are touched.
        // When no tab is shown, another tab is on screen, or the vote tab shows no question, the
        // screenshot is ignored.
        runOnUiThread(() -> {
            Fragment current = adapter.getCount() > 0 ? adapter.getItem(viewPager.getCurrentItem()) : null;
            DynamicQuestion question = current instanceof VoteFragment ? ((VoteFragment) current).getFirstShownQuestion() : null;
            if (question != null)
                showShareView(question);
        });
    }

    private void setHeader() {
        header.showAskButton();
        // The start button of the header opens the ask screen.
        header.setStartClickListener(v -> startActivity(new Intent(this, AskQuestionActivity.class)));
        header.setCenterButton(getString(R.string.app_name));
        // Starts from the stored balance; onResume and the points broadcasts refresh it later.
        header.showPointsLayout(String.valueOf(MilesManager.getMiles(this)));
        header.setPointsClickListener(v -> startActivity(new Intent(this, MyPointsActivity.class)));
    }

    private void showPoints() {
        header.setPoints(String.valueOf(MilesManager.getMiles(this)));
    }

    private void setTabs() {
        // A missing extra gives an empty bar, an empty pager and no selected tab.
        ArrayList<BottomBarDataObject> tabs = getIntent().getParcelableArrayListExtra("bottom_bar_elements");
        if (tabs == null)
            tabs = new ArrayList<>();
        // micro_app_presence controls both the bar's layout and the floating micro app button.
        boolean microAppPresence = getIntent().getBooleanExtra("micro_app_presence", false);

        adapter = new LauncherViewPagerAdapter(getSupportFragmentManager(), tabs);
        // Swiping is off, so the tab changes only through the bottom bar or selectTab.
        viewPager.setPagingEnabled(false);
        // Every tab stays alive, so switching tabs keeps what each one shows.
        viewPager.setOffscreenPageLimit(Math.max(1, tabs.size()));
        viewPager.setAdapter(adapter);

        bottomBar.initializeItems(tabs, microAppPresence);
        bottomBar.microAppPresent(microAppPresence);
        bottomBar.setTabClickedListener(this::selectTab);
        microAppButton.setVisibility(microAppPresence ? View.VISIBLE : View.GONE);
        // Read once here; the click listener passes this same object to the micro app screen on
        // every tap.
        Microapp microApp = getIntent().getParcelableExtra("micro_app");
        microAppButton.setOnClickListener(v -> MicroAppActivity.start(this, microApp));

        // The first listed tab is selected by its id, so the pager index and the bar's highlight
        // both follow from selectTab.
        if (tabs.size() > 0)
            selectTab(tabs.get(0).getId());
    }

    /**
     * Shows the tab with this id (1 trending, 2 vote, 3 groups, 4 settings, 5 ask, others web);
     * nothing happens when the bar has no such tab.
     */
    private void selectTab(int tabId) {
        // getIndexForId maps a tab id to its pager position, or -1. For example redirect/groups
        // when the bar has no tab 3 does nothing.
        int index = adapter.getIndexForId(tabId);
        if (index == -1)
            return;
        // false jumps straight to the page without the slide animation.
        viewPager.setCurrentItem(index, false);
        // The bar is told the id, not the index, so its highlight matches the tab chosen by id.
        bottomBar.setActiveTab(tabId);
    }

    private void setBanners() {
        // Each banner is shown and initialised only when its extra is present, and hidden
        // otherwise.
        Banner banner = (Banner) getIntent().getSerializableExtra("banner");
        if (banner != null) {
            topCountDownTimerBanner.setVisibility(View.VISIBLE);
            topCountDownTimerBanner.init(banner);
        } else {
            topCountDownTimerBanner.setVisibility(View.GONE);
        }
        RemainingVotesBanner remainingVotesBanner = (RemainingVotesBanner) getIntent().getSerializableExtra("remaining_votes_banner");
        if (remainingVotesBanner != null) {
            topRemainingVotesBanner.setVisibility(View.VISIBLE);
            topRemainingVotesBanner.init(remainingVotesBanner);
        } else {
            topRemainingVotesBanner.setVisibility(View.GONE);
        }
    }

    /**
     * The count-down popup, the app status popup and the link. A referral link goes to the redeem
     * screen with the app status extras, which shows their popup there. With invalid_deep_link the
     * link is not opened; the app status extras then hold the popup that says so.
     */
    private void handleStartExtras() {
        Intent intent = getIntent();
        // The count-down popup is passed on unchanged to its own dialog screen.
        if (intent.hasExtra("popup")) {
            startActivity(new Intent(this, PopUpDialogActivity.class).putExtra("popup", intent.getSerializableExtra("popup")));
        }
        Extras extras = (Extras) intent.getSerializableExtra("app_status_extras");
        String shareUrl = intent.getStringExtra("share_url");
        // When invalid_deep_link is true, neither the referral branch nor openLink runs, but the
        // general popup still shows.
        boolean invalidDeepLink = intent.getBooleanExtra("invalid_deep_link", false);

        // The referral check comes first and returns, so the general popup and openLink are
        // skipped; the redeem screen receives the extras instead. A link whose path is
        // referralCode/ABC123 sends the referral code "ABC123", the text after the last '/'.
        if (!invalidDeepLink && !TextUtils.isEmpty(shareUrl) && "referralCode".equals(firstSegment(shareUrl))) {
            Intent redeem = new Intent(this, RedeemCodeActivity.class)
                    .putExtra("referral_code", shareUrl.substring(shareUrl.lastIndexOf("/") + 1));
            if (extras != null)
                redeem.putExtra("app_status_extras", extras);
            startActivity(redeem);
            return;
        }
        // The general popup starts before the link's screen, so both can open, with the link's
        // screen started last.
        if (extras != null)
            showGeneralPopup(extras.getGeneralPopup());
        if (!invalidDeepLink && !TextUtils.isEmpty(shareUrl))
            openLink(shareUrl);
    }

    /**
     * Only the "popup" type is shown, on the won-points screen.
     */
    private void showGeneralPopup(GeneralPopup popup) {
        // A null popup or any type other than "popup" shows nothing.
        if (popup == null || !"popup".equals(popup.getType()))
            return;
        Util.startWonPointsActivity(this, popup.getBackgroundImage(), popup.getTitle(), popup.getDescription(),
                popup.getValue(), popup.getButton_text(), popup.getSup(), popup.getCallback(),
                popup.getDisclaimer(), popup.getRedirect());
    }

    /**
     * Link forms, told apart by the first path segment whatever the host (the id is the text after
     * the last '/'): gi/{group id}/{code}[/{hash}], gq/{group id}/{question id}, invite,
     * redirect/{tab}, myq/{id}, q/{id}, viewstats-{id}.html, ti/{id}, ma/{id}/..., and links on
     * the rewards host.
     */
    private void openLink(String url) {
        // The path segments are used by gi and gq. id is the raw text after the last '/'; for
        // q/123 it is "123", and for gi/45/CODE the segments are gi, 45 and CODE.
        List<String> parts = Uri.parse(url).getPathSegments();
        String first = firstSegment(url);
        String id = url.substring(url.lastIndexOf("/") + 1);
        // Both conditions must hold: the link starts with the configured rewards link or the
        // second fixed prefix, and it contains "rewards" somewhere.
        if ((url.startsWith(CONFIG.SHARE_REWARDS_LINK) || url.startsWith("https://rewards.sampleapp.example/")) && url.contains("rewards")) {
            startActivity(new Intent(this, MyPointsActivity.class).putExtra("rewards_share_link", url));
        } else if (first.startsWith("viewstats-")) {
            String cleaned = id.replace(".html", "");
            startActivity(new Intent(this, DeepLinkActivity.class)
                    .putExtra("question_id", cleaned.substring(cleaned.lastIndexOf('-') + 1)));
        } else {
            // first is never null ("" when the link has no path), so the switch is always reached.
            // Unknown segments, and links with no path, open nothing.
            switch (first) {
                case "gi":
                    // Fewer than three segments means there is no code, as in gi/45.
                    if (parts.size() < 3) {
                        Toast.makeText(this, R.string.invalid_url, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The fourth segment, when present, is the hash that selects the
                    // three-argument check.
                    checkGroupInvitation(parts.get(1), parts.get(2), parts.size() > 3 ? parts.get(3) : null);
                    break;
                case "gq":
                    // A group id that is not a number (gq/abc) throws NumberFormatException, and a
                    // bare gq throws IndexOutOfBoundsException on parts.get(1). Both are
                    // RuntimeExceptions caught below and turned into a toast.
                    try {
                        Intent intent = new Intent(this, GroupContainerActivity.class);
                        // Put as an int, which GroupContainerActivity reads with getIntExtra.
                        intent.putExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", Integer.parseInt(parts.get(1)));
                        if (parts.size() > 2)
                            intent.putExtra("question_id", parts.get(2));
                        startActivity(intent);
                    } catch (RuntimeException e) {
                        Toast.makeText(this, R.string.invalid_url, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "invite":
                    startActivity(new Intent(this, ShareReferralActivity.class));
                    break;
                case "redirect":
                    openRedirect(id);
                    break;
                case "myq":
                    startActivity(new Intent(this, MyQuestionsActivity.class).putExtra("question_id", id));
                    break;
                case "q":
                    // Parks the id for the vote tab and switches to it.
                    switchToAnswers(id);
                    break;
                case "ti":
                    // Unlike q, this sets the id even when it is empty, then switches to the vote
                    // tab.
                    pendingTopicId = id;
                    selectTab(VOTE_TAB);
                    break;
                case "ma":
                    // The whole link is handed on, not just the id.
                    startActivity(new Intent(this, MicroAppActivity.class).putExtra("link", url));
                    break;
            }
        }
    }

    private String firstSegment(String url) {
        List<String> parts = Uri.parse(url).getPathSegments();
        // Returns "" rather than null, so callers can switch on the result or call startsWith
        // without a null check.
        return parts.isEmpty() ? "" : parts.get(0);
    }

    /**
     * redirect/{name}: a tab by name, or the invite screen.
     */
    private void openRedirect(String name) {
        // name is the text after the last '/', so redirect/groups selects tab 3. Unknown names do
        // nothing, and a tab missing from the bar is ignored by selectTab.
        switch (name) {
            case "trending":
                selectTab(TRENDING_TAB);
                break;
            case "vote":
                selectTab(VOTE_TAB);
                break;
            case "groups":
                selectTab(GROUPS_TAB);
                break;
            case "settings":
                selectTab(SETTINGS_TAB);
                break;
            case "ask":
                selectTab(ASK_TAB);
                break;
            case "invite":
                startActivity(new Intent(this, ShareReferralActivity.class));
                break;
        }
    }

    /**
     * Opens the join sheet with its progress showing and checks the code; GroupInvitationCallback
     * fills in the group or the server's message, and its listeners join and open the group.
     */
    private void checkGroupInvitation(String groupId, String code, String hash) {
        // The sheet is built in code. Only the progress row is visible at first;
        // GroupInvitationCallback receives every part it may show or hide.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        content.setPadding(dp(16), dp(16), dp(16), dp(16));

        RelativeLayout groupInfoLayout = new RelativeLayout(this);
        ImageView pictureView = new ImageView(this);
        pictureView.setImageResource(R.drawable.group_icon_placeholder);
        RelativeLayout.LayoutParams pictureParams = new RelativeLayout.LayoutParams(dp(64), dp(64));
        pictureParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        groupInfoLayout.addView(pictureView, pictureParams);

        RelativeLayout groupDetailsLayout = new RelativeLayout(this);
        LinearLayout texts = new LinearLayout(this);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView nameText = text(18, R.color.black_87);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        TextView descriptionText = text(14, R.color.grey);
        texts.addView(nameText);
        texts.addView(descriptionText);
        groupDetailsLayout.addView(texts, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView messageText = text(16, R.color.black_87);

        RelativeLayout progressLayout = new RelativeLayout(this);
        LinearLayout progressRow = new LinearLayout(this);
        progressRow.setGravity(Gravity.CENTER);
        progressRow.addView(new ProgressBar(this), new LinearLayout.LayoutParams(dp(32), dp(32)));
        TextView statusText = text(14, R.color.black_87);
        statusText.setText(R.string.checking_code);
        progressRow.addView(statusText);
        progressLayout.addView(progressRow, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout joinLayout = new RelativeLayout(this);
        // Cancel and join sit at the two ends of one row; close is centred in the same row and
        // starts hidden.
        TextView cancelButton = button(R.string.cancel, R.color.grey);
        TextView joinButton = button(R.string.join, R.color.primary);
        TextView closeButton = button(R.string.close, R.color.primary);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        RelativeLayout.LayoutParams joinParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        joinParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        joinLayout.addView(cancelButton, cancelParams);
        joinLayout.addView(joinButton, joinParams);
        joinLayout.addView(closeButton, closeParams);
        closeButton.setVisibility(View.GONE);

        // Children are added in this order, each 8dp below the one before: picture, name and
        // description, message, progress, buttons.
        for (View view : new View[]{groupInfoLayout, groupDetailsLayout, messageText, progressLayout, joinLayout}) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(8);
            content.addView(view, params);
        }
        // Hidden only after they were added, so the sheet shows just the "checking code" row while
        // the call runs.
        groupInfoLayout.setVisibility(View.GONE);
        groupDetailsLayout.setVisibility(View.GONE);
        joinLayout.setVisibility(View.GONE);
        messageText.setVisibility(View.GONE);
        dialog.setContentView(content);
        dialog.show();

        GroupInvitationCallback callback = new GroupInvitationCallback(this, groupInfoLayout, groupDetailsLayout,
                joinLayout, closeButton, nameText, descriptionText, pictureView, cancelButton, dialog, joinButton,
                messageText, progressLayout, statusText, groupId, code);
        // The two-argument call is used when the link had no hash segment.
        if (hash == null)
            MyApplication.getAPI(this).checkInvitationCode(groupId, code).enqueue(callback);
        else
            MyApplication.getAPI(this).checkInvitationCode(groupId, code, hash).enqueue(callback);
    }

    private TextView text(int sp, int color) {
        TextView textView = new TextView(this);
        // setTextSize with a bare number uses sp units, while the padding is converted from dp.
        textView.setTextSize(sp);
        textView.setTextColor(ContextCompat.getColor(this, color));
        textView.setPadding(dp(8), dp(4), dp(8), dp(4));
        return textView;
    }

    private TextView button(int title, int color) {
        // A button is a bold text with larger padding, so its text size is always 16sp.
        TextView textView = text(16, color);
        textView.setText(title);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(dp(16), dp(12), dp(16), dp(12));
        return textView;
    }

    private int dp(int dp) {
        // Converts dp to pixels, rounded: at density 2.0, 16 gives 32 px, and at density 1.5, 16
        // gives 24 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private void onLocalBroadcast(Intent intent) {
        // Only the registered actions reach this receiver, so the action matches one of the cases
        // below.
        switch (intent.getAction()) {
            case "com.belvidex.mysayapp.mysay.action.GOTO":
                // A missing or unmatched FRAGMENT value changes no tab.
                FRAGMENT fragment = (FRAGMENT) intent.getSerializableExtra("com.belvidex.mysayapp.mysay.extra.FRAGMENT");
                if (fragment == FRAGMENT.ANSWER)
                    selectTab(VOTE_TAB);
                else if (fragment == FRAGMENT.TRENDING)
                    selectTab(TRENDING_TAB);
                break;
            case "open_pop_up":
                // The broadcast carries the same fields as a general popup, under these extra
                // keys, for the won-points screen.
                Util.startWonPointsActivity(this, intent.getStringExtra("image_url"), intent.getStringExtra("title_url"),
                        intent.getStringExtra("content_url"), intent.getStringExtra("value_url"),
                        intent.getStringExtra("button_url"), intent.getStringExtra("sup_url"),
                        intent.getStringExtra("callback_url"), intent.getStringExtra("disclaimer_text"),
                        intent.getStringExtra("redirect"));
                break;
            case "app_badges_updated":
                // ask_count is shown on the header's badge and again on the ask tab by
                // setTabBadges.
                header.setRedBadge(intent.getStringExtra("ask_count"));
                setTabBadges(intent);
                break;
            case "update_total_points":
            case "update_total_points_from_silent_push":
                // MilesManager (registered first) has already stored a pushed balance.
                showPoints();
                break;
            case "send_internet_broadcast":
                // A missing extra gives -1, which hides the strip.
                showInternetStatus(intent.getIntExtra("internet_status", -1));
                break;
            case "country_updated":
                // A new country re-fetches the balance and the invite-page texts.
                milesManager.initializeMilesFromServer();
                getStringResources();
                break;
            case "profile_pic_updated":
                bottomBar.updateProfilePic();
                break;
            case "update_get_free_points_badge":
                bottomBar.updateGetFreePointsBadge();
                break;
            case "com.belvidex.mysayapp.mysay.action.QUESTION_ANSWERED":
                // The banner is updated only while it is visible and still counting.
                if (topRemainingVotesBanner.getVisibility() == View.VISIBLE && topRemainingVotesBanner.isStillUpdating())
                    topRemainingVotesBanner.updateBanner();
                break;
        }
    }

    /**
     * The counts of a badges push on the tabs with ids 1 to 5; an absent or unreadable count is 0.
     */
    private void setTabBadges(Intent intent) {
        // counts[tabId - 1] pairs tab 1 with trending_count and so on, up to tab 5 with ask_count.
        // Each tab is looked up by a view id equal to its tab id.
        String[] counts = {"trending_count", "questions_count", "group_questions_count", "settings_count", "ask_count"};
        for (int tabId = TRENDING_TAB; tabId <= ASK_TAB; tabId++) {
            View tab = bottomBar.findViewById(tabId);
            if (tab instanceof BottomBarItem) {
                int count;
                try {
                    // " 3 " gives 3. A missing extra makes trim throw on null and "x" throws
                    // NumberFormatException; both land in the catch and give 0.
                    count = Integer.parseInt(intent.getStringExtra(counts[tabId - 1]).trim());
                } catch (RuntimeException e) {
                    count = 0;
                }
                ((BottomBarItem) tab).setCount(count);
            }
        }
    }

    /**
     * 0 the connection was lost, 2 it is back (shown for a second), anything else hides the strip.
     */
    private void showInternetStatus(int status) {
        // Drops a pending hide, so a "lost" status that arrives within the second after "back"
        // stays on screen.
        internetStatusHandler.removeCallbacksAndMessages(null);
        switch (status) {
            case 0:
                internetStatusRelativeLayout.setVisibility(View.VISIBLE);
                internetStatusRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
                internetStatusText.setText(R.string.network_connection_lost);
                break;
            case 2:
                internetStatusRelativeLayout.setVisibility(View.VISIBLE);
                internetStatusRelativeLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
                internetStatusText.setText(R.string.connection_is_back);
                // Hides the green strip after 1000 ms unless another status clears this first.
                internetStatusHandler.postDelayed(() -> internetStatusRelativeLayout.setVisibility(View.GONE), 1000);
                break;
            default:
                internetStatusRelativeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The invite page texts of the server, kept for ShareReferralActivity.
     */
    private void getStringResources() {
        // A failed call, or an incomplete response, leaves the texts stored earlier unchanged.
        MyApplication.getAPI(this).getStringResources().enqueue(new Callback<GetStringResourcesResponse>() {
            @Override
            public void onResponse(Call<GetStringResourcesResponse> call, Response<GetStringResourcesResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isStatus() && response.body().getStrings() != null) {
                    StringsResources strings = response.body().getStrings();
                    DataStore.StringResources.setGetFreePointsTitleText(strings.getInvitePageTitle());
                    DataStore.StringResources.setGetFreePointsBodyText(strings.getInvitePageBody());
                    DataStore.StringResources.setGetFreePointsButtonText(strings.getInvitePageButtonText());
                    DataStore.StringResources.setGetFreePointsDisclaimerText(strings.getInvitePageDisclaimer());
                }
            }

            @Override
            public void onFailure(Call<GetStringResourcesResponse> call, Throwable t) {
            }
        });
    }
}
