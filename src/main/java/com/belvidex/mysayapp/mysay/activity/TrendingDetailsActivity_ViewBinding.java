/*
 * Connects the views of a TrendingDetailsActivity layout to the activity's view fields, and later
 * releases them. A constructor looks up each id in one root view, either the window's decor view
 * or one the caller supplies, and writes each result straight into the matching field. unbind then
 * clears the stored target and sets every one of those fields back to null. Binding has to happen
 * after the layout is in place, because every lookup is required and throws if its id is absent.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

/**
 * Writes directly into the activity's fields, so each bound field must be reachable from this
 * package rather than private.
 */
public class TrendingDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity that was bound until unbind runs; a null value marks the bindings as
     * cleared, so an instance can be unbound only once.
     */
    private TrendingDetailsActivity target;

    /**
     * Uses the activity's window decor view as the search root, so the views must already be in
     * that window's hierarchy when this runs.
     */
    @UiThread
    public TrendingDetailsActivity_ViewBinding(TrendingDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Searches source for the ids one after another. The first id that is missing, or whose view
     * has an unexpected class, throws. The fields before it stay assigned and the rest stay
     * untouched.
     */
    @UiThread
    public TrendingDetailsActivity_ViewBinding(TrendingDetailsActivity target, View source) {
        this.target = target;

        // Typed lookups check the found view against the given class; the quoted text names the
        // field in the exception message when a lookup fails.
        target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
        target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
        // Plain lookups like this one accept any View, so the activity can rely only on View
        // methods for these fields.
        target.buttonsLayout = Utils.findRequiredView(source, R.id.buttons, "field 'buttonsLayout'");
        target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", android.widget.ProgressBar.class);
        target.progressImage = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'progressImage'", android.widget.ImageView.class);
        target.agreeImage = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'agreeImage'", android.widget.ImageView.class);
        target.disagreeImage = Utils.findRequiredViewAsType(source, R.id.btn_disagree, "field 'disagreeImage'", android.widget.ImageView.class);
        target.agreeCount = Utils.findRequiredViewAsType(source, R.id.agree_count, "field 'agreeCount'", TextView.class);
        target.disagreeCount = Utils.findRequiredViewAsType(source, R.id.disagree_count, "field 'disagreeCount'", TextView.class);
        target.commentsProgress = Utils.findRequiredView(source, R.id.comments_progress, "field 'commentsProgress'");
        target.noComments = Utils.findRequiredView(source, R.id.no_comments, "field 'noComments'");
        target.commentsList = Utils.findRequiredViewAsType(source, R.id.comments_list, "field 'commentsList'", RecyclerView.class);
        target.commentsInput = Utils.findRequiredViewAsType(source, R.id.comments_text_input, "field 'commentsInput'", android.widget.EditText.class);
        target.sendCommentButton = Utils.findRequiredView(source, R.id.button_send_comment, "field 'sendCommentButton'");
        target.commentsSection = Utils.findRequiredViewAsType(source, R.id.news_item_comments_layout, "field 'commentsSection'", RelativeLayout.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        target.commentsTextSection = Utils.findRequiredView(source, R.id.text_section, "field 'commentsTextSection'");
        target.topSection = Utils.findRequiredView(source, R.id.top_section, "field 'topSection'");
        target.root = Utils.findRequiredView(source, R.id.news_item_root, "field 'root'");
        target.detailsProgress = Utils.findRequiredView(source, R.id.details_loading_progress, "field 'detailsProgress'");
        target.detailsSection = Utils.findRequiredView(source, R.id.details_section, "field 'detailsSection'");
        target.detailsTabLayout = Utils.findRequiredViewAsType(source, R.id.details_tab_layout, "field 'detailsTabLayout'", TabLayout.class);
        target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", RelativeLayout.class);
        target.commentClickInterceptor = Utils.findRequiredView(source, R.id.interceptor_comment_click, "field 'commentClickInterceptor'");
        target.shareClickInterceptor = Utils.findRequiredView(source, R.id.interceptor_share_click, "field 'shareClickInterceptor'");
        target.thumbDownClickInterceptor = Utils.findRequiredView(source, R.id.interceptor_thumbdown_click, "field 'thumbDownClickInterceptor'");
        target.thumbUpClickInterceptor = Utils.findRequiredView(source, R.id.interceptor_thumbup_click, "field 'thumbUpClickInterceptor'");
        target.interceptorVoteClick = Utils.findRequiredView(source, R.id.interceptor_vote_click, "field 'interceptorVoteClick'");
        target.pollerName = Utils.findRequiredViewAsType(source, R.id.poller_name, "field 'pollerName'", TextView.class);
        target.pollerIcon = Utils.findRequiredViewAsType(source, R.id.poller_icon, "field 'pollerIcon'", android.widget.ImageView.class);
        target.poller = Utils.findRequiredView(source, R.id.poller, "field 'poller'");
        // The header is checked against the app's own MySayHeader class, so a layout with a
        // different view under this id fails here.
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
        target.screenshotShareRelativeLayout = Utils.findRequiredViewAsType(source, R.id.screenshot_share_relative_layout, "field 'screenshotShareRelativeLayout'", RelativeLayout.class);
    }

    /**
     * Its annotations require the UI thread and require subclasses that override it to call this
     * version; a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        TrendingDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that a repeat call sees null and throws
        // instead of touching the activity again.
        this.target = null;

        // Nulling each bound field drops the activity's references to its views, so code that
        // reads these fields afterwards gets null.
        target.thumbnail = null;
        target.date = null;
        target.buttonsLayout = null;
        target.category = null;
        target.title = null;
        target.percentage = null;
        target.progress = null;
        target.progressImage = null;
        target.agreeImage = null;
        target.disagreeImage = null;
        target.agreeCount = null;
        target.disagreeCount = null;
        target.commentsProgress = null;
        target.noComments = null;
        target.commentsList = null;
        target.commentsInput = null;
        target.sendCommentButton = null;
        target.commentsSection = null;
        target.commentCount = null;
        target.commentsTextSection = null;
        target.topSection = null;
        target.root = null;
        target.detailsProgress = null;
        target.detailsSection = null;
        target.detailsTabLayout = null;
        target.slider = null;
        target.commentClickInterceptor = null;
        target.shareClickInterceptor = null;
        target.thumbDownClickInterceptor = null;
        target.thumbUpClickInterceptor = null;
        target.interceptorVoteClick = null;
        target.pollerName = null;
        target.pollerIcon = null;
        target.poller = null;
        target.header = null;
        target.screenshotShareRelativeLayout = null;
    }
}
