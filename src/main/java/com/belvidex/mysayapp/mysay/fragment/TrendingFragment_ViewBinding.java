/*
 * Binds a TrendingFragment's layout views to its fields and connects the search box and clear
 * button to its handlers, then undoes all of it on unbind. The constructor looks up each view by
 * id under the given root and throws if one is missing. unbind clears the fields, detaches both
 * listeners, and may run only once.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.balysv.materialmenu.MaterialMenuView;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MyRecyclerView;

public class TrendingFragment_ViewBinding implements Unbinder {
  private TrendingFragment target;

  /**
   * These are kept so that unbind can detach the watcher and the click listener from the same
   * views they were added to.
   */
  private View edtSearchView;
  private TextWatcher searchTextWatcher;
  private View clearButtonView;

  /**
   * Call this on the UI thread. The description strings name the field and method, so a failed
   * lookup or a wrong type reports which binding broke.
   */
  @UiThread
  public TrendingFragment_ViewBinding(final TrendingFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.newsRecyclerView = Utils.findRequiredViewAsType(source, R.id.news_recycler_view, "field 'newsRecyclerView'", MyRecyclerView.class);
    target.loadFailedLayout = Utils.findRequiredView(source, R.id.load_failed_layout, "field 'loadFailedLayout'");
    target.searchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    View view;
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'edtSearch' and method 'handleSearch'");
    target.edtSearch = Utils.castView(view, R.id.edt_search, "field 'edtSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged forwards to the fragment. Each edit passes the full current text and the
    // changed range to handleSearch.
    searchTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'clearButton' and method 'onClearClicked'");
    target.clearButton = view;
    clearButtonView = view;
    // A debouncing listener ignores a click that arrives while an earlier one is still pending, so
    // a fast double tap reaches onClearClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {

        target.onClearClicked(clicked);
      }
    });
    target.searchMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'searchMenu'", MaterialMenuView.class);
    target.loadingRelativeLayout = Utils.findRequiredViewAsType(source, R.id.loading_relative_layout, "field 'loadingRelativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendingFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.newsRecyclerView = null;
    target.loadFailedLayout = null;
    target.searchBar = null;
    target.edtSearch = null;
    target.clearButton = null;
    target.searchMenu = null;
    target.loadingRelativeLayout = null;

    ((TextView) edtSearchView).removeTextChangedListener(searchTextWatcher);
    // Removing the watcher and the click listener stops the views from keeping references into the
    // fragment.
    searchTextWatcher = null;
    edtSearchView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
  }
}
