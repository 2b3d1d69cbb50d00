/*
 * Supplies the rows of a group-member list and, when the viewer is a group admin, lets them
 * promote, demote or remove members through network calls. getView binds each row from
 * userDataList and wires the click handlers: removal goes through a confirmation dialog and then
 * deleteMember, which can offer a Snackbar whose undo calls undoRemoveUser to put the member back
 * at its former position. Each request shows the one shared progress indicator before it is
 * enqueued and hides it in both callbacks. A successful response changes userDataList or the user
 * object before notifyDataSetChanged redraws the list; anything else shows a toast.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.DeleteGroupMemberResponse;
import com.belvidex.mysayapp.mysay.model.SetGroupAdminResponse;
import com.belvidex.mysayapp.mysay.model.UndoRemoveUserResponse;
import com.belvidex.mysayapp.mysay.model.UserData;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupUsersAdapter extends BaseAdapter {

    /**
     * The same list object the caller passed in; delete and undo change it in place, while
     * updateList swaps in a new reference.
     */
    private List<UserData> userDataList;
    /**
     * Fixed at construction; decides for every row whether the admin controls are shown and wired.
     */
    private boolean isAdmin;
    /**
     * Sent as the group id with every delete, role-change and undo request.
     */
    private int groupID;
    private Activity activity;
    /**
     * One progress indicator serves all requests; it is made non-cancelable so the user cannot
     * dismiss it while a call is running.
     */
    private ProgressUtil mProgressUtil;

    public GroupUsersAdapter(Activity activity, List<UserData> userDataList, boolean isAdmin, int groupID) {
        this.userDataList = userDataList;
        this.isAdmin = isAdmin;
        this.groupID = groupID;
        this.activity = activity;
        this.mProgressUtil = ProgressUtil.newInstance(activity);
        this.mProgressUtil.setCancelable(false);
    }

    /**
     * Only the positive button leads to deleteMember, and it forwards the row position so an undo
     * can reinsert the member at the same index.
     */
    private void confirmRemoveMember(final UserData user, final int position) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle("Delete Member")
                .setMessage(activity.getResources().getString(R.string.remove_group_member_confirmation))
                .setPositiveButton(activity.getResources().getString(R.string.remove), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteMember(user, position);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = alertBuilder.create();
        dialog.show();

        // The buttons are fetched only after show(), because the dialog builds its views when
        // first shown and the colors can only be applied to buttons that exist.
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        positiveButton.setTextColor(activity.getResources().getColor(R.color.black));
        negativeButton.setTextColor(activity.getResources().getColor(R.color.red));
    }

    /**
     * Logs the event key, shows progress and enqueues the delete; the progress indicator is hidden
     * first in both callbacks so a toast never appears under it.
     */
    private void deleteMember(final UserData user, final int position) {

        Util.logKey(activity,"group_users_deletemember_button");
        mProgressUtil.showProgress();

        Call<DeleteGroupMemberResponse> call = MyApplication.getAPI(activity).deleteGroupMember(groupID, user.getId());

        call.enqueue(new Callback<DeleteGroupMemberResponse>() {
            @Override
            public void onResponse(Call<DeleteGroupMemberResponse> responseCall, Response<DeleteGroupMemberResponse> response) {
                mProgressUtil.hideProgress();

                // Both the HTTP success and the status flag in the body must hold; in every other
                // case the message shown comes from parsing the error body.
                if (response.isSuccessful() && response.body().isStatus()) {
                    // remove(user) matches by object rather than by index, so the captured
                    // position is used only for the undo reinsertion.
                    userDataList.remove(user);
                    notifyDataSetChanged();
                    // Undo is offered when another member was removed (ids compared ignoring
                    // case); a user who removed themselves is no longer admin and cannot undo.
                    if (!user.getId().equalsIgnoreCase(MyApplication.userId)) {
                        showSnakBar(user, position);
                    }
                } else {
                    Toast.makeText(activity, Util.ErrorResponseParser.getStatusError(activity,response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DeleteGroupMemberResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(activity, activity.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * roleId comes from getView, 2 to demote an admin and 1 to promote a member; on success the
     * role is written onto the same UserData object, so the next getView flips the label, its
     * color and the click handler.
     */
    private void removeOrSetAdmin(final int roleId, final UserData user) {

        Util.logKey(activity,"group_users_set_admin_button");
        mProgressUtil.showProgress();

        Call<SetGroupAdminResponse> call = MyApplication.getAPI(activity).setGroupAdmin(groupID, user.getId(), roleId);

        call.enqueue(new Callback<SetGroupAdminResponse>() {
            @Override
            public void onResponse(Call<SetGroupAdminResponse> responseCall, Response<SetGroupAdminResponse> response) {
                mProgressUtil.hideProgress();

                if (response.isSuccessful() && response.body().isStatus()) {
                    user.setGroupRoleId(roleId);
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, Util.ErrorResponseParser.getStatusError(activity,response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<SetGroupAdminResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(activity, activity.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showSnakBar(final UserData user,final int position) {

        // The Snackbar is anchored on the activity view with id main_layout and stays up for 5000
        // milliseconds unless the undo action dismisses it sooner.
        final Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.main_layout), "Participant " + user.getName() + " has " + "been removed.", 5000);
        snackbar.setAction("UNDO", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undoRemoveUser(user,position);
                snackbar.dismiss();
            }
        }).setActionTextColor(activity.getResources().getColor(R.color.light_blue));
        snackbar.show();
    }

    //Return deleted user
    private void undoRemoveUser(final UserData user,final int position) {

        // Sends the user's group role id, which deleteMember never changed, so the member is
        // restored with the role held before removal.
        Util.logKey(activity,"group_users_undodeletemember_button");
        mProgressUtil.showProgress();

        Call<UndoRemoveUserResponse> call = MyApplication.getAPI(activity).undoRemoveUser(groupID, user.getId(), user.getGroupRoleId());

        try {
            call.enqueue(new Callback<UndoRemoveUserResponse>() {
                @Override
                public void onResponse(Call<UndoRemoveUserResponse> call, Response<UndoRemoveUserResponse> response) {
                    mProgressUtil.hideProgress();

                    if (response.isSuccessful() && response.body().isStatus()) {
                        // Reinserts at the index the row had when removed; for example, removing
                        // the member at index 3 of 5 and undoing puts them back at index 3 of 5.
                        userDataList.add(position,user);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, Util.ErrorResponseParser.getStatusError(activity,response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<UndoRemoveUserResponse> call, Throwable t) {
                    mProgressUtil.hideProgress();
                    Toast.makeText(activity, activity.getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public int getCount() {

        return userDataList.size();
    }

    @Override
    public UserData getItem(int i) {

        return userDataList.get(i);
    }

    @Override
    public long getItemId(int i) {

        return 0;
    }

    /**
     * Rows are recycled through the view holder stored as the tag, so every field and listener is
     * rebound on each call; both visibility branches set the controls explicitly so a recycled
     * admin row never leaks into a non-admin list.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View rowView = convertView;
        final UserData user = getItem(position);
        final GroupUserViewHolder holder;
        if (rowView == null) {

            holder = new GroupUserViewHolder();
            // Inflated against the parent for layout parameters but not attached, because the
            // ListView attaches the returned row itself.
            rowView = LayoutInflater.from(activity).inflate(R.layout.group_user_list_item, viewGroup, false);

            holder.deleteUserImageView = (ImageView) rowView.findViewById(R.id.delete_user_image_view);
            holder.removeOrSetAdminTextView = (TextView) rowView.findViewById(R.id.remove_or_set_admin_text_view);
            holder.userNameTextView = (TextView) rowView.findViewById(R.id.user_name_text_view);
            holder.profileImageView = (CircleImageView) rowView.findViewById(R.id.user_profile_image_view);

            rowView.setTag(holder);
        } else {

            holder = (GroupUserViewHolder) rowView.getTag();
        }

        if (isAdmin) {
            holder.removeOrSetAdminTextView.setVisibility(View.VISIBLE);
            holder.deleteUserImageView.setVisibility(View.VISIBLE);
            // role 1 is group admin, role 2 is regular member
            if (user.getGroupRoleId() == 1) {
                holder.removeOrSetAdminTextView.setTextColor(activity.getResources().getColor(R.color.red));
                holder.removeOrSetAdminTextView.setText("Remove Admin");
                // Listeners are replaced on every bind because a recycled holder may still carry a
                // listener that captured another row's user.
                holder.removeOrSetAdminTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeOrSetAdmin(2, user);
                    }
                });

            } else if (user.getGroupRoleId() == 2) {
                holder.removeOrSetAdminTextView.setTextColor(activity.getResources().getColor(R.color.black));
                holder.removeOrSetAdminTextView.setText("Set As Admin");
                holder.removeOrSetAdminTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeOrSetAdmin(1, user);
                    }
                });
            }
            holder.deleteUserImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Captures this call's position, which is what the delete and undo later use.
                    confirmRemoveMember(user, position);
                }
            });

        } else {
            holder.removeOrSetAdminTextView.setVisibility(View.GONE);
            holder.deleteUserImageView.setVisibility(View.GONE);
        }

        // Shows the username, falling back to the phone number when the username is null or empty.
        holder.userNameTextView.setText(!TextUtils.isEmpty(user.getUsername()) ? user.getUsername() : user.getPhoneNumber());

        if (user.hasAvatar()) {
            Util.ImageLoader.loadImage(activity, user.getAvatar(), new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // When the avatar fails to load, the placeholder is loaded into the
                            // same view; returning false leaves Glide's own failure handling in
                            // place.
                            Util.ImageLoader.loadImage(activity, R.drawable.profile_pic_placeholder, holder.profileImageView);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }
                    , holder.profileImageView
            );
        } else {
            Util.ImageLoader.loadImage(activity, R.drawable.profile_pic_placeholder, holder.profileImageView);
        }

        return rowView;

    }

    /**
     * Replaces the backing list reference and redraws; later deletes and undos act on this new
     * list.
     */
    public void updateList(List<UserData> userDataList) {
        this.userDataList = userDataList;
        notifyDataSetChanged();
    }

    /**
     * Caches the views found once per inflated row so later binds skip the findViewById lookups.
     */
    class GroupUserViewHolder {
        ImageView deleteUserImageView;
        TextView removeOrSetAdminTextView, userNameTextView;
        CircleImageView profileImageView;
    }
}
