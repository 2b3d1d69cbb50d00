/*
 * Shows the signed-in user's questions for one group in a list, with a search box that filters
 * them by title and a control on each active row to close that question. The group id from the
 * launching intent starts a load through the app API; the response fills the full list, the
 * adapter keeps a filtered copy, and the current search text is applied again after each load.
 * Tapping a row opens the question's statistics screen for a result. Closing a question, or a
 * result from that screen, reloads the list and sets RESULT_OK so the caller can refresh too.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.CloseGroupQuestionResponse;
import com.belvidex.mysayapp.mysay.model.GetGroupClosedQuestionsResponse;
import com.belvidex.mysayapp.mysay.model.StatQuestion;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SquareImageView;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyGroupQuestionsActivity extends BaseActivity {

    /**
     * Request code for the statistics screen; onActivityResult only reacts to results carrying
     * this code.
     */
    private static final int OPEN_QUESTION_STAT_REQUEST = 85;

    @BindView(R.id.header)
    MySayHeader header;

    @BindView(R.id.my_questions_list_view)
    ListView myQuestionsListView;

    @BindView(R.id.search_edit_text)
    EditText searchEditText;

    private MyGroupQuestionsAdapter myGroupQuestionsAdapter;
    /**
     * Full, unfiltered list from the latest non-empty load. It stays null until then, and
     * filterClosedQuestions does nothing while it is null or empty.
     */
    private List<StatQuestion> myQuestions;
    /**
     * canAsk and isAdmin are only read from the intent and passed on unchanged to the statistics
     * screen.
     */
    private boolean canAsk = false;
    private boolean isAdmin;

    private ProgressUtil mProgressUtil;
    /**
     * Stays -1 unless the intent carries the group extra. The close flow and every reload reuse
     * it.
     */
    private int groupID = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group_qyestions);
        ButterKnife.bind(this);
        setHeader();
        mProgressUtil = ProgressUtil.newInstance(this);
        mProgressUtil.setCancelable(false);
        // The group extra alone starts the load. The two flags are read right after it, which
        // still comes before the asynchronous response installs the click listener that uses them.
        if (getIntent() != null) {
            if (getIntent().hasExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID")) {
                groupID = getIntent().getIntExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", -1);
                getMyGroupQuestions(groupID);
                Util.logKey(this, "group_myquestions_screen");
            }
            if (getIntent().hasExtra("is_group_admin")) {
                isAdmin = getIntent().getBooleanExtra("is_group_admin", false);
            }
            if (getIntent().hasExtra("can_ask")) {
                canAsk = getIntent().getBooleanExtra("can_ask", false);
            }
        }
        setSearchEditTextWatcher();
    }

    private void getMyGroupQuestions(int groupID) {
        mProgressUtil.showProgress();
        MyApplication.getAPI(this).getMyGroupQuestions(groupID, MyApplication.userId).enqueue(new Callback<GetGroupClosedQuestionsResponse>() {
            @Override
            public void onResponse(Call<GetGroupClosedQuestionsResponse> call, Response<GetGroupClosedQuestionsResponse> response) {
                mProgressUtil.hideProgress();
                // Because of the short-circuit, body() is only read for a successful response.
                // Either a failed HTTP call or a false status in the body shows a toast and leaves
                // the current list as it is.
                if (!response.isSuccessful() || !response.body().isStatus()) {
                    Toast.makeText(MyGroupQuestionsActivity.this, Util.ErrorResponseParser.getStatusError(MyGroupQuestionsActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null or empty question list is ignored, so an earlier adapter and list stay on
                // screen.
                if (response.body().getQuestions() != null) {
                    if (response.body().getQuestions().size() > 0) {
                        myQuestions = response.body().getQuestions();
                        myGroupQuestionsAdapter = new MyGroupQuestionsAdapter(MyGroupQuestionsActivity.this, myQuestions);
                        myQuestionsListView.setAdapter(myGroupQuestionsAdapter);
                        // Applies whatever is already typed in the search box, so a reload keeps
                        // the user's filter instead of showing every question.
                        filterClosedQuestions(searchEditText.getText().toString());
                        myQuestionsListView.setOnItemClickListener((list, view, position, itemID) -> {
                            // the adapter may hold a filtered list, so read the clicked question from it
                            StatQuestion clickedQuestion = myGroupQuestionsAdapter.getItem(position);
                            Intent i = new Intent(MyGroupQuestionsActivity.this, GroupQuestionStatisticsActivity.class);
                            // The question id and group id go out as strings, but the flags go out
                            // as booleans. The statistics screen must read them with the matching
                            // types.
                            i.putExtra("question_id", String.valueOf(clickedQuestion.getQuestionId()));
                            i.putExtra("is_active", clickedQuestion.isActive());
                            i.putExtra("com.belvidex.mysayapp.mysay.extra.GROUP_ID", String.valueOf(groupID));
                            i.putExtra("can_ask", canAsk);
                            i.putExtra("is_group_admin", isAdmin);
                            startActivityForResult(i, OPEN_QUESTION_STAT_REQUEST);
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<GetGroupClosedQuestionsResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                Toast.makeText(MyGroupQuestionsActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.my_question));
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * Filtering always starts from the full myQuestions list, never from the adapter's current
     * contents. Because of this, narrowing and then widening the query works.
     */
    private void filterClosedQuestions(String query) {
        if (myQuestions != null && !myQuestions.isEmpty()) {
            List<StatQuestion> tempClosedQuestionsList = new ArrayList<>();
            // An empty query puts the whole list back into the adapter.
            if (query.isEmpty()) {
                myGroupQuestionsAdapter.updateList(myQuestions);
            } else {
                for (int i = 0; i < myQuestions.size(); i++) {
                    // Matching is a case-insensitive substring test on the title. For example, the
                    // query "VOTE" keeps a question titled "Next vote date".
                    if (myQuestions.get(i).getTitle().toLowerCase().contains(query.toLowerCase())) {
                        tempClosedQuestionsList.add(myQuestions.get(i));
                    }
                }
                myGroupQuestionsAdapter.updateList(tempClosedQuestionsList);
            }
        }
    }

    private void setSearchEditTextWatcher() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every keystroke, using the complete current text.
                filterClosedQuestions(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public class MyGroupQuestionsAdapter extends BaseAdapter {

        private List<StatQuestion> questions = new ArrayList<>();
        private Context context;

        public MyGroupQuestionsAdapter(Context context, List<StatQuestion> questions) {
            this.context = context;
            // keep an own copy so that filtering does not clear the full list
            this.questions = new ArrayList<>(questions);
        }

        @Override
        public int getCount() {
            return this.questions.size();
        }

        @Override
        public StatQuestion getItem(int position) {
            return this.questions.get(position);
        }

        /**
         * Every row reports id 0. The click listener uses position, not this id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // There are two view types, 1 for active questions and 0 for closed ones. A recycled
            // row is therefore only reused for a question in the same state.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).isActive() ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            GroupQuestionViewHolder holder;
            StatQuestion question = getItem(position);
            // A new row gets a holder stored as its tag. Recycled rows reuse it, which avoids
            // repeated findViewById calls.
            if (v == null) {
                holder = new GroupQuestionViewHolder();
                LayoutInflater vi;
                vi = LayoutInflater.from(context);
                v = vi.inflate(R.layout.my_group_questions_list_item, parent, false);

                holder.titleTextView = (TextView) v.findViewById(R.id.closed_question_text_view);
                holder.questionImageView = (SquareImageView) v.findViewById(R.id.closed_question_image_view);
                holder.statusTextView = (TextView) v.findViewById(R.id.status_text_view);
                holder.closeQuestionLayout = (RelativeLayout) v.findViewById(R.id.close_question_layout);
                v.setTag(holder);
            } else {
                holder = (GroupQuestionViewHolder) v.getTag();
            }

            if (!TextUtils.isEmpty(question.getPicture())) {
                holder.questionImageView.setVisibility(View.VISIBLE);
                Util.ImageLoader.loadImage(context, question.getPicture(), holder.questionImageView);
            } else {
                // A row with no picture shows the placeholder drawable.
                holder.questionImageView.setImageResource(R.drawable.placeholder);
            }

            if (!TextUtils.isEmpty(question.getTitle())) {
                holder.titleTextView.setText(question.getTitle());
            } else {
                holder.titleTextView.setText("");
            }

            // Only active questions show the close control. Closed rows hide it and show the
            // closed status in red.
            if (getItem(position).isActive()) {
                holder.closeQuestionLayout.setVisibility(View.VISIBLE);
                holder.closeQuestionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this row's question. Each bind replaces it, so a
                        // recycled row never closes the question it showed before.
                        buildCloseQuestionConfirmationDialog(question.getQuestionId(), groupID);
                    }
                });
                holder.statusTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.statusTextView.setText(context.getResources().getString(R.string.active));
            } else {
                holder.closeQuestionLayout.setVisibility(View.GONE);
                holder.statusTextView.setTextColor(context.getResources().getColor(R.color.red));
                holder.statusTextView.setText(context.getResources().getString(R.string.closed));
            }

            return v;
        }

        public List<StatQuestion> getQuestions() {
            return this.questions;
        }

        /**
         * The list is cleared before copying. The argument must therefore never be this adapter's
         * own list, such as the result of getQuestions, or the rows would end up empty.
         */
        public void updateList(List<StatQuestion> list) {
            questions.clear();
            questions.addAll(list);
            notifyDataSetChanged();

        }

        class GroupQuestionViewHolder {
            TextView statusTextView;
            TextView titleTextView;
            SquareImageView questionImageView;
            RelativeLayout closeQuestionLayout;
        }
    }


    /**
     * Asks the user to confirm before closing. Only the positive button calls the close API;
     * cancelling does nothing.
     */
    public void buildCloseQuestionConfirmationDialog(int questionID, int groupID) {
        // Skips the dialog while the activity is finishing, because showing a dialog on a
        // finishing window can fail.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.close_question_confirmation_message));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    callCloseAPI(questionID, groupID);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
            // The button colours are set after show(), because the dialog's buttons are only
            // available once it has been created.
            alert11.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.red));
            alert11.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Closes one question on the server. On success it marks the result OK and reloads the list so
     * the row shows as closed.
     */
    private void callCloseAPI(int questionID, int groupID) {
        mProgressUtil.showProgress();
        MyApplication.getAPI(this).closeGroupQuestion(questionID, groupID).enqueue(new Callback<CloseGroupQuestionResponse>() {
            @Override
            public void onResponse(Call<CloseGroupQuestionResponse> call, Response<CloseGroupQuestionResponse> response) {
                mProgressUtil.hideProgress();
                if (!response.isSuccessful() || !response.body().isStatus()) {
                    try {
                        // Reads a "message" field from the JSON error body. If the body cannot be
                        // read or parsed, no toast is shown.
                        JSONObject jsonError = new JSONObject(response.errorBody().string());
                        Toast.makeText(MyGroupQuestionsActivity.this, jsonError.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                    return;
                }
                // Sets RESULT_OK so the screen that opened this one knows the group's questions
                // changed.
                setResult(Activity.RESULT_OK);
                getMyGroupQuestions(groupID);

            }

            @Override
            public void onFailure(Call<CloseGroupQuestionResponse> call, Throwable t) {
                Toast.makeText(MyGroupQuestionsActivity.this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
                mProgressUtil.hideProgress();
            }
        });
    }

    /**
     * Handles results from the statistics screen when it returns RESULT_OK. A true create_question
     * flag finishes this screen; any other result reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_QUESTION_STAT_REQUEST && resultCode == RESULT_OK) {
            //Check if the user closed the question or created one!
            if (data.hasExtra("create_question")) {
                //here we create question so we close this activity and go to create question activity
                if (data.getBooleanExtra("create_question", false)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    //here we close the question so we call the api and refresh the list
                    getMyGroupQuestions(groupID);
                    setResult(RESULT_OK);
                }
            } else {
                getMyGroupQuestions(groupID);
                setResult(RESULT_OK);
            }
        }
    }
}
