/*
 * Connects MyQuestionsActivity's annotated fields and handlers to its layout. The constructor
 * finds each view id in the source view and assigns it to the activity's fields. It attaches a
 * text watcher that forwards text changes to handleSearch and a click listener that calls
 * onClearClicked. It keeps its own references to those two views so unbind can detach their
 * listeners, and unbind clears everything once.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class MyQuestionsActivity_ViewBinding implements Unbinder {
  private MyQuestionsActivity target;

  private View edtSearchView;

  private TextWatcher edtSearchTextWatcher;

  private View clearView;

  @UiThread
  public MyQuestionsActivity_ViewBinding(MyQuestionsActivity target) {
    // The default source is the window's decor view, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyQuestionsActivity_ViewBinding(final MyQuestionsActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.results_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    // The description names both the field and the method, so an error about a missing view points
    // at both uses.
    edtSearchView = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'handleSearch'");
    target.edtSearch = Utils.castView(edtSearchView, R.id.edt_search, "field 'edtSearch'", EditText.class);
    // Only onTextChanged is forwarded; the other two callbacks do nothing.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.handleSearch(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) edtSearchView).addTextChangedListener(edtSearchTextWatcher);
    clearView = Utils.findRequiredView(source, R.id.img_clear, "field 'clr' and method 'onClearClicked'");
    target.clr = clearView;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one burst of taps clears the
    // field only once.
    clearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClicked(v);
      }
    });
    target.searchMenu = Utils.findRequiredView(source, R.id.menu, "field 'searchMenu'");
    target.emptyState = Utils.findRequiredView(source, R.id.empty_state, "field 'emptyState'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyQuestionsActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressLayout = null;
    target.swipeRefreshLayout = null;
    target.searchBar = null;
    target.edtSearch = null;
    target.clr = null;
    target.searchMenu = null;
    target.emptyState = null;
    target.header = null;

    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
    // Detaching the listeners stops the views from calling into the activity after its fields have
    // been cleared.
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
