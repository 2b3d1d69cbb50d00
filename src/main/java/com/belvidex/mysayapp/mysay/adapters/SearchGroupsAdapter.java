/*
 * Feeds an AdapterView with group search results, each row showing a group's picture, its name and
 * a check mark when the user is already in the group. Rows are reused but views are looked up
 * again on every getView call, and updateList swaps the list and asks for a redraw.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.Group;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.List;

public class SearchGroupsAdapter extends BaseAdapter {

    Context context;
    List<Group> groupSearchItems;

    public SearchGroupsAdapter(Context context, List<Group> groupItems) {
        this.groupSearchItems = groupItems;
        this.context = context;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before any results
        // arrive.
        return groupSearchItems != null ? groupSearchItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return groupSearchItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflating with a null parent means the row's root takes no layout params from the
            // list.
            convertView = View.inflate(context, R.layout.group_search_result_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);

        TextView title = (TextView) convertView.findViewById(R.id.name);
        title.setText(groupSearchItems.get(position).getName());

        View joinedCheckImageView = convertView.findViewById(R.id.check_joined);
        if (groupSearchItems.get(position).isInGroup()) {
            joinedCheckImageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so names line up whether or
            // not the user has joined.
            joinedCheckImageView.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(groupSearchItems.get(position).getPicture())) {

            // Every double slash in the picture path is collapsed to one, for example "img//g.png"
            // becomes "img/g.png".
            String replacedImage = groupSearchItems.get(position).getPicture().replace("//", "/");

            Util.ImageLoader.loadImage(context, replacedImage, imageView);

        } else {
            // Without a picture the placeholder is set directly, replacing any image left on a
            // reused row.
            imageView.setImageResource(R.drawable.group_icon_placeholder);
        }

        return convertView;
    }

    public void updateList(List<Group> groupSearchItems) {
        this.groupSearchItems = groupSearchItems;
        notifyDataSetChanged();
    }
}
