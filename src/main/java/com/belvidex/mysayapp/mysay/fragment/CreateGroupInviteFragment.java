/*
 * Third create-group step, where the user picks contacts to invite before moving on. Picks come
 * back from ContactChooserActivity as parallel number and name arrays and are appended to the
 * contacts list. That list feeds an adapter whose rows let the user drop an entry. The Next button
 * joins the chosen numbers into a comma-separated string, stores it in the host's createGroupData
 * and calls moveForward, so the host must be CreateGroupActivity.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.ContactChooserActivity;
import com.belvidex.mysayapp.mysay.activity.CreateGroupActivity;
import com.belvidex.mysayapp.mysay.adapters.BaseRecyclerAdapter;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.model.ContactNumber;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;

public class CreateGroupInviteFragment extends TransitionHelper.BaseFragment {

    @BindView(R.id.open_your_contact_list)
    RelativeLayout openYourContactList;

    @BindView(R.id.edit_new_invites_text_view)
    TextView editNewInvitesTextView;

    @BindView(R.id.selected_contacts_recycler_view)
    RecyclerView selectedContactsRecyclerView;

    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;


    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the contact picker's result.
     */
    private static final int CONTACT_CHOOSE_ADD_MEMBER = 143;

    /**
     * Chosen invitees, shared by the result handler (appends), the row delete button (removes) and
     * the Next button (reads).
     */
    private ArrayList<ContactNumber> contacts = new ArrayList();
    private ContactsRecyclerViewAdapter adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_group_invite, container, false);
        ButterKnife.bind(this, view);

        setOpenYourContactClickListener();
        setNextClickListener();
        return view;
    }

    private void setNextClickListener() {
        nextRelativeLayout.setOnClickListener(view -> {
        	Util.hideSoftKeyboard(getActivity());
            String contactListForGroupInvite = "";
            // Joins the numbers with commas and no trailing separator: numbers 111 and 222 give
            // "111,222", and an empty list leaves "".
            if (contacts != null && contacts.size() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                for(ContactNumber cn : contacts) {
                    if(stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    stringBuilder.append(cn.getNumber());
                }
                contactListForGroupInvite = stringBuilder.toString();
            }

            // A non-empty invite list must also pass Util.checkPhoneVerificationStatus before the
            // step advances; an empty list skips that check and advances with "".
            if (contacts != null && contacts.size() > 0) {
                if (Util.checkPhoneVerificationStatus(getActivity(), true) && getActivity() != null) {
                    ((CreateGroupActivity) getActivity()).createGroupData.setGroupNumbersInvite(contactListForGroupInvite);
                    ((CreateGroupActivity) getActivity()).moveForward();
                }
            } else {
                if (getActivity() != null) {
                    ((CreateGroupActivity) getActivity()).createGroupData.setGroupNumbersInvite(contactListForGroupInvite);
                    ((CreateGroupActivity) getActivity()).moveForward();
                }
            }
        });
    }

    private void setOpenYourContactClickListener() {
        openYourContactList.setOnClickListener(view -> {
        	Intent intent = new Intent(getActivity(), ContactChooserActivity.class); 	
        	startActivityForResult(intent, CONTACT_CHOOSE_ADD_MEMBER);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CONTACT_CHOOSE_ADD_MEMBER:
            	// Both extras must be present. Names are read by the same index as numbers, so the
            	// names array must be at least as long as the numbers array.
            	if (resultCode == Activity.RESULT_OK  &&data.hasExtra("contacts_selected") && data.hasExtra("numbers_selected")) {					
					String[] numbers = data.getStringArrayExtra("numbers_selected");
					String[] names = data.getStringArrayExtra("contacts_selected");
					// New picks are added to what is already in the list, so choosing twice
					// accumulates entries and repeats are kept.
					for(int i = 0 ; i < numbers.length ; i++){
						contacts.add(new ContactNumber(numbers[i],names[i]));
					}
					
                	if(contacts != null){
						// A fresh adapter and layout manager are installed on every result and
						// given the whole list. The header then shows the count: three contacts
						// give the added_contacts text followed by "3)".
						adapter = new ContactsRecyclerViewAdapter();
		                adapter.updateList(contacts);
		                selectedContactsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		                selectedContactsRecyclerView.setAdapter(adapter); 
		    	  		editNewInvitesTextView.setText(getString(R.string.added_contacts) + contacts.size() + ")");                		
                	}
            	}
                break;
            case 800:
                if(resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK for request code 800, callOnClick runs the Next handler again,
                    // repeating the join, the verification check and the advance.
                    nextRelativeLayout.callOnClick();
                }
                break;
        }
    }

    public class ContactsRecyclerViewAdapter extends BaseRecyclerAdapter<ContactNumber>{

        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with no parent, so the row is not attached to the RecyclerView at this
            // point.
            View view = View.inflate(getActivity(), R.layout.group_user_list_item, null);
            return new ContactViewHolder(view);
        }

        public class ContactViewHolder extends ViewHolder{

            @BindView(R.id.user_name_text_view)
            TextView userNameTextView;

            @BindView(R.id.remove_or_set_admin_text_view)
            TextView removeOrSetAdminTextView;

            @BindView(R.id.delete_user_image_view)
            ImageView deleteUserImageView;

            public ContactViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void populate(ContactNumber item) {
                userNameTextView.setText(item.getName());
                // Invite rows never show the admin label; only the delete icon is offered.
                removeOrSetAdminTextView.setVisibility(View.GONE);
                deleteUserImageView.setVisibility(View.VISIBLE);
                
                deleteUserImageView.setOnClickListener(new View.OnClickListener() {
	    			@Override
		            public void onClick(View v) {					
						// Removes the first matching entry from the fragment's list, refreshes the
						// header count, then redraws every row with notifyDataSetChanged.
						contacts.remove(item);
		  	  			editNewInvitesTextView.setText(getString(R.string.added_contacts) + contacts.size() + ")");
		                ContactsRecyclerViewAdapter.this.notifyDataSetChanged();
	    			}
	            });
            }
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the step becomes visible, the visit is logged and the header count is
        // refreshed from the current list.
        if(isVisibleToUser) {
            // analytics tracking
            Util.logKey(getActivity(), "create_group_step3_screen");
            editNewInvitesTextView.setText(getString(R.string.added_contacts) + contacts.size() + ")");
        }
    }
}
