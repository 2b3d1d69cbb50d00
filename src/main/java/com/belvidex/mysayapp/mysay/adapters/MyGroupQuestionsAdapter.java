/*
 * Shows question rows with a picture, a title and an active or closed status. getItemViewType
 * splits rows into two types by isActive, so the ListView hands getView only a recycled row of the
 * same status. getView rebinds the picture, title and status on every call. updateList swaps in a
 * new list and redraws, and getQuestions exposes the list currently in use.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.StatQuestion;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.List;

public class MyGroupQuestionsAdapter extends BaseAdapter {

    private List<StatQuestion> questions;
    private Context context;

    public MyGroupQuestionsAdapter(Context context, List<StatQuestion> questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public StatQuestion getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // View types must lie in 0 to getViewTypeCount() - 1; here 0 means closed and 1 means
        // active.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        final StatQuestion question = getItem(position);
        return question.isActive() ? 1 : 0;
    }

    /**
     * Returns the backing list itself, so changes made through it show up only after the adapter
     * is notified.
     */
    public List<StatQuestion> getQuestions() {
        return questions;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        final GroupQuestionViewHolder holder;
        final StatQuestion question = getItem(i);
        if (rowView == null) {
            holder = new GroupQuestionViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.my_group_questions_list_item, viewGroup, false);


            holder.closedQuestionTextView = (TextView) rowView.findViewById(R.id.closed_question_text_view);
            holder.closedQuestionImageView = (SquareImageView) rowView.findViewById(R.id.closed_question_image_view);

            holder.statusTextView = (TextView) rowView.findViewById(R.id.status_text_view);

            holder.closeQuestionLayout = rowView.findViewById(R.id.close_question_layout);

            rowView.setTag(holder);
        } else {
            holder = (GroupQuestionViewHolder) rowView.getTag();
        }

        // A null or empty picture falls back to the placeholder drawable instead of loading a URL.
        if (!TextUtils.isEmpty(question.getPicture())) {
            holder.closedQuestionImageView.setVisibility(View.VISIBLE);
            Util.ImageLoader.loadImage(context, question.getPicture(), holder.closedQuestionImageView);
        }else{

            holder.closedQuestionImageView.setImageResource(R.drawable.placeholder);
        }

        // An empty or null title clears the text that the recycled row already held.
        if(!TextUtils.isEmpty(question.getTitle())){
            holder.closedQuestionTextView.setText(question.getTitle());
        }else{
            holder.closedQuestionTextView.setText("");
        }



        // Active rows show the close-question layout and a black active label; closed rows hide
        // that layout and show a red closed label.
        if (getItem(i).isActive()) {
            holder.closeQuestionLayout.setVisibility(View.VISIBLE);
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.black));
            holder.statusTextView.setText(context.getResources().getString(R.string.active));
        } else {
            holder.closeQuestionLayout.setVisibility(View.GONE);
            holder.statusTextView.setTextColor(context.getResources().getColor(R.color.red));
            holder.statusTextView.setText(context.getResources().getString(R.string.closed));
        }

        return rowView;

    }

    /**
     * Replaces the list reference and redraws; getQuestions returns this new list afterwards.
     */
    public void updateList(List<StatQuestion> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    class GroupQuestionViewHolder {
        SquareImageView closedQuestionImageView;
        TextView closedQuestionTextView, statusTextView;
        RelativeLayout closeQuestionLayout;

    }
}
