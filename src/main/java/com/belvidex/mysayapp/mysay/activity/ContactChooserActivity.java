/*
 * Lets the user pick phone contacts and returns their names and formatted numbers to the caller.
 * onCreate binds views, creates the row adapter and starts loadContacts, which reads contacts and
 * assigns placeholder colours on a background thread. Back on the main thread it builds the strip
 * of picked contacts and runs a first filter that ticks numbers passed in the preselected_numbers
 * extra. Rows and chips share the same ContactNumber objects, whose checked flag is the selection
 * record, and selectedContacts mirrors it for the strip. The create button collects every ticked
 * contact from the full list into the result intent.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.adapters.BaseRecyclerAdapter;
import com.belvidex.mysayapp.mysay.adapters.SelectedContactsAdapter;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.fragment.SubmitRevealFragment;
import com.belvidex.mysayapp.mysay.model.ContactNumber;
import com.belvidex.mysayapp.mysay.model.Group;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SpeedyLinearLayoutManager;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;
import com.belvidex.mysayapp.mysay.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ContactChooserActivity extends BaseActivity {

    @BindView(R.id.contacts_recycler_view)
    RecyclerView contactsRecyclerView;

    @BindView(R.id.no_available_contacts)
    View noAvailableContacts;

    @BindView(R.id.all_contacts_title)
    View allContactsTitle;

    @BindView(R.id.btn_create)
    View createButton;

    @BindView(R.id.submit_layout)
    View submitLayout;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.header)
    MySayHeader header;

    @BindView(R.id.img_clear)
    SquareImageView img_clear;

    @BindView(R.id.edt_search)
    EditText searchEditText;

    @BindView(R.id.selected_contacts_recycler_view)
    RecyclerView selectedContactsRecyclerView;

    SubmitRevealFragment submitRevealFragment;

    /**
     * Every loaded contact in sorted order; it stays null until the background load posts its
     * result, and filter, loadContacts and onCreateButtonClicked each test for that.
     */
    private ArrayList<ContactNumber> contacts;
    /**
     * Contacts shown as chips, in the order they were ticked; it is filled first from the
     * preselected numbers and then by row and chip taps.
     */
    private ArrayList<ContactNumber> selectedContacts = new ArrayList<>();
    /**
     * Contacts whose name matches the current search text; it is rebuilt on every filter call and
     * handed to the row adapter.
     */
    private ArrayList<ContactNumber> filteredContacts;
    private Group group;
    private int[] colors;
    private int colorIndex;
    private ContactsRecyclerViewAdapter adapter;
    private SelectedContactsAdapter selectedContactsAdapter;
    /**
     * Placeholder colour per contact, keyed by the ContactNumber itself, so lookups depend on its
     * equals and hashCode.
     */
    private Map<ContactNumber, Integer> replacementColors;
    private String preselectedNumbers = null;

    @OnTextChanged(R.id.edt_search)
    public void filter(CharSequence s) {
        if (!s.toString().isEmpty()) {
            img_clear.setVisibility(View.VISIBLE);
        } else {
            img_clear.setVisibility(View.GONE);
        }

        filteredContacts = new ArrayList<>();

        if (this.contacts != null) {
            for (ContactNumber contactNumber : contacts) {
                if (contactNumber.getName()
                        .toLowerCase()
                        .contains(s.toString().toLowerCase())) {
                    filteredContacts.add(contactNumber);
                }
            }

            adapter.updateList(filteredContacts);
        }
    }

    /**
     * Builds the first list after loading. It ticks each contact whose formatted number is one of
     * the comma-separated preselected values and sets every other flag to false. With "n1,n2", a
     * contact is ticked only when getNumberFormatted returns exactly "n1" or "n2".
     * selectedContactsAdapter must already exist.
     */
    private void filterForFirstTime(String s) {
        filteredContacts = new ArrayList<>();

        String[] preselectedContacts = null;

        if ((preselectedNumbers != null) && (!preselectedNumbers.isEmpty())) {
            preselectedContacts = preselectedNumbers.split(",");
        }

        ArrayList<String> list = new ArrayList<>();

        if (preselectedContacts != null) {
            list.addAll(Arrays.asList(preselectedContacts));
        }

        for (ContactNumber contactNumber : contacts) {
            if (contactNumber.getName()
                    .toLowerCase()
                    .contains(s.toLowerCase())) {
                // The match uses the same formatted number that onCreateButtonClicked puts in the
                // result.
                if (list.contains(contactNumber.getNumberFormatted(this))) {
                    contactNumber.setChecked(true);
                    selectedContacts.add(contactNumber);
                    filteredContacts.add(contactNumber);

                    selectedContactsRecyclerView
                            .setVisibility(View.VISIBLE);
                } else {
                    contactNumber.setChecked(false);
                    filteredContacts.add(contactNumber);
                }
            }
        }

        adapter.updateList(filteredContacts);
        selectedContactsAdapter.updateList(selectedContacts);
    }

    /**
     * Clearing through the icon empties the text and restores the full list. The row adapter is
     * created here, in onCreate, before any load callback or text change can reach it.
     */
    private void initializeSearch() {
        img_clear.setVisibility(View.GONE);
        img_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                filter("");
            }
        });

        adapter = new ContactsRecyclerViewAdapter();
        contactsRecyclerView.setAdapter(adapter);

    }

    /**
     * Reads replacementColors, so it is only called from the load callback after the colour map is
     * assigned.
     */
    private void initializeSelectedContactsList() {
        selectedContactsAdapter = new SelectedContactsAdapter(this, replacementColors, selectedContactsRecyclerView);
        RecyclerView.LayoutManager layoutManager = new SpeedyLinearLayoutManager(ContactChooserActivity.this, LinearLayoutManager.HORIZONTAL, false);
        selectedContactsRecyclerView.setLayoutManager(layoutManager);

        selectedContactsAdapter.updateList(selectedContacts);
        selectedContactsRecyclerView.setAdapter(selectedContactsAdapter);

        selectedContactsAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ContactNumber>() {
            @Override
            public void onItemClick(View v, ContactNumber mItem, boolean isLongClick) {
                // remove compares with equals and drops only the first match.
                selectedContacts.remove(mItem);
                selectedContactsAdapter.notifyDataSetChanged();

                if (selectedContacts
                        .size() > 0) {
                    selectedContactsRecyclerView
                            .setVisibility(View.VISIBLE);
                } else {
                    selectedContactsRecyclerView
                            .setVisibility(View.GONE);
                }

                // The flag is reset on the object shared with the main list, so a contact hidden
                // by the current filter is unticked too. Visible rows are redrawn by equality lookup.
                mItem.setChecked(false);
                if (filteredContacts.contains(mItem)) {
                    filteredContacts.get(filteredContacts.indexOf(mItem))
                            .setChecked(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Contacts are loaded once per activity instance; if the list already exists, only the spinner
     * is hidden. When the permission helper returns false, nothing starts here, and
     * onRequestPermissionsResult calls back once permission is granted.
     */
    public void loadContacts() {
        if (Util.requestForReadContactsPermission(this)) {
            mProgressBar.setVisibility(View.VISIBLE);
            noAvailableContacts.setVisibility(View.INVISIBLE);

            // The handler is created on the main thread, so the runnable posted to it later runs
            // there, where views and fields may be touched.
            final Handler handler = new Handler();

            if (contacts == null) {
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<ContactNumber> loadedContacts = Util.getAllContactsNotFormatted(ContactChooserActivity.this, getContentResolver());
                        final Map<ContactNumber, Integer> loadedColors = new HashMap<>();

                        for (ContactNumber contactNumber : loadedContacts) {
                            // Colours are handed out in load order, before sorting. With four
                            // colours, contacts 0 to 5 get colours 0, 1, 2, 3, 0, 1.
                            loadedColors.put(contactNumber, colors[colorIndex++ % colors.length]);
                        }

                        Collections.sort(loadedContacts);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                contacts = loadedContacts;
                                replacementColors = loadedColors;
                                mProgressBar.setVisibility(View.GONE);
                                // Order matters here. The chip adapter must exist before
                                // filterForFirstTime updates it, and both depend on the fields
                                // assigned just above.
                                initializeSelectedContactsList();
                                filterForFirstTime("");
                            }
                        });
                    }
                });
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_chooser);
        ButterKnife.bind(this);

        setHeader();
        initializeSearch();

        colorIndex = 0;

        // The colours are read before loadContacts, whose background task indexes into them.
        colors = getResources().getIntArray(R.array.darker_colors);

        loadContacts();

        // This runs after loadContacts starts, but the load result is posted to the main thread
        // and cannot run before onCreate returns. So filterForFirstTime sees this value.
        if ((getIntent() != null) && (getIntent().hasExtra("preselected_numbers"))) {
            preselectedNumbers = getIntent().getStringExtra("preselected_numbers");
        }

        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        submitRevealFragment = new SubmitRevealFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.submit_layout, submitRevealFragment)
                .commit();
    }

    @OnClick(R.id.btn_create)
    public void onCreateButtonClicked(View view) {
        Util.hideSoftKeyboard(this);

        // Before the load finishes, a tap returns nothing and the screen stays open.
        if (contacts == null) {
            return;
        }

        // Ticks are read from the full list, not the filtered one, so picks hidden by the current
        // search are still returned. The first pass counts them and the second fills arrays of
        // that size: with three ticked contacts, both arrays have length 3, in sorted order.
        int checkedItemsCount = 0;

        for (ContactNumber contactNumber : contacts) {
            if (contactNumber.isChecked()) {
                checkedItemsCount++;
            }
        }

        String[] numbers = new String[checkedItemsCount];
        String[] names = new String[checkedItemsCount];
        int checkedIndex = 0;

        for (int i = 0; i < contacts.size(); i++) {
            ContactNumber contactNumber = contacts.get(i);

            if (contactNumber.isChecked()) {
                numbers[checkedIndex] = contactNumber.getNumberFormatted(this);
                names[checkedIndex] = contactNumber.getName();
                checkedIndex++;
            }
        }

        // The two arrays are parallel: index i of each belongs to the same contact.
        setResult(RESULT_OK, new Intent().putExtra("contacts_selected", names)
                .putExtra("numbers_selected", numbers));

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, is
        // ignored.
        if (grantResults.length == 0) {
            return;
        }

        if (requestCode == Util.READ_CONTACTS_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                Toast.makeText(this, R.string.unable_to_read_contacts, Toast.LENGTH_LONG)
                        .show();
            }
        }

    }

    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.choose_contacts));
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Row adapter for the main list; a row's tick comes only from its ContactNumber's checked
     * flag.
     */
    public class ContactsRecyclerViewAdapter extends BaseRecyclerAdapter<ContactNumber> {

        public ContactsRecyclerViewAdapter() {
            super();
        }

        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with no parent, so layout parameters from the row's root are not
            // applied.
            return new ContactViewHolder(View.inflate(ContactChooserActivity.this, R.layout.contact, null));
        }

        public class ContactViewHolder extends BaseRecyclerAdapter<ContactNumber>.ViewHolder {

            @BindView(R.id.checkmark)
            AppCompatCheckBox checkBox;

            @BindView(R.id.letter)
            TextView letter;

            @BindView(R.id.name)
            TextView name;

            @BindView(R.id.image)
            CircleImageView image;

            @BindView(R.id.type)
            TextView type;

            @BindView(R.id.phone)
            TextView phone;

            @BindView(R.id.root)
            RelativeLayout root;

            public ContactViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void populate(final ContactNumber contact) {
                name.setText(contact.getName());
                type.setText(contact.getType());
                phone.setText(contact.getNumber());

                if (contact.isChecked()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                letter.setText("");

                // A tap toggles the box, copies the state into the contact and adds it to or
                // removes it from selectedContacts. It then refreshes the strip and scrolls to the
                // last chip; with three chips, it scrolls to position 2.
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkBox.setChecked(!checkBox.isChecked());
                        contact.setChecked(checkBox.isChecked());

                        if (checkBox.isChecked()) {
                            selectedContacts.add(contact);
                        } else {
                            selectedContacts.remove(contact);
                        }

                        if (selectedContacts.size() > 0) {
                            selectedContactsRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            selectedContactsRecyclerView.setVisibility(View.GONE);
                        }

                        selectedContactsAdapter.updateList(selectedContacts);
                        if (selectedContacts.size() > 0) {
                            selectedContactsRecyclerView.smoothScrollToPosition(selectedContacts.size() - 1);
                        }
                    }
                });

                if (contact.getName().toLowerCase().equals("me")) {
                    Log.e("", "");
                }

                // A photo URI is loaded asynchronously. If that fails, the row shows the name's
                // first letter on the contact's placeholder colour, as it does at once when there
                // is no photo.
                if (!TextUtils.isEmpty(contact.getPhoto())) {
                    Util.ImageLoader.loadImage(ContactChooserActivity.this, Uri.parse(contact.getPhoto()), new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (!TextUtils.isEmpty(contact.getName())) {
                                letter.setText(contact.getName().substring(0, 1).toUpperCase());
                            }

                            image.setImageDrawable(new ColorDrawable(replacementColors.get(contact)));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            letter.setText("");
                            image.setImageDrawable(resource);
                            // Returning true tells Glide the listener has set the image itself, so
                            // the target is not updated again.
                            return true;
                        }
                    }, image);
                } else {
                    if (!TextUtils.isEmpty(contact.getName())) {
                        // For "anna" the letter shown is "A"; an empty name leaves the letter
                        // blank.
                        letter.setText(contact.getName().substring(0, 1).toUpperCase());
                    }

                    image.setImageDrawable(new ColorDrawable(replacementColors.get(contact)));
                }
            }
        }
    }
}
