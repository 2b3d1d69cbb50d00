/*
 * Connects the chooser screen's fields to views in its layout by id and wires two events: a tap on
 * the create button calls onCreateButtonClicked, and every change to the search text calls filter.
 * The binding keeps the button, the search field and its watcher so that unbind can detach both
 * listeners after clearing the fields. Unbind may run only once.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;

public class ContactChooserActivity_ViewBinding implements Unbinder {
    private ContactChooserActivity target;

    private View createButtonView;

    private View searchEditTextView;

    private TextWatcher searchEditTextWatcher;

    @UiThread
    public ContactChooserActivity_ViewBinding(ContactChooserActivity target) {
        // Without an explicit root view, lookups search the activity window's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContactChooserActivity_ViewBinding(final ContactChooserActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent, naming the field in the quoted text, so
        // a layout mismatch fails at bind time rather than on first use.
        target.contactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_recycler_view, "field 'contactsRecyclerView'", RecyclerView.class);
        target.noAvailableContacts = Utils.findRequiredView(source, R.id.no_available_contacts, "field 'noAvailableContacts'");
        target.allContactsTitle = Utils.findRequiredView(source, R.id.all_contacts_title, "field 'allContactsTitle'");
        View view;
        view = Utils.findRequiredView(source, R.id.btn_create, "field 'createButton' and method 'onCreateButtonClicked'");
        target.createButton = view;
        createButtonView = view;

        // The debouncing listener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap reaches onCreateButtonClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCreateButtonClicked(v);
            }
        });

        target.submitLayout = Utils.findRequiredView(source, R.id.submit_layout, "field 'submitLayout'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", MySayHeader.class);
        target.img_clear = Utils.findRequiredViewAsType(source, R.id.img_clear, "field 'img_clear'", SquareImageView.class);

        view = Utils.findRequiredView(source, R.id.edt_search, "field 'searchEditText' and method 'filter'");
        // The view is looked up once and then cast, so a wrong view class is reported with the
        // field name.
        target.searchEditText = Utils.castView(view, R.id.edt_search, "field 'searchEditText'", EditText.class);

        searchEditTextView = view;
        // Only onTextChanged forwards, passing the whole current text, so filter runs once per
        // change.
        searchEditTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.filter(s);
            }
        };

        ((TextView) view).addTextChangedListener(searchEditTextWatcher);
        target.selectedContactsRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_contacts_recycler_view, "field 'selectedContactsRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactChooserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contactsRecyclerView = null;
        target.noAvailableContacts = null;
        target.allContactsTitle = null;
        target.createButton = null;
        target.submitLayout = null;
        target.mProgressBar = null;
        target.header = null;
        target.img_clear = null;
        target.searchEditText = null;
        target.selectedContactsRecyclerView = null;

        // Listeners are removed through the views kept here, because the target's fields were just
        // cleared.
        createButtonView.setOnClickListener(null);
        createButtonView = null;

        ((TextView) searchEditTextView).removeTextChangedListener(searchEditTextWatcher);
        searchEditTextWatcher = null;
        searchEditTextView = null;

    }
}
