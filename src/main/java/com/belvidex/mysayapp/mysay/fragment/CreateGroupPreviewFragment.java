/*
 * Final create-group step, showing a read-only summary of the choices kept in the host activity's
 * createGroupData. The summary is rebuilt each time the step becomes visible, so changes made in
 * earlier steps show up. The three edit icons hand control back to the host through
 * onFirstClicked, onSecondClicked and onThirdClicked, and Next calls submitCallToAPI. Every
 * handler casts the activity, so the host must be CreateGroupActivity.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.CreateGroupActivity;
import com.belvidex.mysayapp.mysay.base.TransitionHelper;
import com.belvidex.mysayapp.mysay.model.CreateGroupData;
import com.belvidex.mysayapp.mysay.utils.Util;

public class CreateGroupPreviewFragment extends TransitionHelper.BaseFragment {


    @BindView(R.id.group_image_view)
    ImageView groupImageView;

    @BindView(R.id.group_name_text_view)
    TextView groupNameTextView;

    @BindView(R.id.edit_info_image_view)
    ImageView editInfoImageView;

    @BindView(R.id.group_description_text_view)
    TextView groupDescriptionTextView;

    @BindView(R.id.edit_settings_image_view)
    ImageView editSettingsImageView;

    @BindView(R.id.privacy_text_view)
    TextView privacyTextView;

    @BindView(R.id.invite_text_view)
    TextView inviteTextView;

    @BindView(R.id.ask_text_view)
    TextView askTextView;

    @BindView(R.id.invitation_text_view)
    TextView invitationTextView;

    @BindView(R.id.edit_invitations_image_view)
    ImageView editInvitationsImageView;

    @BindView(R.id.next_relative_layout)
    RelativeLayout nextRelativeLayout;
    
    @BindView(R.id.second_text_linear_layout)
    LinearLayout secondTextLinearLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_group_preview, container , false);
        ButterKnife.bind(this, view );

        setEditsClickListeners();
        setNextClickListener();
        return view;
    }

    private void setEditsClickListeners() {
        editInfoImageView.setOnClickListener((View view) -> {
            if (getActivity() != null) {
                ((CreateGroupActivity)getActivity()).onFirstClicked();
            }
        });
        editSettingsImageView.setOnClickListener((View view) -> {
            if (getActivity() != null) {
                ((CreateGroupActivity)getActivity()).onSecondClicked();
            }
        });
        editInvitationsImageView.setOnClickListener((View view) -> {
            if (getActivity() != null) {
                ((CreateGroupActivity)getActivity()).onThirdClicked();
            }
        });
    }

    private void setNextClickListener() {
        nextRelativeLayout.setOnClickListener(view -> {
            if(getActivity() != null) {
                ((CreateGroupActivity)getActivity()).submitCallToAPI(nextRelativeLayout.getLeft() + (nextRelativeLayout.getWidth()/2), (int) (getView().getHeight() * 2.5f));
            }
        });
    }

    private void updatePreviewData() {
        if ((CreateGroupActivity) getActivity() != null) {
            CreateGroupData data = ((CreateGroupActivity) getActivity()).createGroupData;

            // Presence is tested on getGroupPicture, but the bitmap is decoded from
            // getLocalPathGroupPicture. decodeFile returns null for an unreadable file, which
            // leaves the image view empty.
            if(!TextUtils.isEmpty(data.getGroupPicture()) ) {
                groupImageView.setImageBitmap(BitmapFactory.decodeFile(data.getLocalPathGroupPicture()));
            }

            groupNameTextView.setText(data.getGroupName() );
            groupDescriptionTextView.setText(data.getDescription() );
            privacyTextView.setText(data.isPrivate() ? getString(R.string.this_group_is_accessed_by_invite_only) :
                    getString(R.string.this_group_is_open_for_everyone));
            askTextView.setText(data.isAnyoneCanAsk() ? getString(R.string.anyone_in_the_group) : getString(R.string.only_admin_can_ask) );
            // The invite rule applies only to private groups; for an open group its whole row is
            // hidden.
            if (data.isPrivate()) {
                inviteTextView.setText(data.isAnyoneCanInvite() ? getString(R.string.any_one_can_invite) : getString(R.string.admins_only_can_invite) );
            } else {
                secondTextLinearLayout.setVisibility(View.GONE);
            }


            String intitations = data.getGroupNumbersInvite();

            // split drops trailing empty strings. So "" gives one empty element and shows the
            // no-invitations text, and "111,222" gives 2 and shows "2" plus the
            // invitation_will_be_sent text. A lone "," gives zero elements and also shows no
            // invitations.
            String[] split = intitations.split(",");            	
            if(split.length == 1 && split[0].equals("")){
            	invitationTextView.setText(R.string.no_invitations_will_be_sent);
            }
            else{
            	invitationTextView.setText(split.length > 0 ? (split.length + getString(R.string.invitation_will_be_sent)) : getString(R.string.no_invitations_will_be_sent) );
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is read here rather than in onCreateView, so each visit shows the latest
        // createGroupData values.
        if(isVisibleToUser) {
            updatePreviewData();
            // analytics tracking
            Util.logKey(getActivity(), "create_group_step4_screen");
        }
    }
}
