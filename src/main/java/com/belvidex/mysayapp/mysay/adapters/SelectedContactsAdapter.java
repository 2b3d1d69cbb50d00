/*
 * Shows selected contacts in a RecyclerView, each as a round photo with a name beneath. The
 * caller's replacementColors map supplies a fill colour per contact, which is used together with
 * the upper-cased first letter of the name whenever there is no photo or the photo fails to load.
 * Rows are built in onCreateViewHolder and filled in populate.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.ContactNumber;
import com.belvidex.mysayapp.mysay.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

public class SelectedContactsAdapter extends BaseRecyclerAdapter<ContactNumber> {

    private Context mContext;
    private RecyclerView selectedContactsRecyclerView;
    /**
     * Colour per contact that is painted into the circle when no photo is shown; populate reads it
     * with the ContactNumber as the key.
     */
    private Map<ContactNumber, Integer> replacementColors;

    public SelectedContactsAdapter(Context context, Map<ContactNumber, Integer> replacementColors,
                                   RecyclerView contactsRecyclerView) {
        mContext = context;
        this.replacementColors = replacementColors;
        selectedContactsRecyclerView = contactsRecyclerView;
    }

    @NonNull
    @Override
    public SelectedContactsAdapter.SelectedContactsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the XML root's layout params, so the row gets the
        // RecyclerView layout manager's defaults.
        View view = View.inflate(mContext, R.layout.item_selected_contact, null);
        return new SelectedContactsAdapter.SelectedContactsViewHolder(view);
    }

    public class SelectedContactsViewHolder extends BaseRecyclerAdapter<ContactNumber>.ViewHolder {

        @BindView(R.id.contact_name_text_view)
        TextView contactNameTextView;

        @BindView(R.id.contact_image_view)
        CircleImageView contactImageView;

        @BindView(R.id.first_letter_text_view)
        TextView firstLetterTextView;

        public SelectedContactsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void populate(ContactNumber contact) {
            super.populate(contact);

            // The name is preferred and the number is the fallback; when both are empty or null
            // the text is left unchanged.
            if (contact.getName() != null && !contact.getName().isEmpty()) {
                contactNameTextView.setText(contact.getName());
            } else if (contact.getNumber() != null && !contact.getNumber().isEmpty()) {
                contactNameTextView.setText(contact.getNumber());
            }

            try {
                if (!TextUtils.isEmpty(contact.getPhoto())) {
                    // The photo string is parsed as a Uri, and the listener picks between the
                    // photo and the letter-on-colour fallback once Glide reports success or
                    // failure.
                    Util.ImageLoader.loadImage(mContext, Uri.parse(contact.getPhoto()), new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (!TextUtils.isEmpty(contact.getName())) {
                                // A failed load falls back to the initial, for example "anna"
                                // shows "A", over the contact's replacement colour.
                                firstLetterTextView.setText(contact.getName().substring(0, 1).toUpperCase());
                            } else {
                                firstLetterTextView.setText("");
                            }
                            contactImageView.setImageDrawable(new ColorDrawable(replacementColors.get(contact)));
                            // Returning true here and in onResourceReady tells Glide the listener
                            // has already set the drawable.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Clearing the letter keeps it from being drawn over the photo when
                            // this holder earlier showed a contact without one.
                            firstLetterTextView.setText("");
                            contactImageView.setImageDrawable(resource);
                            return true;
                        }
                    }, new RequestOptions().fitCenter().centerCrop(), contactImageView);
                } else {

                    // With no photo the same letter-and-colour fallback is applied immediately,
                    // without going through Glide.
                    if (!TextUtils.isEmpty(contact.getName())) {
                        firstLetterTextView.setText(contact.getName().substring(0, 1).toUpperCase());
                    } else {
                        firstLetterTextView.setText("");
                    }

                    contactImageView.setImageDrawable(new ColorDrawable(replacementColors.get(contact)));
                }
            } catch (Exception e) {
            }
        }


    }
}
