/*
 * Provides a compound answer-input widget: an EditText with a remaining-characters counter, a
 * two-state left button and a right button that can show a washed-out thumbnail of an image file.
 * ButterKnife binds the child views after the layout is inflated. Every text change flows through
 * updateCounter, which refreshes the counter and forwards the text to an optional listener.
 * Callers react to focus, text and button clicks through the three nested listener interfaces.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator;
import com.belvidex.mysayapp.mysay.R;

import java.util.Locale;

public class AnswerItem extends RelativeLayout {

    @BindView(R.id.answer)
    EditText answer;
    @BindView(R.id.answer_counter)
    TextView answerCounter;
    @BindView(R.id.right_button)
    ImageButton rightButton;
    @BindView(R.id.left_button)
    ImageButton leftButton;
    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.left_icon2)
    ImageView leftIcon2;
    @BindView(R.id.left_button_container)
    View leftButtonContainer;

    /**
     * Character limit behind the counter. It defaults to 30 and may be overridden by the XML
     * attribute or setMaxTextLen.
     */
    private int maxLen = 30;
    private LEFT_BUTTON_STATE leftIconState = LEFT_BUTTON_STATE.STATE_1;
    /**
     * Set only by the attribute-set constructor, so a widget created in code skips the attribute
     * block in init.
     */
    private TypedArray array;
    //listener section
    private OnFocusChangedListener onFocusChangedListener;
    private OnTextChangedListener onTextChangedListener;
    private ButtonClickListener onLeftButtonClickListener;
    private ButtonClickListener onRightButtonClickListener;

    public AnswerItem(Context context) {
        super(context);
        init(context);
    }

    public AnswerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        array = context.obtainStyledAttributes(attrs, R.styleable.AnswerItem, 0, 0);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.answer_item, this);
        ButterKnife.bind(this, this);
        if (array != null) {
            // Attributes are read by their position in the AnswerItem styleable. A drawable slot
            // that is not set returns null and leaves the icon from the layout.
            answer.setHint(array.getString(5));

            if (array.getDrawable(6) != null)
                leftIcon.setImageDrawable((array.getDrawable(6)));
            if (array.getDrawable(7) != null)
                leftIcon2.setImageDrawable((array.getDrawable(7)));

            maxLen = array.getInteger(1, maxLen);
            // The counter starts at the full limit, because the field is empty at this point.
            answerCounter.setText(String.format(Locale.US, "%d", maxLen));
            // The length filter is installed only in this attribute path. A later setMaxTextLen
            // changes the counter math but not this filter.
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLen);
            answer.setFilters(FilterArray);
            array.recycle();
        }
        // The left button starts disabled to match STATE_1. animateLeftButtonState is what enables
        // it.
        leftButton.setEnabled(false);
    }

    /**
     * The counter shows maxLen minus the current length. For example, with maxLen 20 and 25
     * characters it shows -5 in the overflow style. At or under the limit it uses the normal
     * style.
     */
    private void updateCounter() {
        String text = getText();

        if (text == null)
            return;

        answerCounter.setText(String.format(Locale.US, "%d", maxLen - text.length()));

        if (text.length() > maxLen)
            answerCounter.setTextAppearance(getContext(), R.style.AnswerItemCounterOverflowTextAppearance);
        else
            answerCounter.setTextAppearance(getContext(), R.style.AnswerItemCounterTextAppearance);

        if (onTextChangedListener != null)
            onTextChangedListener.onTextChanged(this, text);
    }

    /**
     * A call that asks for the current state does nothing, so repeated calls do not restart the
     * animation. Both icons rotate together over 200 ms while their alphas cross-fade.
     */
    public void animateLeftButtonState(LEFT_BUTTON_STATE newState) {
        if ((newState == LEFT_BUTTON_STATE.STATE_2) && (leftIconState != LEFT_BUTTON_STATE.STATE_2)) {
            this.leftIconState = LEFT_BUTTON_STATE.STATE_2;
            leftButton.setEnabled(true);
            // The second icon is made visible almost transparent, so it fades in rather than
            // appearing at full opacity before its animation starts.
            leftIcon2.setAlpha(0.001f);
            leftIcon2.setVisibility(View.VISIBLE);
            ViewPropertyObjectAnimator.animate(leftIcon).rotation(90).alpha(0).setDuration(200).get().start();
            ViewPropertyObjectAnimator.animate(leftIcon2).rotation(90).alpha(1).setDuration(200).get().start();

        } else if ((newState == LEFT_BUTTON_STATE.STATE_1) && (leftIconState != LEFT_BUTTON_STATE.STATE_1)) {
            this.leftIconState = LEFT_BUTTON_STATE.STATE_1;

            //Reset animation state
            leftButton.setEnabled(false);
            // The reverse path leaves leftIcon2 VISIBLE at alpha 0 rather than hiding it.
            ViewPropertyObjectAnimator.animate(leftIcon).rotation(0).alpha(1).setDuration(200).get().start();
            ViewPropertyObjectAnimator.animate(leftIcon2).rotation(0).alpha(0).setDuration(200).get().start();
        }
    }

    public EditText getEditText() {
        return answer;
    }

    public LEFT_BUTTON_STATE getLeftButtonState() {
        return leftIconState;
    }

    public int getMaxTextLen() {
        return maxLen;
    }

    public OnFocusChangedListener getOnFocusChangedListener() {
        return onFocusChangedListener;
    }

    /**
     * Returns null only when the EditText has no Editable; callers such as updateCounter handle
     * that case.
     */
    public String getText() {
        return answer.getText() == null ? null : answer.getText().toString();
    }

    /**
     * Uses the same comparison that switches the counter to the overflow style.
     */
    public boolean isOverflowed() {
        return getText().length() > maxLen;
    }

    /**
     * ButterKnife wires this to the answer field's text watcher. It therefore runs on every edit,
     * including those made by setText.
     */
    @SuppressWarnings("unused")
    @OnTextChanged(R.id.answer)
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCounter();
    }

    public void setHint(String hint) {
        answer.setHint(hint);
    }

    public void setLeftButtonClickListener(ButtonClickListener onLeftButtonClickListener) {
        this.onLeftButtonClickListener = onLeftButtonClickListener;

        // The click handler reads the listener field at click time, so a later call to this setter
        // replaces the target.
        leftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                AnswerItem.this.onLeftButtonClickListener.onButtonClicked(AnswerItem.this);
            }
        });
    }

    public void setLeftButtonEnabled(boolean isEnabled) {
        leftButton.setEnabled(isEnabled);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setMaxTextLen(int maxLen) {
        this.maxLen = maxLen;
        updateCounter();
    }

    public void setOnFocusChangedListener(OnFocusChangedListener onFocusChangedListener) {
        this.onFocusChangedListener = onFocusChangedListener;

        // The wrapper null-checks the listener, so focus changes before a listener is set are
        // ignored.
        answer.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (AnswerItem.this.onFocusChangedListener != null)
                    AnswerItem.this.onFocusChangedListener.onFocusChanged(AnswerItem.this, hasFocus);
            }
        });
    }

    /**
     * The listener is only stored here; updateCounter invokes it after each counter refresh.
     */
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public void setRightButtonClickListener(ButtonClickListener onRightButtonClickListener) {
        this.onRightButtonClickListener = onRightButtonClickListener;

        rightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnswerItem.this.onRightButtonClickListener.onButtonClicked(AnswerItem.this);
            }
        });
    }

    public void setRightButtonEnabled(boolean isEnabled) {
        rightButton.setEnabled(isEnabled);
    }

    public void setRightButtonImage(String imagePath) {
        // An empty or null path restores the grey camera placeholder on a transparent background.
        if (TextUtils.isEmpty(imagePath)) {
            rightButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
            rightButton.setImageResource(R.drawable.ic_camera_grey);
        } else {
            BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
            resizeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, resizeOptions);
            int targetWidth = rightButton.getWidth();
            int targetHeight = rightButton.getHeight();
            // Finds the largest power-of-two sample size that keeps both dimensions at or above
            // the button size. For a 4000x3000 file and a 200x150 button, sizes go 2, 4, 8, 16 and
            // stop at 32 because 4000/32 = 125 < 200, so the image decodes at about 250x187.
            // Before layout the button measures 0, and the full-size file is decoded.
            int sampleSize = 1;
            if (targetWidth > 0 && targetHeight > 0) {
                while (resizeOptions.outWidth / (sampleSize * 2) >= targetWidth
                        && resizeOptions.outHeight / (sampleSize * 2) >= targetHeight)
                    sampleSize *= 2;
            }
            resizeOptions.inJustDecodeBounds = false;
            resizeOptions.inSampleSize = sampleSize;
            Bitmap image = BitmapFactory.decodeFile(imagePath, resizeOptions);
            // A file that cannot be decoded falls back to the same placeholder as an empty path.
            if (image == null) {
                rightButton.setBackground(new ColorDrawable(Color.TRANSPARENT));
                rightButton.setImageResource(R.drawable.ic_camera_grey);
                return;
            }
            // decodeFile may return an immutable bitmap, so the Canvas draws onto a mutable
            // ARGB_8888 copy.
            Bitmap mutableBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(mutableBitmap);
            canvas.drawBitmap(image, 0, 0, null);
            Paint paint = new Paint();
            paint.setColor(Color.argb(126, 255, 255, 255)); // Note that here we made the alpha 126
            // A half-transparent white rectangle over the whole bitmap lightens the thumbnail.
            canvas.drawRect(new RectF(0, 0, image.getWidth(), image.getHeight()), paint);
            rightButton.setBackground(new BitmapDrawable(getResources(), mutableBitmap));
            // Clearing the image resource leaves only the thumbnail background visible.
            rightButton.setImageResource(0);
        }
    }

    public void setText(String text) {
        // setText also triggers onTextChanged through the bound watcher, so updateCounter and the
        // text listener can run twice for one call.
        answer.setText(text);
        updateCounter();
    }

    /**
     * STATE_1 shows leftIcon with the left button disabled. STATE_2 shows leftIcon2 with the
     * button enabled.
     */
    public enum LEFT_BUTTON_STATE {
        STATE_1, STATE_2
    }

    public interface ButtonClickListener {
        void onButtonClicked(AnswerItem answerItem);
    }

    public interface OnFocusChangedListener {
        void onFocusChanged(AnswerItem answerItem, boolean hasFocus);
    }

    public interface OnTextChangedListener {
        void onTextChanged(AnswerItem answerItem, String currentText);
    }
}
