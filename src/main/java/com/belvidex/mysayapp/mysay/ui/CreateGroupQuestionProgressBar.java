/*
 * A three-step progress bar made of numbered circles joined by two segments, with a caption under
 * each circle. currentSelected, from 0 to 2, records the active step. init resets the bar to step
 * 0, and moveForward and moveBackward shift it one step. Taps on the first or second circle jump
 * back to that earlier step and notify the ClickedListener. Each change updates circle selection
 * or check marks and segment colours (primary for a completed link, white_54 otherwise), then
 * calls selectText to emphasise the active caption. Click handlers and the listener are only
 * installed by init.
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

import androidx.annotation.Nullable;

import com.belvidex.mysayapp.mysay.R;

public class CreateGroupQuestionProgressBar extends RelativeLayout {
    //region Class Variables
    private int currentSelected;
    Context context;

    ProgressBarCircle firstCircle;
    ProgressBarCircle secondCircle;
    ProgressBarCircle thirdCircle;

    View firstSegment;
    View secondSegment;

    TextView firstText;
    TextView secondText;
    TextView thirdText;

    /**
     * Only two callbacks exist because only the first and second circles get click handlers.
     */
    public interface ClickedListener{
        void onFirstClicked();
        void onSecondClicked();
    }

    ClickedListener clickedListener;
    //endregion

    public CreateGroupQuestionProgressBar(Context context) {
        super(context);
        this.context = context;
        inflate(context);
    }

    public CreateGroupQuestionProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context);
    }

    /**
     * Both constructors call this, so the child fields are filled before init or any move method
     * uses them.
     */
    private void inflate(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ask_group_question_bar_layout, this);

        firstCircle = findViewById(R.id.firstCircle);
        secondCircle = findViewById(R.id.secondCircle);
        thirdCircle = findViewById(R.id.thirdCircle);

        firstSegment = findViewById(R.id.firstSegment);
        secondSegment = findViewById(R.id.secondSegment);

        firstText = findViewById(R.id.firstText);
        secondText = findViewById(R.id.secondText);
        thirdText = findViewById(R.id.thirdText);
    }

    /**
     * Numbers and captions the circles, selects only the first, greys both segments and starts at
     * step 0; it also installs the click handlers that report to the given listener.
     */
    public void init(ClickedListener clickedListener, String firstString, String secondString, String thirdString){
        firstCircle.setTextValue("1");
        secondCircle.setTextValue("2");
        thirdCircle.setTextValue("3");

        firstCircle.setSelected(true);
        secondCircle.setSelected(false);
        thirdCircle.setSelected(false);

        firstText.setText(firstString);
        secondText.setText(secondString);
        thirdText.setText(thirdString);


        currentSelected = 0;
        selectText(currentSelected);
        firstSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
        secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));

        this.clickedListener = clickedListener;

        setOnFirstClickListener();
        setOnSecondClickListener();
    }

    /**
     * Step 0 has no case, so moving backward there does nothing; from 2 to 1 the first segment
     * stays primary because step 0 is still complete.
     */
    public void moveBackward(){

        switch (currentSelected){
            case 1:
                firstCircle.setSelected(true);
                secondCircle.setSelected(false);
                thirdCircle.setSelected(false);
                firstSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                currentSelected = 0;
                selectText(currentSelected);
                break;
            case 2:
                // Step 0 counts as done at step 1, so its circle shows the check mark instead of
                // the selection.
                firstCircle.setCheckMarkVisible();
                secondCircle.setSelected(true);
                thirdCircle.setSelected(false);
                firstSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                currentSelected = 1;
                selectText(currentSelected);
                break;
        }
    }

    /**
     * Step 2 has no case, so moving forward past the last step does nothing; going from 0 to 1
     * checks the first circle, selects the second and colours the first segment.
     */
    public void moveForward(){

        switch (currentSelected){
            case 0:
                firstCircle.setCheckMarkVisible();
                secondCircle.setSelected(true);
                firstSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                currentSelected = 1;
                selectText(currentSelected);
                break;
            case 1:
                secondCircle.setCheckMarkVisible();
                thirdCircle.setSelected(true);
                secondSegment.setBackgroundColor(getResources().getColor(R.color.primary));
                currentSelected = 2;
                selectText(currentSelected);
                break;
        }
    }

    /**
     * The active caption becomes 14sp bold black and the other two 12sp normal white_54; an index
     * outside 0 to 2 leaves all captions unchanged.
     */
    public void selectText(int index){
        switch (index){
            case 2:
                thirdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                thirdText.setTypeface(null, Typeface.BOLD);
                thirdText.setTextColor(getResources().getColor(R.color.black));

                secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                secondText.setTypeface(null, Typeface.NORMAL);
                secondText.setTextColor(getResources().getColor(R.color.white_54));

                firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                firstText.setTypeface(null, Typeface.NORMAL);
                firstText.setTextColor(getResources().getColor(R.color.white_54));
                break;
            case 1:
                secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                secondText.setTypeface(null, Typeface.BOLD);
                secondText.setTextColor(getResources().getColor(R.color.black));

                firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                firstText.setTypeface(null, Typeface.NORMAL);
                firstText.setTextColor(getResources().getColor(R.color.white_54));

                thirdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                thirdText.setTypeface(null, Typeface.NORMAL);
                thirdText.setTextColor(getResources().getColor(R.color.white_54));
                break;
            case 0:
                firstText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                firstText.setTypeface(null, Typeface.BOLD);
                firstText.setTextColor(getResources().getColor(R.color.black));

                secondText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                secondText.setTypeface(null, Typeface.NORMAL);
                secondText.setTextColor(getResources().getColor(R.color.white_54));

                thirdText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                thirdText.setTypeface(null, Typeface.NORMAL);
                thirdText.setTextColor(getResources().getColor(R.color.white_54));
                break;
        }
    }

    public void setOnFirstClickListener(){
        firstCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only when a later step is active; tapping the first circle while already
                // on step 0 changes nothing and does not notify the listener.
                if (currentSelected > 0){
                    firstSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    secondCircle.setSelected(false);
                    thirdCircle.setSelected(false);
                    firstCircle.setSelected(true);
                    currentSelected = 0;
                    selectText(currentSelected);
                    // The listener is called only after the bar has already been reset to step 0.
                    clickedListener.onFirstClicked();
                }
            }
        });
    }

    public void setOnSecondClickListener(){
        secondCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only from step 2; the first segment keeps its primary colour because step
                // 0 stays complete when going back to step 1.
                if (currentSelected > 1){
                    secondSegment.setBackgroundColor(getResources().getColor(R.color.white_54));
                    thirdCircle.setSelected(false);
                    secondCircle.setSelected(true);
                    currentSelected = 1;
                    selectText(currentSelected);
                    clickedListener.onSecondClicked();
                }
            }
        });
    }
}
