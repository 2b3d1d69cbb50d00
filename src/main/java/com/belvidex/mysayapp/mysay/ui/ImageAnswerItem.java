/*
 * Shows one image answer with a tint overlay and a percentage badge over it. Each constructor
 * inflates the layout into this view, binds the child fields through ButterKnife and queues
 * correctPercentSize, so the badge is sized once from the measured size just before the first
 * draw. setAnswerPercent and setAnswerText likewise hold their text back until the next draw of
 * their view. toggleAnswer applies the selected or plain look at once, while toggleAnswerAnimated
 * reveals the tint in a circle and fades the badge in.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.utils.AnswerClickInterpolator;
import com.belvidex.mysayapp.mysay.utils.Util;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

/**
 * Used for giving an answer to the user when reading a question where
 * the answers are actually images.
 */
public class ImageAnswerItem extends RelativeLayout {

	@BindView(R.id.image)         SquareImageView	 image;
	@BindView(R.id.answer_percent) TextView        answerPercent;
	@BindView(R.id.answer_text) TextView			answerText;
	@BindView(R.id.answer_tint)   FrameLayout 	     answerTint;
	@BindView(R.id.revealer)      RevealFrameLayout revealer;

	public ImageAnswerItem(Context context)
	{
		super(context);
		inflate(context, R.layout.question_image_answer_item, this);
		ButterKnife.bind(this, this);

		correctPercentSize();
	}

	public ImageAnswerItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.question_image_answer_item, this);
		ButterKnife.bind(this, this);

		correctPercentSize();
	}

	/**
	 * Shrinks the whole item to 98% of its size over the given duration, with
	 * AnswerClickInterpolator shaping the motion.
	 */
	public void animateSelected(int duration) {
		this.animate().scaleX(0.98f).scaleY(0.98f)
				.setInterpolator(new AnswerClickInterpolator())
				.setDuration(duration).start();
	}

	// should be square but regardless make a square
	public void correctPercentSize()
	{
		// The listener removes itself on its first call, so sizing runs once, and returning false
		// cancels that draw pass so the next one uses the new layout params.
		getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						getViewTreeObserver().removeOnPreDrawListener(this);
						int height2 = getWidth();
						// The badge becomes a square with a side of 40% of this view's height,
						// centred vertically by its top margin; with width 300 and height 250 the
						// side is 100 and the top margin is (300 - 100) / 2 = 100.
						int width = (int) (getHeight() * 0.4f);
						MarginLayoutParams params = (MarginLayoutParams) answerPercent.getLayoutParams();
						params.width = width;
						params.height = width;
						params.topMargin = (height2 - width) / 2;
						answerPercent.setLayoutParams(params);
						return false;
					}
				});
	}

	public ImageView getImageView()
	{
		return image;
	}

	public void setAnswerPercent(final float percent)
	{
		// the text is set right before the next draw
		answerPercent.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				answerPercent.getViewTreeObserver().removeOnPreDrawListener(this);
				// Whole values drop the decimal part, so 25.0 shows as "25"; any other value is
				// passed through Util.round with 2 before it is shown.
				if (percent == Math.floor(percent) && !Double.isInfinite(percent)) {
					answerPercent.setText(String.valueOf((int)percent));
				} else {
					answerPercent.setText(String.valueOf(Util.round(percent, 2)));
				}
				return false;
			}
		});
	}

	public void setAnswerText(final String text)
	{
		// The text is applied once, just before the next draw of the answer text view, after which
		// the listener removes itself.
		answerText.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						answerText.getViewTreeObserver().removeOnPreDrawListener(this);
						answerText.setText(text);
						return false;
					}
				});

	}

	public void toggleAnswer(boolean isSelected, boolean isYou, boolean hide)
	{
		if (isSelected) {

			if (isYou)
				answerTint.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_answer_tint));
			else
				answerTint.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.answer_tint));

			// The badge shows only when the answer is not hidden, but the tint shows either way.
			answerTint.setVisibility(VISIBLE);

			// skip the percentage when the answer is hidden
			if (!hide)
				answerPercent.setVisibility(View.VISIBLE);

			image.invalidate();
		} else {
			// INVISIBLE rather than GONE keeps the tint and badge in the layout, so the item does
			// not change size when deselected.
			answerTint.setVisibility(View.INVISIBLE);
			answerPercent.setVisibility(View.INVISIBLE);
		}
	}

	public void toggleAnswerAnimated(int duration, int bgResource, boolean isYou, boolean hide)
	{
		if (isYou) {
			answerTint.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.my_answer_tint));
		}else {
			answerTint.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.answer_tint));
		}

		try
		{
			// The reveal starts at the tint's centre with radius 0 and grows to twice its width,
			// enough to cover the tint's corners when it is no taller than it is wide.
			SupportAnimator animator =
					ViewAnimationUtils.createCircularReveal(answerTint,
					                                        answerTint.getWidth() / 2,
					                                        answerTint.getHeight() / 2,
					                                        0,
					                                        answerTint.getWidth() * 2);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.setDuration(duration);
			// The tint is made visible just before start so the circle can grow from nothing; if
			// creating or starting the animator throws, the error is printed and the badge
			// animation below still runs.
			answerTint.setVisibility(VISIBLE);
			animator.start();
		}
		catch (Exception e)
		{
			// catch accidental crash on start
			e.printStackTrace();
		}

		// skip the percentage when the answer is hidden
		if (!hide)
		{
			// The badge starts transparent at 110% scale and fades in while shrinking to normal
			// size over the same duration as the reveal.
			answerPercent.setAlpha(0);
			answerPercent.setScaleX(1.1f);
			answerPercent.setScaleY(1.1f);
			answerPercent.setVisibility(View.VISIBLE);
			answerPercent.animate().alpha(1f).scaleX(1).scaleY(1).setDuration(duration).start();
		}
	}
}
