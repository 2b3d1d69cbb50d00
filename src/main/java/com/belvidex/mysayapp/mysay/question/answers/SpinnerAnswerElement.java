/*
 * Shows a question's answers in a drop-down with a leading placeholder row, plus a text box for
 * answers that take free text. setDynamicQuestion must run before setSpinnerValues, which reads
 * the question's saved choice, builds the adapter, restores the selection and installs the
 * selection listener. Because the placeholder occupies row 0, spinner row n is spinnerValues entry
 * n-1 throughout. Selecting an open-ended row shows the text box and copies each edit into that
 * answer; selecting any other real row hides the box.
 */
package com.belvidex.mysayapp.mysay.question.answers;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.question.SpinnerAnswerAdapter;
import com.belvidex.mysayapp.mysay.question.models.DynamicAnswer;
import com.belvidex.mysayapp.mysay.question.models.DynamicQuestion;
import com.belvidex.mysayapp.mysay.question.models.UserAnswer;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAnswerElement extends RelativeLayout {
    @BindView(R.id.spinner)
    public Spinner spinner;
    @BindView(R.id.open_ended_edit_text)
    public EditText openEditText;
    SpinnerAnswerAdapter adapter;
    private final Context context;
    /**
     * Only when true does setSpinnerValues restore the choice from the question's first user
     * answer; the attrs constructor leaves it false.
     */
    private boolean selectOnly;
    private DynamicQuestion dynamicQuestion;
    /**
     * At most one watcher is attached to openEditText; the selection listener swaps it when the
     * row changes.
     */
    private TextWatcher openTextWatcher;

    public SpinnerAnswerElement(Context context,boolean selectOnly) {
        super(context);
        this.context = context;
        this.selectOnly = selectOnly;
        inflate(getContext(), R.layout.spinner_answer_element, this);

        ButterKnife.bind(this);
    }

    public SpinnerAnswerElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.spinner_answer_element, this);

        ButterKnife.bind(this);
    }

    /**
     * Does nothing until setSpinnerValues has created the adapter.
     */
    public void notifyDataSetChanged(){
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    public int getSelectedItemPosition(){
        return spinner.getSelectedItemPosition();
    }

    public void setSpinnerValues(List<DynamicAnswer> spinnerValues,boolean enabled,List<UserAnswer> userAnswers){
        ArrayList<DynamicAnswer> completeAnswers = new ArrayList<>();
        // The placeholder carries only a description, taken from the please_select string.
        DynamicAnswer dynamicAnswer = new DynamicAnswer();
        dynamicAnswer.setDescription(getResources().getString(R.string.please_select));
        completeAnswers.add(dynamicAnswer);
        completeAnswers.addAll(spinnerValues);
        if(selectOnly){
            if(dynamicQuestion.getUserAnswer() !=null && !dynamicQuestion.getUserAnswer().isEmpty()){
                for (int i = 0; i < spinnerValues.size(); i++) {
                    // Answer ids are compared as strings ignoring case; with spinnerValues [A, B,
                    // C] and a saved answer matching B at i=1, the select position becomes 2,
                    // which is B's row after the placeholder.
                    if(dynamicQuestion.getUserAnswer().get(0).getAnswerId().equalsIgnoreCase(String.valueOf(spinnerValues.get(i).getAnswerId()))){
                        dynamicQuestion.setSelectPosition(i+1);
                        if(spinnerValues.get(i).isOpenEnded()){
                            openEditText.setText(dynamicQuestion.getUserAnswer().get(0).getValue());
                        }
                    }
                }
            }
        }
        adapter = new SpinnerAnswerAdapter(context,completeAnswers,enabled);
        spinner.setAdapter(adapter);

        // A select position of -1 skips setSelection and leaves the spinner where the new adapter
        // put it.
        if(dynamicQuestion.getSelectPosition()>-1){
            spinner.setSelection(dynamicQuestion.getSelectPosition());
        }

        // Restores earlier typed text by reading dynamicQuestion.getAnswers() at row minus one, so
        // that list has to line up with spinnerValues.
        if(spinner.getSelectedItemPosition()>0 && dynamicQuestion.getAnswers().get(spinner.getSelectedItemPosition()-1).isOpenEnded() && !TextUtils.isEmpty(dynamicQuestion.getAnswers().get(spinner.getSelectedItemPosition()-1).getOpenEndedText())){
            openEditText.setText(dynamicQuestion.getAnswers().get(spinner.getSelectedItemPosition()-1).getOpenEndedText());
        }

        int defaultSelectPosition=-1;
        // When several values match, the last one sets the default position. A matched open-ended
        // value shows its description in a locked, unfocusable text box; an unmatched open-ended
        // value lends its description as the hint.
        for (int i = 0; i < spinnerValues.size() ; i++) {
            if(userAnswers!=null &&
                    userAnswers.contains(String.valueOf(spinnerValues.get(i).getAnswerId()))){
                if(spinnerValues.get(i).isOpenEnded()){
                    openEditText.setVisibility(VISIBLE);
                    openEditText.setText(spinnerValues.get(i).getDescription());
                    openEditText.setEnabled(false);
                    openEditText.setFocusable(false);
                }
                defaultSelectPosition=i;
            }else{
                if(spinnerValues.get(i).isOpenEnded()){
                    openEditText.setHint(spinnerValues.get(i).getDescription());
                }
            }
        }
        // Adding one to the matched index maps it back to its spinner row and overrides any
        // selection restored above.
        if(defaultSelectPosition!=-1)
        spinner.setSelection(defaultSelectPosition+1);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Row 0, the placeholder, changes nothing: the stored position, the text box and
                // the watcher keep their state.
                if(position>0){
                    dynamicQuestion.setSelectPosition(position);
                    // Removing the old watcher first keeps typing from also writing into the
                    // previously selected answer.
                    if(openTextWatcher!=null){
                        openEditText.removeTextChangedListener(openTextWatcher);
                        openTextWatcher=null;
                    }
                    if(spinnerValues.get(position-1).isOpenEnded()){
                        openEditText.setVisibility(VISIBLE);
                        openTextWatcher = new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // The watcher captured position, so each keystroke stores the
                                // whole current text on that one answer.
                                spinnerValues.get(position-1).setOpenEndedText(charSequence.toString());
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        };
                        openEditText.addTextChangedListener(openTextWatcher);
                    }else{
                        openEditText.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    public void setDynamicQuestion(DynamicQuestion dynamicQuestion) {
        this.dynamicQuestion = dynamicQuestion;
    }
}
