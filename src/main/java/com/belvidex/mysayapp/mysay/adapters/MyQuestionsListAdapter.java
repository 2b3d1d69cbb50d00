/*
 * Lists AnsweredQuestionItem entries in a RecyclerView, each row showing a picture, a title and a
 * review status that populate fills in. Position 0 gets its own view type so that only the row
 * created for it carries extra top padding. A row whose item has its blink flag set is tinted
 * light blue for one second, and the flag is cleared so the flash happens once.
 */
package com.belvidex.mysayapp.mysay.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.AnsweredQuestionItem;
import com.belvidex.mysayapp.mysay.utils.Util;

public class MyQuestionsListAdapter extends BaseRecyclerAdapter<AnsweredQuestionItem> {
    private Activity activity;

    public MyQuestionsListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public AnswerResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.answer_result_item, viewGroup, false);
        // Only type-0 views get the larger top padding: 24dp plus twice the action bar height,
        // which replaces the layout's own top padding. For example, if dpToPx gives 72 and the
        // action bar is 168 px, the top padding is 72 + 336 = 408 px.
        if (viewType == 0) {
            view.setPadding(view.getPaddingLeft(), Util.dpToPx(activity, 24) +
                    Util.getActionBarSize(activity) * 2, view.getPaddingRight(), view.getPaddingBottom());
        }
        return new AnswerResultViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Giving position 0 its own type keeps RecyclerView from reusing the padded view for any
        // other position, or a plain view for the first one.
        return (position == 0 ? 0 : 1);
    }

    public class AnswerResultViewHolder extends ViewHolder {
        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.status)
        TextView status;

        @BindView(R.id.answer_item_container)
        RelativeLayout answerItemContainer;

        public AnswerResultViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void populate(AnsweredQuestionItem answeredQuestionItem) {
            // With no picture the placeholder is set directly, which also replaces an image left
            // from a previous binding of this holder.
            if (!TextUtils.isEmpty(answeredQuestionItem.getPicture())) {
                try {
                    Util.ImageLoader.loadImage(activity, answeredQuestionItem.getPicture(),
                            new RequestOptions()
                                    .placeholder(R.drawable.placeholder)
                                    .error(R.drawable.placeholder), image);
                } catch (Exception e) {
                }
            } else {
                image.setImageResource(R.drawable.placeholder);
            }
            title.setText(answeredQuestionItem.getTitle());

            if (answeredQuestionItem.isBlink()) {
                answerItemContainer.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
                // Clearing the flag on the item means a later rebind of the same item does not
                // flash again.
                answeredQuestionItem.setBlink(false);
                // The Handler is tied to the calling thread's Looper, so the reset to transparent
                // runs on the UI thread 1000 ms later, on whatever item this holder shows by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerItemContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 1000);
            }

            status.setVisibility(View.VISIBLE);
            // isValid maps 2 to waiting in black, 1 to approved in the post-question button colour
            // and 0 to rejected in red.
            if (answeredQuestionItem.isValid() == 2) {
                status.setText(R.string.waiting);
                status.setTextColor(ContextCompat.getColor(activity, R.color.black));
            } else if (answeredQuestionItem.isValid() == 1) {
                status.setText(R.string.approved);
                status.setTextColor(ContextCompat.getColor(activity, R.color.post_question_btn_bg));
            } else if (answeredQuestionItem.isValid() == 0) {
                status.setText(R.string.rejected);
                status.setTextColor(ContextCompat.getColor(activity, R.color.error_red));
            }
        }
    }
}
