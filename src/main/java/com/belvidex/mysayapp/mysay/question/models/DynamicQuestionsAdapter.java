/*
 * RecyclerView adapter that shows each DynamicQuestion in its own DynamicQuestionType view. The
 * constructor fixes the listeners and the group and select-only settings; each bind pushes these
 * into the recycled view, gives it its question and indexes the view by the question's target id,
 * so callers can reach live views through getDynamicQuestionTypes.
 */
package com.belvidex.mysayapp.mysay.question.models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvidex.mysayapp.mysay.question.DynamicQuestionType;
import com.belvidex.mysayapp.mysay.question.QuestionAnsweredInterface;
import com.belvidex.mysayapp.mysay.question.ScrollToQuestionInterface;
import com.belvidex.mysayapp.mysay.question.SkipButtonPressed;
import com.belvidex.mysayapp.mysay.question.TitleImagePressed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicQuestionsAdapter extends RecyclerView.Adapter<DynamicQuestionsAdapter.ViewHolder> {

    List<DynamicQuestion> questions = new ArrayList<>();
    Context context;

    SkipButtonPressed skipButtonListener;
    TitleImagePressed titleImageListener;
    QuestionAnsweredInterface questionAnsweredListener;
    ScrollToQuestionInterface scrollToQuestionListener;
    /**
     * Keyed by the target id of each bound question. Entries are added on bind and dropped when
     * their view is rebound to another question, and two questions with the same target id keep
     * only the view bound last.
     */
    HashMap<String, DynamicQuestionType> dynamicQuestionTypes = new HashMap<>();
    boolean isGroup = false;
    int groupId = -1;
    boolean selectOnly = false;

    public DynamicQuestionsAdapter(Context context, SkipButtonPressed skipButtonListener, TitleImagePressed titleImageListener, QuestionAnsweredInterface questionAnsweredListener, ScrollToQuestionInterface scrollToQuestionListener, boolean isGroup, int groupId, boolean selectOnly) {
        this.context = context;
        this.skipButtonListener = skipButtonListener;
        this.titleImageListener = titleImageListener;
        this.questionAnsweredListener = questionAnsweredListener;
        this.scrollToQuestionListener = scrollToQuestionListener;
        this.isGroup = isGroup;
        this.groupId = groupId;
        this.selectOnly = selectOnly;
        dynamicQuestionTypes = new HashMap<>();
    }

    /**
     * Returns the map itself rather than a copy, so the caller sees entries added and removed by
     * later binds.
     */
    public HashMap<String, DynamicQuestionType> getDynamicQuestionTypes(){
        return dynamicQuestionTypes;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Keeps the caller's list rather than a copy, so later edits to it show up at the next redraw;
     * notifyDataSetChanged rebinds all visible rows.
     */
    public void updateList(List<DynamicQuestion> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicQuestionsAdapter.ViewHolder holder, int position) {
        // Settings are applied on every bind, before the question, so a newly created view has
        // them before it first shows a question.
        holder.dynamicQuestionType.setIsGroup(isGroup);
        holder.dynamicQuestionType.setGroupID(groupId);
        holder.dynamicQuestionType.setSkipButtonInterface(skipButtonListener);
        holder.dynamicQuestionType.setTitleImageInterface(titleImageListener);
        holder.dynamicQuestionType.setQuestionAnsweredInterface(questionAnsweredListener);
        holder.dynamicQuestionType.setScrollToQuestionInterface(scrollToQuestionListener);
        holder.dynamicQuestionType.setSelectOnly(selectOnly);
        // The old entry is removed only while the map still points at this view. Example: view A
        // showed a question with target id t1, then view B was bound to another question with id
        // t1, so the map holds t1 to B; when A is rebound the check fails and B's entry stays.
        DynamicQuestion previous = holder.dynamicQuestionType.getDynamicQuestion();
        if (previous != null && dynamicQuestionTypes.get(previous.getTargetId()) == holder.dynamicQuestionType) {
            dynamicQuestionTypes.remove(previous.getTargetId());
        }
        holder.dynamicQuestionType.setDynamicQuestion(questions.get(position));
        // Put after setDynamicQuestion so the key comes from the question just bound at this
        // position.
        dynamicQuestionTypes.put(holder.dynamicQuestionType.getDynamicQuestion().getTargetId(), holder.dynamicQuestionType);
    }

    @NonNull
    @Override
    public DynamicQuestionsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses a DynamicQuestionType built in code with the parent's context, so there
        // is one view type and no layout inflation.
        DynamicQuestionType dynamicQuestionType = new DynamicQuestionType(parent.getContext());
        return new DynamicQuestionsAdapter.ViewHolder(dynamicQuestionType);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private DynamicQuestionType dynamicQuestionType;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a DynamicQuestionType.
            this.dynamicQuestionType = (DynamicQuestionType) itemView;
        }
    }
}
