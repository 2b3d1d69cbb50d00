/*
 * Binds the views of GroupNotificationSettingsActivity through ButterKnife. The constructor looks
 * up each required view by id in the given root view and stores it in the activity's fields.
 * unbind clears those fields again. findRequiredViewAsType fails if a view is missing or has the
 * wrong type, so layout ids and field types must match.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class GroupNotificationSettingsActivity_ViewBinding implements Unbinder {
  private GroupNotificationSettingsActivity target;

  @UiThread
  public GroupNotificationSettingsActivity_ViewBinding(
      GroupNotificationSettingsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set; onCreate
    // therefore calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupNotificationSettingsActivity_ViewBinding(GroupNotificationSettingsActivity target,
      View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.notificationsLayout = Utils.findRequiredViewAsType(source, R.id.notifications_layout, "field 'notificationsLayout'", RelativeLayout.class);
    target.newUserSwitch = Utils.findRequiredViewAsType(source, R.id.new_user_switch, "field 'newUserSwitch'", Switch.class);
    target.newQuestionSwitch = Utils.findRequiredViewAsType(source, R.id.new_question_switch, "field 'newQuestionSwitch'", Switch.class);
    target.newUsersNotificationsLayout = Utils.findRequiredViewAsType(source, R.id.new_users_notifications_layout, "field 'newUsersNotificationsLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupNotificationSettingsActivity target = this.target;
    // Unbinding works once: target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.progressBar = null;
    target.notificationsLayout = null;
    target.newUserSwitch = null;
    target.newQuestionSwitch = null;
    target.newUsersNotificationsLayout = null;
  }
}
