/*
 * Connects MyGroupQuestionsActivity's header, question list and search box to the views with the
 * matching ids, and clears those references when unbound.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class MyGroupQuestionsActivity_ViewBinding implements Unbinder {
  private MyGroupQuestionsActivity target;

  @UiThread
  public MyGroupQuestionsActivity_ViewBinding(MyGroupQuestionsActivity target) {
    // With only an activity, its window's decor view is used as the root for finding views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyGroupQuestionsActivity_ViewBinding(MyGroupQuestionsActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    target.myQuestionsListView = Utils.findRequiredViewAsType(source, R.id.my_questions_list_view, "field 'myQuestionsListView'", ListView.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyGroupQuestionsActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of touching a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.myQuestionsListView = null;
    target.searchEditText = null;
  }
}
