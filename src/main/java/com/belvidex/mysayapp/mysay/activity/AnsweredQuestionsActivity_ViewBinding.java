/*
 * Binds the views of an AnsweredQuestionsActivity layout to its fields and wires the search box
 * and clear button to the activity's handlers. The constructor looks up each required view by id
 * under a source root, which is the window's decor view by default. It assigns the fields,
 * attaches a TextWatcher and a debouncing click listener, and keeps the watched view, the watcher
 * and the clicked view in its own fields so unbind can detach them later. unbind works once per
 * binding: it clears target first, so a second call throws.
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

public class AnsweredQuestionsActivity_ViewBinding implements Unbinder {
  private AnsweredQuestionsActivity target;

  private View edtSearchView;

  private TextWatcher edtSearchTextWatcher;

  private View clearView;

  @UiThread
  public AnsweredQuestionsActivity_ViewBinding(AnsweredQuestionsActivity target) {
    // The one-argument form searches the whole window, so setContentView must already have run or
    // the required lookups cannot find their views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnsweredQuestionsActivity_ViewBinding(final AnsweredQuestionsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.results_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    // One view serves both as the edtSearch field and as the source of text changes, so it is
    // found once and then cast separately; the description string names both uses for lookup
    // errors.
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'handleSearch'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged forwards to handleSearch, passing the text and its start, before and
    // count values unchanged; the other two callbacks do nothing.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.handleSearch(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'clr' and method 'onClearClicked'");
    target.clr = view;
    clearView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks that arrive before the
    // previous one has been handled, so onClearClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClicked(p0);
      }
    });
    target.searchMenu = Utils.findRequiredView(source, R.id.menu, "field 'searchMenu'");
    target.emptyState = Utils.findRequiredView(source, R.id.empty_state, "field 'emptyState'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnsweredQuestionsActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws instead of nulling the
    // fields twice.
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
    clearView.setOnClickListener(null);
    clearView = null;
  }
}
