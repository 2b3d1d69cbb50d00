/*
 * Binds answered-question items into RecyclerView rows that show a picture, a title and a briefly
 * highlighted background. The first row gets its own view type so that only that row is inflated
 * with a larger top padding, which is never applied to recycled rows in other positions. Each
 * holder's populate fills its row from one AnsweredQuestionItem and clears the item's blink flag
 * after using it.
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

import butterknife.BindView;

import com.bumptech.glide.request.RequestOptions;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.model.AnsweredQuestionItem;
import com.belvidex.mysayapp.mysay.utils.Util;

public class AnsweredQuestionsListAdapter extends BaseRecyclerAdapter<AnsweredQuestionItem> {

    private Activity activity;

    public AnsweredQuestionsListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Separate types keep the padded first row from being recycled into later positions, and
        // other rows from being recycled into position 0.
        if (position==0) return 0;
        else return 1;
    }

    @Override
    public AnswerResultViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.answer_result_item, parent, false);
        if (i==0) {
            int rightPadding = view.getPaddingRight();
            // Top padding is two action bar heights plus 24dp; for example, an action bar of 168
            // px and 24dp of 72 px at density 3 give 168*2+72 = 408 px.
            view.setPadding(view.getPaddingLeft(), Util.getActionBarSize(activity)*2+Util.dpToPx(activity, 24), rightPadding, view.getPaddingBottom());
        }
        return new AnswerResultViewHolder(view);
    }

    public class AnswerResultViewHolder extends BaseRecyclerAdapter<AnsweredQuestionItem>.ViewHolder {

        @BindView(R.id.image)
        ImageView image;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.status)
        TextView status;

        @BindView(R.id.answer_item_container)
        RelativeLayout answerItemContainer;

        public AnswerResultViewHolder(View view) {
            super(view);
        }

        @Override
        public void populate(AnsweredQuestionItem item) {
            // A null or empty picture shows the placeholder directly; when a picture is set, the
            // placeholder is used while it loads and again on a load error.
            if (!TextUtils.isEmpty(item.getPicture())) {
                try {
                Util.ImageLoader.loadImage (activity, item.getPicture(), new RequestOptions ().placeholder (R.drawable.placeholder).error (R.drawable.placeholder), image);
                } catch (Exception e) {
                }
            }
            else {
                image.setImageResource (R.drawable.placeholder);
            }
            title.setText (item.getTitle ());

            // The flag is cleared on the item itself, so rebinding the same item later does not
            // highlight it again.
            if (item.isBlink())
            {
                answerItemContainer.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
                item.setBlink(false);
                // A Handler made without a Looper uses the current thread's looper, so populate
                // has to run on the UI thread; the background goes back to transparent after 1000
                // ms.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        answerItemContainer.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 1000);
            }

            // The status view is hidden for every row, whatever the item holds.
            status.setVisibility(View.GONE);
        }
    }
}
