/*
 * Shows one answer as a tappable row for an ordering question, holding the answer's id, its
 * assigned position and whether it is picked. A caller fills it through setAnswer, setAnswerId and
 * setIndex, toggles it with select, and registers an OnPreOrderClick that reports the id and index
 * when the row is tapped. The index is shown as text in positionTextView, and deselecting blanks
 * that text while the stored index stays.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.utils.Util;

public class PreOrderingElement extends RelativeLayout {

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    @BindView(R.id.title_text_view)
    SizeAdjustingTextView titleTextView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.position_text_view)
    TextView positionTextView;
    private String answerText;
    private Context context;
    /**
     * answerId and index both start at -1, so a click before setAnswerId and setIndex reports -1
     * for each.
     */
    private int answerId = -1;
    private DynamicAnswer dynamicAnswer;
    private int index = -1;
    private boolean selected = false;

    public PreOrderingElement(Context context, DynamicAnswer dynamicAnswer) {
        super(context);
        this.context = context;
        this.dynamicAnswer = dynamicAnswer;
        inflate(getContext(), R.layout.pre_order_answer_element, this);

        // Binding runs after inflate because it looks up the bound views among the children that
        // inflate just added.
        ButterKnife.bind(this);
    }

    public PreOrderingElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.pre_order_answer_element, this);

        ButterKnife.bind(this);
    }

    public int getAnswerId() {
        return answerId;
    }

    public DynamicAnswer getDynamicAnswer() {
        return dynamicAnswer;
    }

    public int getIndex() {
        return index;
    }

    public boolean getSelected() {
        return selected;
    }

    public void select(boolean select) {
        progressBar.setSelected(select);
        selected = select;
        // Selecting does not write the position text; only setIndex does that.
        if (!select) {
            positionTextView.setText("");
        }
    }

    public void setAnswer(String answer) {
        answerText = answer;
        titleTextView.setMinTextSize(Util.spToPx(context, 12));
        titleTextView.setText(answer);
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setDynamicAnswer(DynamicAnswer dynamicAnswer) {
        this.dynamicAnswer = dynamicAnswer;
    }

    public void setIndex(int index) {
        this.index = index;
        positionTextView.setText(String.valueOf(index));
    }

    public void setOnClickListener(final OnPreOrderClick listener) {
        // A null listener leaves any earlier click listener on mainLayout in place.
        if (listener != null) {
            mainLayout.setOnClickListener(v -> {
                // The lambda reads answerId and index at tap time, so later setIndex calls are
                // reflected.
                listener.onPreOrderClicked(answerId, index);
            });
        }
    }

    public interface OnPreOrderClick {

        public void onPreOrderClicked(int answerId, int index);

    }
}
