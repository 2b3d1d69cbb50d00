/*
 * Draws a step indicator of three or four numbered circles joined by segments, with a label under
 * each, and keeps it in line with a zero-based index of the current step. The constructors inflate
 * the layout and cache its child views; one of the two init overloads must then set the step
 * count, texts and listener, because the move methods act only when size is 3 or 4 and the tap
 * handlers are attached there. moveForward, moveBackward, the circle taps and selectText all read
 * and write currentSelected, and each path that changes it calls selectText to restyle the labels.
 * Only taps that return to an earlier step report to the ClickedListener.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.utils.Util;

public class CustomProgressBar extends RelativeLayout {
    ProgressBarCircle firstCircle, secondCircle, thirdCircle, forthCircle;
    RelativeLayout textsSection;
    View firstSegment, secondSegment, thirdSegment;
    TextView firstText, secondText, thirdText, forthText;
    /**
     * Step count chosen by the init overload used, 4 or 3; while it is still 0 from construction,
     * moveForward and moveBackward match no branch and do nothing.
     */
    private int size;
    /**
     * Zero-based index of the current step, kept between 0 and size - 1 by every method that
     * writes it.
     */
    private int currentSelected;
    ClickedListener clickedListener;

    Context context;

    public CustomProgressBar(Context context) {
        super(context);
        this.context = context;
        inflate(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context);
    }


    /**
     * Attaches the layout as children of this view and caches each lookup once; every other method
     * dereferences these fields, so this runs in both constructors before anything else can touch
     * them.
     */
    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ask_question_progress_bar_layout, this);
        firstCircle = findViewById(R.id.firstCircle);
        secondCircle = findViewById(R.id.secondCircle);
        thirdCircle = findViewById(R.id.thirdCircle);
        forthCircle = findViewById(R.id.forthCircle);
        firstSegment = findViewById(R.id.firstSegment);
        secondSegment = findViewById(R.id.secondSegment);
        thirdSegment = findViewById(R.id.thirdSegment);
        firstText = findViewById(R.id.firstText);
        secondText = findViewById(R.id.secondText);
        thirdText = findViewById(R.id.thirdText);
        forthText = findViewById(R.id.forthText);
        textsSection = findViewById(R.id.first_texts_section_relative_layout);
    }

    /**
     * Four-step setup: numbers all circles, selects only the first, greys every segment and
     * attaches tap handlers to the first three circles, so calling it again resets the bar to step
     * 0.
     */
    public void init(ClickedListener clickedListener, String firstQuestionText, String secondQuestionText, String thirdQuestionText, String optionalQuestionText) {
        this.size = 4;
        firstCircle.setTextValue("1");
        secondCircle.setTextValue("2");
        thirdCircle.setTextValue("3");
        forthCircle.setTextValue("4");
        firstCircle.setSelected(true);
        secondCircle.setSelected(false);
        thirdCircle.setSelected(false);
        forthCircle.setSelected(false);
        firstText.setText(firstQuestionText);
        secondText.setText(secondQuestionText);
        thirdText.setText(thirdQuestionText);
        forthText.setText(optionalQuestionText);
        currentSelected = 0;
        // The index is reset before selectText so the bold label matches the selected circle.
        selectText(currentSelected);
        firstSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
        secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
        thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
        // The tap handlers read this field when a tap happens, so it is stored before they are
        // attached.
        this.clickedListener = clickedListener;
        setOnFirstClickListener();
        setOnSecondClickListener();
        setOnThirdClickListener();
    }

    /**
     * Three-step setup: the fourth circle, fourth label and third segment are set to GONE so they
     * take no space, and only the first two circles get tap handlers, as the third is the last
     * step.
     */
    public void init(ClickedListener clickedListener, String firstQuestionText, String secondQuestionText, String thirdQuestionText) {
        this.size = 3;
        firstCircle.setTextValue("1");
        secondCircle.setTextValue("2");
        thirdCircle.setTextValue("3");
        forthCircle.setVisibility(GONE);
        firstCircle.setSelected(true);
        secondCircle.setSelected(false);
        thirdCircle.setSelected(false);
        firstText.setText(firstQuestionText);
        secondText.setText(secondQuestionText);
        thirdText.setText(thirdQuestionText);
        forthText.setVisibility(GONE);
        currentSelected = 0;
        selectText(currentSelected);
        firstSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
        secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
        thirdSegment.setVisibility(GONE);
        this.clickedListener = clickedListener;
        setOnFirstClickListener();
        setOnSecondClickListener();
    }

    /**
     * Marks the current circle with a check mark, selects the next one, colours the segment
     * between them primary and advances the index. On the last step (3 with four steps, 2 with
     * three) no case matches and nothing changes. For example, with four steps and currentSelected
     * 1, the second circle is checked, the third selected, the second segment turns primary and
     * the index becomes 2.
     */
    public void moveForward() {
        if (this.size == 4) {
            switch (currentSelected) {
                case 0: {
                    firstCircle.setCheckMarkVisible();
                    secondCircle.setSelected(true);
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    currentSelected = 1;
                    selectText(currentSelected);
                    break;
                }
                case 1: {
                    secondCircle.setCheckMarkVisible();
                    thirdCircle.setSelected(true);
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    currentSelected = 2;
                    selectText(currentSelected);
                    break;
                }
                case 2: {
                    thirdCircle.setCheckMarkVisible();
                    forthCircle.setSelected(true);
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    currentSelected = 3;
                    selectText(currentSelected);
                    break;
                }
            }
        } else if (this.size == 3) {
            switch (currentSelected) {
                case 0: {
                    firstCircle.setCheckMarkVisible();
                    secondCircle.setSelected(true);
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    currentSelected = 1;
                    selectText(currentSelected);
                    break;
                }
                case 1: {
                    secondCircle.setCheckMarkVisible();
                    thirdCircle.setSelected(true);
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    currentSelected = 2;
                    selectText(currentSelected);
                    break;
                }
            }
        }
    }

    /**
     * Rather than undoing only the last change, each case repaints the whole bar for the target
     * step: earlier circles get check marks, the target is selected, later circles are deselected,
     * and segments before the target are primary while the rest are white_54. From step 3, for
     * example, circles one and two are checked, the third is selected, segments one and two are
     * primary, the third is white_54, and the index becomes 2. On step 0 nothing happens.
     */
    public void moveBackward() {
        if (this.size == 4) {
            switch (currentSelected) {
                case 3: {
                    firstCircle.setCheckMarkVisible();
                    secondCircle.setCheckMarkVisible();
                    thirdCircle.setSelected(true);
                    forthCircle.setSelected(false);
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    currentSelected = 2;
                    selectText(currentSelected);
                    break;
                }
                case 2: {
                    firstCircle.setCheckMarkVisible();
                    secondCircle.setSelected(true);
                    thirdCircle.setSelected(false);
                    forthCircle.setSelected(false);
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    currentSelected = 1;
                    selectText(currentSelected);
                    break;
                }
                case 1: {
                    firstCircle.setSelected(true);
                    secondCircle.setSelected(false);
                    thirdCircle.setSelected(false);
                    forthCircle.setSelected(false);
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    currentSelected = 0;
                    selectText(currentSelected);
                    break;
                }
            }
        } else if (this.size == 3) {
            switch (currentSelected) {
                case 2: {
                    firstCircle.setCheckMarkVisible();
                    secondCircle.setSelected(true);
                    thirdCircle.setSelected(false);
                    forthCircle.setSelected(false);
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    currentSelected = 1;
                    selectText(currentSelected);
                    break;
                }
                case 1: {
                    firstCircle.setSelected(true);
                    secondCircle.setSelected(false);
                    thirdCircle.setSelected(false);
                    forthCircle.setSelected(false);
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    currentSelected = 0;
                    selectText(currentSelected);
                    break;
                }
            }
        }
    }

    /**
     * Every case restyles all four labels, 14sp bold primary for label num and 12sp normal
     * white_54 for the others, so the previous highlight is cleared whatever it was; a num outside
     * 0 to 3 leaves the labels as they are. Passing null as the typeface keeps the default family
     * with only the style changed.
     */
    public void selectText(int num) {
        switch (num) {
            case 0: {
                firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                firstText.setTypeface(null, Typeface.BOLD);
                firstText.setTextColor(getResources().getColor(R.color.primary));
                secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                secondText.setTypeface(null, Typeface.NORMAL);
                secondText.setTextColor(getResources().getColor(R.color.white_54));
                thirdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                thirdText.setTypeface(null, Typeface.NORMAL);
                thirdText.setTextColor(getResources().getColor(R.color.white_54));
                forthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                forthText.setTypeface(null, Typeface.NORMAL);
                forthText.setTextColor(getResources().getColor(R.color.white_54));
                break;
            }
            case 1: {
                firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                firstText.setTypeface(null, Typeface.NORMAL);
                firstText.setTextColor(getResources().getColor(R.color.white_54));
                secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                secondText.setTypeface(null, Typeface.BOLD);
                secondText.setTextColor(getResources().getColor(R.color.primary));
                thirdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                thirdText.setTypeface(null, Typeface.NORMAL);
                thirdText.setTextColor(getResources().getColor(R.color.white_54));
                forthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                forthText.setTypeface(null, Typeface.NORMAL);
                forthText.setTextColor(getResources().getColor(R.color.white_54));
                break;
            }
            case 2: {
                firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                firstText.setTypeface(null, Typeface.NORMAL);
                firstText.setTextColor(getResources().getColor(R.color.white_54));
                secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                secondText.setTypeface(null, Typeface.NORMAL);
                secondText.setTextColor(getResources().getColor(R.color.white_54));
                thirdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                thirdText.setTypeface(null, Typeface.BOLD);
                thirdText.setTextColor(getResources().getColor(R.color.primary));
                forthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                forthText.setTypeface(null, Typeface.NORMAL);
                forthText.setTextColor(getResources().getColor(R.color.white_54));
                break;
            }
            case 3: {
                firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                firstText.setTypeface(null, Typeface.NORMAL);
                firstText.setTextColor(getResources().getColor(R.color.white_54));
                secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                secondText.setTypeface(null, Typeface.NORMAL);
                secondText.setTextColor(getResources().getColor(R.color.white_54));
                thirdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                thirdText.setTypeface(null, Typeface.NORMAL);
                thirdText.setTextColor(getResources().getColor(R.color.white_54));
                forthText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                forthText.setTypeface(null, Typeface.BOLD);
                forthText.setTextColor(getResources().getColor(R.color.primary));
                break;
            }
        }
    }

    public void setLeftPadding() {
        // Converts 15dp and 18dp with Util.dpToPx using the stored context and applies them as the
        // label row's left and right padding, with zero at top and bottom.
        this.textsSection.setPadding(Util.dpToPx(this.context, 15), 0, Util.dpToPx(this.context, 18), 0);
    }

    /**
     * Attaches a tap handler to the first circle that acts only while a later step is current: it
     * puts the bar back into its step 0 state and then calls onFirstClicked, so tapping while
     * already on step 0 neither changes anything nor notifies.
     */
    public void setOnFirstClickListener() {
        firstCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelected > 0) {
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    secondCircle.setSelected(false);
                    thirdCircle.setSelected(false);
                    forthCircle.setSelected(false);
                    firstCircle.setSelected(true);
                    currentSelected = 0;
                    selectText(currentSelected);
                    clickedListener.onFirstClicked();
                }
            }
        });
    }

    /**
     * The second circle's tap handler acts only from step 2 or 3: it greys the second and third
     * segments, deselects the later circles and selects the second, leaving the first circle and
     * segment as they were, so from step 3 the index drops to 1 before onSecondClicked runs.
     */
    public void setOnSecondClickListener() {
        secondCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelected > 1) {
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    thirdCircle.setSelected(false);
                    forthCircle.setSelected(false);
                    secondCircle.setSelected(true);
                    currentSelected = 1;
                    selectText(currentSelected);
                    clickedListener.onSecondClicked();
                }
            }
        });
    }

    /**
     * The third circle's tap handler acts only from step 3, the fourth circle, which exists only
     * in the four-step setup; it greys the third segment and moves the index to 2 before
     * notifying.
     */
    public void setOnThirdClickListener() {
        thirdCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelected > 2) {
                    thirdSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    forthCircle.setSelected(false);
                    thirdCircle.setSelected(true);
                    currentSelected = 2;
                    selectText(currentSelected);
                    clickedListener.onThirdClicked();
                }
            }
        });
    }

    /**
     * Each callback runs after the bar has updated itself, so currentSelected already holds the
     * tapped step when the listener is called.
     */
    public interface ClickedListener {
        public void onFirstClicked();

        public void onSecondClicked();

        public void onThirdClicked();
    }

}
