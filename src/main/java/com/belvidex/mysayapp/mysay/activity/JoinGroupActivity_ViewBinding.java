/*
 * Connects JoinGroupActivity's annotated fields and handlers to the views of its layout, and later
 * disconnects them. The constructor finds each required view by id under the source view and
 * assigns it to the activity's field. It attaches a debouncing click listener to img_clear and a
 * TextWatcher to edt_search that forwards only onTextChanged to onGroupNameChanged. unbind sets
 * those fields to null and detaches both listeners. It works once; a second call throws
 * IllegalStateException.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

public class JoinGroupActivity_ViewBinding implements Unbinder {
  private JoinGroupActivity target;

  /**
   * The clear button and search box are kept here, apart from the activity's fields, so unbind can
   * still remove their listeners after those fields are set to null.
   */
  private View imgClearView;

  private View edtSearchView;

  private TextWatcher edtSearchTextWatcher;

  @UiThread
  public JoinGroupActivity_ViewBinding(JoinGroupActivity target) {
    // Uses the window's decor view as the root, so each id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinGroupActivity_ViewBinding(final JoinGroupActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.searchResults = Utils.findRequiredViewAsType(source, R.id.search_results, "field 'searchResults'", ListView.class);
    target.submitLayout = Utils.findRequiredView(source, R.id.submit_layout, "field 'submitLayout'");
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'clr' and method 'onClearClicked'");
    target.clr = view;
    imgClearView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a burst of taps
    // calls onClearClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClicked();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
    view = Utils.findRequiredView(source, R.id.edt_search, "field 'editTextSearch' and method 'onGroupNameChanged'");
    target.editTextSearch = Utils.castView(view, R.id.edt_search, "field 'editTextSearch'", EditText.class);
    edtSearchView = view;
    // Only onTextChanged is forwarded, with its four arguments unchanged; the other two callbacks
    // do nothing.
    edtSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onGroupNameChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtSearchTextWatcher);
    target.noResultsTextView = Utils.findRequiredViewAsType(source, R.id.no_results_text_view, "field 'noResultsTextView'", TextView.class);
    target.startSearchingTextView = Utils.findRequiredViewAsType(source, R.id.start_searching_text_view, "field 'startSearchingTextView'", TextView.class);
    target.searchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_progress_bar, "field 'searchProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinGroupActivity target = this.target;
    // Guards against a second unbind; target is cleared next, so any later call takes this branch.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchResults = null;
    target.submitLayout = null;
    target.clr = null;
    target.header = null;
    target.editTextSearch = null;
    target.noResultsTextView = null;
    target.startSearchingTextView = null;
    target.searchProgressBar = null;

    imgClearView.setOnClickListener(null);
    imgClearView = null;
    ((TextView) edtSearchView).removeTextChangedListener(edtSearchTextWatcher);
    edtSearchTextWatcher = null;
    edtSearchView = null;
  }
}
