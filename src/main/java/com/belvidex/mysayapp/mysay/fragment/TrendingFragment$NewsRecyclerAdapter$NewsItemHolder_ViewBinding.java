/*
 * Looks up every view of a news row by id inside the inflated row and stores it in the matching
 * NewsItemHolder field, and unbind sets all of them back to null. The holder's constructor
 * attaches listeners to the interceptor views and topSection right after super(itemView), and
 * populate writes to the rest. These fields must therefore be filled before either runs.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;

public class TrendingFragment$NewsRecyclerAdapter$NewsItemHolder_ViewBinding implements Unbinder {
  private TrendingFragment.NewsRecyclerAdapter.NewsItemHolder target;

  @UiThread
  public TrendingFragment$NewsRecyclerAdapter$NewsItemHolder_ViewBinding(
      TrendingFragment.NewsRecyclerAdapter.NewsItemHolder target, View source) {
    // target is kept only so that unbind can later clear the same holder.
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.category = Utils.findRequiredViewAsType(source, R.id.category, "field 'category'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.percentage = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'percentage'", TextView.class);
    // root, topSection, the three interceptors and fakeProgress are fetched as plain View with no
    // type check; the others are checked against the listed widget class and, like any missing id,
    // fail with an error naming the quoted field.
    target.root = Utils.findRequiredView(source, R.id.news_item_root, "field 'root'");
    target.agreeCount = Utils.findRequiredViewAsType(source, R.id.agree_count, "field 'agreeCount'", TextView.class);
    target.disagreeCount = Utils.findRequiredViewAsType(source, R.id.disagree_count, "field 'disagreeCount'", TextView.class);
    target.agreeImage = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'agreeImage'", ImageView.class);
    target.disagreeImage = Utils.findRequiredViewAsType(source, R.id.btn_disagree, "field 'disagreeImage'", ImageView.class);
    target.topSection = Utils.findRequiredView(source, R.id.top_section, "field 'topSection'");
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.progressImage = Utils.findRequiredViewAsType(source, R.id.img_progress, "field 'progressImage'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.voteClickInterceptor = Utils.findRequiredView(source, R.id.interceptor_vote_click, "field 'voteClickInterceptor'");
    target.commentClickInterceptor = Utils.findRequiredView(source, R.id.interceptor_comment_click, "field 'commentClickInterceptor'");
    target.shareClickInterceptor = Utils.findRequiredView(source, R.id.interceptor_share_click, "field 'shareClickInterceptor'");
    target.fakeProgress = Utils.findRequiredView(source, R.id.fake_progress, "field 'fakeProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingFragment.NewsRecyclerAdapter.NewsItemHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException; target is
    // cleared before the fields, so one binding cannot be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.date = null;
    target.category = null;
    target.title = null;
    target.percentage = null;
    target.root = null;
    target.agreeCount = null;
    target.disagreeCount = null;
    target.agreeImage = null;
    target.disagreeImage = null;
    target.topSection = null;
    target.commentCount = null;
    target.progressImage = null;
    target.progress = null;
    target.voteClickInterceptor = null;
    target.commentClickInterceptor = null;
    target.shareClickInterceptor = null;
    target.fakeProgress = null;
  }
}
