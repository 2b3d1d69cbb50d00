/*
 * Submits an answer only once the user's profile and birth date are valid. Otherwise it opens
 * PopupRegisterActivity and waits for a local profile_updated_answer broadcast, then retries the
 * whole call. A sent request shows and hides the optional progress listener; on success it
 * notifies OnAnswered, broadcasts a group or single answered action and updates miles. Any failure
 * calls onFail and shows a toast.
 */
package com.belvidex.mysayapp.mysay.question;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.PopupRegisterActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.question.models.AnswerQuestionResponse;
import com.belvidex.mysayapp.mysay.utils.MilesManager;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnswerQuestionManager {

    /**
     * Result callback for answerQuestion: exactly one method runs per sent request, and none runs
     * while the profile popup is pending.
     */
    public interface OnAnswered {
        void onSuccess(AnswerQuestionResponse answerQuestionResponse);
        void onFail();
    }

    /**
     * progressListener and onAnswered may each be null, and every use checks them.
     */
    public static void answerQuestion(Context context, JsonObject jsonObject, DynamicQuestionType.ShowHideProgress progressListener, OnAnswered onAnswered)
    {

        if(!DataStore.isProfileSet() || !Util.isValidBirthDate()) {
            // Retry the answer once the profile has been completed
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver unregisters itself before retrying, so one profile update
                    // triggers one retry. The retry repeats the gate, so a profile that is still
                    // incomplete opens the popup again with a new receiver.
                    if (intent != null && intent.getAction() != null && !intent.getAction().equals("") && intent.getAction().equals("com.belvidex.mysayapp.mysay.action.profile_updated_answer")) {
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                        answerQuestion(context, jsonObject, progressListener, onAnswered);
                    }
                }

            };

            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("com.belvidex.mysayapp.mysay.action.profile_updated_answer"));
            Intent popUpIntent = new Intent(context, PopupRegisterActivity.class);
            popUpIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extras record which of birth date, region and gender are already set, read when
            // the popup opens.
            popUpIntent.putExtra("is_birthdate_set", Util.isValidBirthDate());
            popUpIntent.putExtra("is_region_set", Util.isRegionSet());
            popUpIntent.putExtra("is_gender_set", Util.isGenderSet());
            context.startActivity(popUpIntent);
            return;

        }


        // Progress starts only on the path that actually sends, never while the popup is pending.
        if(progressListener != null) {
            progressListener.showProgress();
        }
        MyApplication.getAPI(context).answerQuestion(jsonObject).enqueue(new Callback<AnswerQuestionResponse>() {
            @Override
            public void onResponse(Call<AnswerQuestionResponse> call, Response<AnswerQuestionResponse> response) {
                if (progressListener != null) {
                    progressListener.hideProgress();
                }
                // Success needs both an HTTP 2xx and a body whose status flag is true; a 2xx with
                // status false takes the failure branch.
                if(response.isSuccessful() && response.body().isStatus()) {
                    if(onAnswered != null)
                        onAnswered.onSuccess(response.body());

                    // A group_id key in the submitted JSON decides between GROUP_QUESTION_ANSWERED
                    // and QUESTION_ANSWERED.
                    if (jsonObject.has("group_id")) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.GROUP_QUESTION_ANSWERED"));
                    } else {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.QUESTION_ANSWERED"));
                    }

                    MilesManager.updateMiles(context, response.body().getPoints());

                } else {
                    if(onAnswered != null)
                        onAnswered.onFail();

                    // The toast text comes from the parsed error body.
                    Toast.makeText(context, Util.ErrorResponseParser.getStatusError(context, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<AnswerQuestionResponse> call, Throwable t) {
                if (progressListener != null) {
                    progressListener.hideProgress();
                }
                if(onAnswered != null)
                    onAnswered.onFail();

                // Transport or parsing failures get a fixed message instead of one from the
                // server.
                Toast.makeText(context, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
