/*
 * Adapter that shows a list of DynamicAnswer rows, each with a title, a colored progress bar and a
 * percentage label. getView reuses a SpinnerRowItem holder stored in the view's tag. It clears any
 * pending or running animation on that holder, then fills in the new answer. An answered row other
 * than row 0 gets its color and either a direct progress value or an animation that starts after
 * 100 ms and runs for 1000 ms. In confidential mode the percentage label is hidden and only the
 * bar shows.
 */
package com.belvidex.mysayapp.mysay.question;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.List;

public class SpinnerAnswerAdapter extends BaseAdapter {
    Context context;
    List<DynamicAnswer> answers;
    LayoutInflater inflater;
    private boolean isConfidential;

    public SpinnerAnswerAdapter(Context context, List<DynamicAnswer> answers, boolean isConfidential) {
        this.context = context;
        this.answers = answers;
        this.isConfidential = isConfidential;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return answers.size();
    }

    @Override
    public DynamicAnswer getItem(int position) {

        return answers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SpinnerRowItem viewHolder;
        DynamicAnswer answer = getItem(position);
        if(view == null) {
            viewHolder = new SpinnerRowItem();
            // Passing parent with false gives the row layout params from the list without
            // attaching it twice.
            view = LayoutInflater.from(context).inflate(R.layout.spinner_row_answer_item, parent, false);
            viewHolder.titleTextView = (TextView) view.findViewById(R.id.title_text_view);
            viewHolder.percentageTextView = view.findViewById(R.id.percentage_text_view);
            viewHolder.progressBar = view.findViewById(R.id.progressbar);
            // With a max of 100, answer progress values are read on a 0–100 scale; for example, 42
            // fills 42% of the bar.
            viewHolder.setMax(100);
            viewHolder.setProgressMultiplier(100);
            view.setTag(viewHolder);

        } else {
            viewHolder = (SpinnerRowItem) view.getTag();
        }

        viewHolder.titleTextView.setText(answer.getDescription());
        // A recycled row may still have a delayed post or a running animator from its previous
        // position. Cancelling first keeps that old answer from animating onto this row.
        viewHolder.cancelAnimation();
        // Row 0 never gets a bar or label, even when answered.
        if(answer.isAnswered() && position > 0) {
            viewHolder.setProgressColor(answer.getProgresscolor());
            if(answer.isAnimate()) {
                viewHolder.setProgressAnimated(answer.getProgress(), 100, 1000, isConfidential);
            } else {
                viewHolder.setProgress(answer.getProgress(), isConfidential);
            }
        } else {
            // Unanswered rows are reset explicitly because a recycled view may still show the
            // previous row's bar and text.
            viewHolder.progressBar.setProgress(0);
            viewHolder.percentageTextView.setText("");
        }

        return view;
    }

    class SpinnerRowItem {
        TextView titleTextView;
        TextView percentageTextView;
        ProgressBar progressBar;
        private int multiplier = 1;
        private ProgressAnimator progressAnimator;
        private Handler pendingHandler;

        /**
         * removeCallbacksAndMessages(null) drops every pending runnable on this handler, so a
         * delayed start queued by setProgressAnimated never fires.
         */
        private void cancelAnimation() {
            if (pendingHandler != null) {
                pendingHandler.removeCallbacksAndMessages(null);
            }
            if (progressAnimator != null) {
                progressAnimator.cancel();
            }
            progressBar.clearAnimation();
        }

        public void setMax(int max) {
            progressBar.setMax(max);
        }

        public void setProgress(float progress, boolean isConfidential) {
            if(isConfidential) {
                percentageTextView.setVisibility(View.GONE);
            } else {
                percentageTextView.setVisibility(View.VISIBLE);
            }
            // The cast truncates, so 42.7 fills the bar to 42 while the label is built from 42.7.
            progressBar.setProgress((int) progress);
            // A whole value such as 42.0 shows as "42%". Otherwise the value is rounded by Util.round.
            if(progress == Math.floor(progress) && !Double.isInfinite(progress)){
                percentageTextView.setText((int)progress + "%");
            } else {
                percentageTextView.setText(Util.round(progress, 2)+ "%");
            }
        }

        public void setProgressAnimated(final float progress, int startDelay, final int duration, final boolean isConfidential) {
            // new Handler() attaches to the calling thread's looper, so this must run on a thread
            // that has one (the UI thread in getView). Keeping the handler in pendingHandler lets
            // cancelAnimation remove the delayed start.
            pendingHandler = new Handler();
            pendingHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any animator still running on this row is cancelled before a new one
                    // replaces it.
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                    }
                    if(isConfidential) {
                        percentageTextView.setVisibility(View.GONE);
                    } else {
                        percentageTextView.setVisibility(View.VISIBLE);
                    }
                    progressAnimator = new ProgressAnimator(progressBar,progress);
                    progressAnimator.setDuration(duration);
                    // Decelerate with factor 1 moves fast at first and slows toward the final
                    // value.
                    progressAnimator.setInterpolator(new DecelerateInterpolator(1f));
                    progressBar.startAnimation(progressAnimator);
                }
            }, startDelay);
        }
        /**
         * The ClipDrawable with START gravity and HORIZONTAL orientation reveals the rounded
         * colored shape from the start edge in proportion to the level that ProgressBar sets from
         * progress/max. The transparent background means only the filled part is visible. New
         * drawables are built on each call.
         */
        public void setProgressColor(int color) {
            GradientDrawable background2 = new GradientDrawable();
            background2.setColor(color);
            background2.setCornerRadius(Util.dpToPx(context, 3));
            ClipDrawable progress = new ClipDrawable(background2, Gravity.START, ClipDrawable.HORIZONTAL);

            // Background
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.TRANSPARENT);
            background.setCornerRadius(Util.dpToPx(context, 4));

            progressBar.setProgressDrawable(progress);
            progressBar.setBackground(background);
        }
        public void setProgressMultiplier(int multiplier) {
            this.multiplier = multiplier;
        }

        /**
         * Animation that runs once per frame with interpolatedTime going from 0 to 1. It sets the
         * bar to a growing fraction of the target; for example, a target of 80 at time 0.5 gives
         * (int)40.0 = 40.
         */
        public class ProgressAnimator extends Animation {

            private ProgressBar progressBar;
            private float progress;

            public ProgressAnimator(ProgressBar progressBar, float progress) {
                this.progressBar = progressBar;
                this.progress = progress;
            }
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                progressBar.setProgress((int)(interpolatedTime * this.progress));
                // The label shows the final value for the whole animation.
                if(progress == Math.floor(progress) && !Double.isInfinite(progress)){
                    percentageTextView.setText((int)progress + "%");
                } else {
                    percentageTextView.setText(Util.round(progress, 2)+ "%");
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning false tells the animation framework that this animation does not alter
                // the view's bounds.
                return false;
            }
        }
    }

}
