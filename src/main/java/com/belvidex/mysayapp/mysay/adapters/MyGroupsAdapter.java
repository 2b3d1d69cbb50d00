/*
 * Feeds an AdapterView with Group rows of three kinds, chosen per position by each Group's type
 * field: 2 is a section title, 1 is a group row that ignores taps, and 0 is a group row that opens
 * GroupContainerActivity for a result. All three kinds inflate the same layout and keep its
 * looked-up views in a MyGroupsViewHolder stored as the view's tag, so a recycled view of any kind
 * can be refilled by any case. The search flag is fixed at construction and strips the badges from
 * type-0 rows. updateList swaps the backing list and asks the list to redraw.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.GroupContainerActivity;
import com.belvidex.mysayapp.mysay.model.Group;
import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class MyGroupsAdapter extends BaseAdapter {

    private Activity context;
    private List<Group> groupList;

    /**
     * Request code passed to startActivityForResult when a type-0 row is tapped; the hosting
     * Activity's onActivityResult receives it as requestCode.
     */
    private static final int OPEN_GROUP_FROM_JOIN_CODE = 3734;

    /**
     * When true, type-0 rows show only the picture and name, and the unread dot, admin icon, lock
     * and member count are hidden.
     */
    private boolean search;

    public MyGroupsAdapter(Activity context, List<Group> groupList, boolean search) {
        this.context = context;
        this.groupList = groupList;
        this.search = search;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Group getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes straight from Group.type, and getView builds a row for the values 0,
        // 1 and 2.
        return groupList.get(position).type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Group item = getItem(position);

        switch (getItemViewType(position)) {
            // section title row
            case 2:
                // The holder setup is identical in all three cases, so a view first inflated as a
                // title row and later reused for a group row still carries a usable
                // MyGroupsViewHolder tag.
                final MyGroupsViewHolder sectionHolder;
                if (convertView == null) {
                    sectionHolder = new MyGroupsViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_groups_list_item, parent, false);
                    sectionHolder.groupImageView = convertView.findViewById(R.id.group_image_view);
                    sectionHolder.lockImageView = convertView.findViewById(R.id.lock_image_view);
                    sectionHolder.participantsTextView = convertView.findViewById(R.id.participants_text_view);
                    sectionHolder.groupNameTextView = convertView.findViewById(R.id.group_name_text_view);
                    sectionHolder.newQuestionsRedCircleView = convertView.findViewById(R.id.new_questions_red_circle_view);
                    sectionHolder.adminIconImageView = convertView.findViewById(R.id.admin_icon_image_view);
                    sectionHolder.sectionTitleTextView = convertView.findViewById(R.id.section_title_text_view);
                    sectionHolder.groupRelativeLayout = convertView.findViewById(R.id.group_relative_layout);
                    convertView.setTag(sectionHolder);
                } else {
                    sectionHolder = (MyGroupsViewHolder) convertView.getTag();
                }
                // A title row is the group layout with the group part collapsed and the title text
                // shown; cases 1 and 0 set both visibilities the other way, which undoes this when
                // the view is reused.
                sectionHolder.sectionTitleTextView.setVisibility(View.VISIBLE);
                sectionHolder.groupRelativeLayout.setVisibility(View.GONE);
                sectionHolder.sectionTitleTextView.setText(item.getName());
                // Clears any listener left by a recycled type-0 row, so tapping a section title
                // opens nothing.
                convertView.setOnClickListener(null);
                return convertView;
            // group row that does not open the group when clicked
            case 1:
                final MyGroupsViewHolder emptyHolder;
                if (convertView == null) {
                    emptyHolder = new MyGroupsViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_groups_list_item, parent, false);
                    emptyHolder.groupImageView = convertView.findViewById(R.id.group_image_view);
                    emptyHolder.lockImageView = convertView.findViewById(R.id.lock_image_view);
                    emptyHolder.participantsTextView = convertView.findViewById(R.id.participants_text_view);
                    emptyHolder.groupNameTextView = convertView.findViewById(R.id.group_name_text_view);
                    emptyHolder.newQuestionsRedCircleView = convertView.findViewById(R.id.new_questions_red_circle_view);
                    emptyHolder.adminIconImageView = convertView.findViewById(R.id.admin_icon_image_view);
                    emptyHolder.sectionTitleTextView = convertView.findViewById(R.id.section_title_text_view);
                    emptyHolder.groupRelativeLayout = convertView.findViewById(R.id.group_relative_layout);
                    convertView.setTag(emptyHolder);
                } else {
                    emptyHolder = (MyGroupsViewHolder) convertView.getTag();
                }
                emptyHolder.sectionTitleTextView.setVisibility(View.GONE);
                emptyHolder.groupRelativeLayout.setVisibility(View.VISIBLE);
                // Each badge is set both ways on every bind because a recycled view keeps whatever
                // visibility the previous row left; for example getNbQuestions of 3 shows the red
                // dot and 0 hides it.
                emptyHolder.newQuestionsRedCircleView.setVisibility(item.getNbQuestions() > 0 ? View.VISIBLE : View.GONE);
                emptyHolder.adminIconImageView.setVisibility(item.isUserAdmin() ? View.VISIBLE : View.GONE);
                emptyHolder.lockImageView.setVisibility(item.isGroupPrivate() ? View.VISIBLE : View.GONE);
                emptyHolder.participantsTextView.setText(String.valueOf(item.getNumberOfUsers()));
                emptyHolder.groupNameTextView.setText(item.getName());

                // An empty listener replaces one that a recycled type-0 row may have set, so a tap
                // here starts no activity.
                convertView.setOnClickListener(view -> {

                });

                // An empty picture string is turned into null because Picasso rejects an empty
                // path; with null, Picasso shows the placeholder instead of loading. fit() waits
                // for the ImageView's measured size, and centerCrop fills that size before the
                // circle crop.
                try {
                    Picasso.get()
                            .load(TextUtils.isEmpty(item.getPicture()) ? null : item.getPicture())
                            .transform(new CropCircleTransformation())
                            .placeholder(R.drawable.bg_grey_circular_transparent_stroke)
                            .error(R.drawable.bg_grey_circular_transparent_stroke)
                            .fit()
                            .centerCrop()
                            .into(emptyHolder.groupImageView);
                } catch (Exception ignore) {
                }

                return convertView;
            // group row that opens the group when clicked
            case 0:

                final MyGroupsViewHolder holder;
                if (convertView == null) {
                    holder = new MyGroupsViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.my_groups_list_item, parent, false);
                    holder.groupImageView = convertView.findViewById(R.id.group_image_view);
                    holder.lockImageView = convertView.findViewById(R.id.lock_image_view);
                    holder.participantsTextView = convertView.findViewById(R.id.participants_text_view);
                    holder.groupNameTextView = convertView.findViewById(R.id.group_name_text_view);
                    holder.newQuestionsRedCircleView = convertView.findViewById(R.id.new_questions_red_circle_view);
                    holder.adminIconImageView = convertView.findViewById(R.id.admin_icon_image_view);
                    holder.sectionTitleTextView = convertView.findViewById(R.id.section_title_text_view);
                    holder.groupRelativeLayout = convertView.findViewById(R.id.group_relative_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (MyGroupsViewHolder) convertView.getTag();
                }

                holder.sectionTitleTextView.setVisibility(View.GONE);
                holder.groupRelativeLayout.setVisibility(View.VISIBLE);
                // Outside search mode the badges follow the item; in search mode they are forced
                // hidden whatever the item holds.
                if (!search) {
                    holder.newQuestionsRedCircleView.setVisibility(item.getNbQuestions() > 0 ? View.VISIBLE : View.GONE);
                    holder.adminIconImageView.setVisibility(item.isUserAdmin() ? View.VISIBLE : View.GONE);
                    holder.lockImageView.setVisibility(item.isGroupPrivate() ? View.VISIBLE : View.GONE);
                    holder.participantsTextView.setText(String.valueOf(item.getNumberOfUsers()));
                } else {
                    holder.newQuestionsRedCircleView.setVisibility(View.GONE);
                    holder.adminIconImageView.setVisibility(View.GONE);
                    holder.lockImageView.setVisibility(View.GONE);
                    holder.participantsTextView.setVisibility(View.GONE);
                }
                // The name is set in both modes, so a search row still shows which group it is.
                holder.groupNameTextView.setText(item.getName());

                // The lambda captures this row's item, so a tap sends the group that was bound at
                // this position.
                convertView.setOnClickListener(view -> {
                    // The intent carries the group id, its name and from_join set to true, and the
                    // result comes back to the context Activity under OPEN_GROUP_FROM_JOIN_CODE.
                    Intent intent = new Intent(context, GroupContainerActivity.class);
                    intent.putExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", item.getGroupId());
                    intent.putExtra("group_name", item.getName());
                    intent.putExtra("from_join", true);
                    context.startActivityForResult(intent, OPEN_GROUP_FROM_JOIN_CODE);
                });

                // No load is started for a null or empty picture, and groupImageView is reset to the
                // placeholder.
                if (!TextUtils.isEmpty(item.getPicture())) {
                    try {
                        Picasso.get()
                                .load(item.getPicture())
                                .transform(new CropCircleTransformation())
                                .placeholder(R.drawable.bg_grey_circular_transparent_stroke)
                                .error(R.drawable.bg_grey_circular_transparent_stroke)
                                .fit()
                                .centerCrop()
                                .into(holder.groupImageView);
                    } catch (Exception ignore) {
                    }
                } else {
                    // Cancelling the pending request stops a slower load started for this view's
                    // previous item from finishing later and covering the placeholder set on the
                    // next line.
                    Picasso.get().cancelRequest(holder.groupImageView);
                    holder.groupImageView.setImageResource(R.drawable.bg_grey_circular_transparent_stroke);
                }
                break;
            default:
                return null;
        }

        return convertView;
    }

    /**
     * Replaces the list reference rather than copying it, then notifyDataSetChanged makes the
     * AdapterView call getCount and getView again.
     */
    public void updateList(List<Group> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();
    }

    /**
     * Caches the layout's views so that findViewById runs only when a row is first inflated; the
     * instance lives in the row view's tag.
     */
    class MyGroupsViewHolder {
        ImageView groupImageView;
        ImageView lockImageView;
        TextView participantsTextView;
        TextView groupNameTextView;
        View newQuestionsRedCircleView;
        ImageView adminIconImageView;
        RelativeLayout groupRelativeLayout;
        TextView sectionTitleTextView;
    }

}
