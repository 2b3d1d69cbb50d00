/*
 * Shows comments in RecyclerView rows with the text, the author, a relative post time and a submit
 * state. populate parses the comment time as UTC, turns it into a short relative string, and falls
 * back to the raw time string when that fails. A pending submit shows a spinner; a failed one
 * replaces the time with a red failure label.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.Comment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommentsAdapter extends BaseRecyclerAdapter<Comment> {

    private Context mContext;

    public CommentsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    public class CommentViewHolder extends ViewHolder{

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.text)
        TextView comment;

        @BindView(R.id.username)
        TextView username;

        @BindView(R.id.time)
        TextView time;

        @BindView(R.id.submit_progress)
        ProgressBar submitProgress;

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void populate(Comment item) {
            comment.setText(item.getContent());
            username.setText(item.getUsername());

            // The pattern expects a numeric zone offset after the seconds, which the code appends
            // because the stored time has none.
            SimpleDateFormat sourceFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            String date;
            try {
                // Appending " +0000" makes the stored time be read as UTC.
                String _date = item.getCommentTime() + " +0000";
                Date commentDate = (new Date(sourceFormat.parse(_date).getTime()));
                // The relative string is cut at its first comma, keeping only the leading part, so
                // any text after a comma is dropped.
                date = DateUtils.getRelativeDateTimeString(mContext, commentDate.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0).toString().split(",")[0];
                Calendar now = Calendar.getInstance();
                long diff = now.getTimeInMillis() - commentDate.getTime();
                // Anything under 30 000 ms old shows the "now" string instead of the relative
                // time.
                if (diff < 30*1000) {
                    date = mContext.getResources().getString(R.string.now);
                }
            } catch (Exception e) {
                // Any failure here, such as a null time or a different format, shows the stored
                // time string unchanged.
                date = item.getCommentTime();
            }

            time.setText(date);
            // The colour is reset on every bind because rows are recycled and a failed row may
            // have turned it red.
            time.setTextColor(ContextCompat.getColor(mContext, R.color.black_54));
            if (item.getSubmitStatus() == Comment.SUBMIT_STATUS.PENDING) {
                submitProgress.setVisibility(View.VISIBLE);
            } else {
                submitProgress.setVisibility(View.INVISIBLE);
                // The failure label overwrites the time text set above, so a failed comment never
                // shows its time.
                if (item.getSubmitStatus() == Comment.SUBMIT_STATUS.FAILED) {
                    time.setText(R.string.failed);
                    time.setTextColor(ContextCompat.getColor(mContext, R.color.error_red));
                }
            }
        }
    }
}
