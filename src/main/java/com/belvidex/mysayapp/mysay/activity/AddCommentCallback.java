/*
 * Receives the server's answer to one comment post sent from TrendingDetailsActivity, which has
 * already added a PENDING Comment and raised the item's comment count. Each callback finds that
 * entry again by content hash and marks it SUCCEEDED or FAILED. On a failure it also refreshes the
 * adapter and lowers the count and its text back.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belvidex.mysayapp.mysay.model.AddCommentResponse;
import com.belvidex.mysayapp.mysay.model.Comment;
import com.belvidex.mysayapp.mysay.model.NewsItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AddCommentCallback implements Callback<AddCommentResponse> {

    final TrendingDetailsActivity activity;
    final String commentText;
    final NewsItem newsItem;
    /**
     * Hash of the sent text. The pending Comment is found by comparing it with each listed
     * comment's content hash, so the entry's text must equal commentText.
     */
    int contentHash;

    AddCommentCallback(TrendingDetailsActivity activity, String commentText, NewsItem newsItem) {
        this.activity = activity;
        this.commentText = commentText;
        this.newsItem = newsItem;
        contentHash = commentText.hashCode();
    }


    @Override
    public void onFailure(Call<AddCommentResponse> call, Throwable t) {
        // Scans from the last index down, so the newest comment with the same text wins. With no
        // match, or with a null or empty list, index ends at -1 and the call changes nothing.
        int index = (activity.comments != null ? activity.comments.size() : 0);
        for (--index; index >= 0; --index)
            if (contentHash == activity.comments.get(index).getContent().hashCode())
                break;
        if (index < 0)
            return;

        activity.comments.get(index).setSubmitStatus(Comment.SUBMIT_STATUS.FAILED);
        activity.commentsAdapter.updateList(activity.comments);
        newsItem.setCommentCount(newsItem.getCommentCount() - 1);
        activity.commentCount.setText(String.valueOf(newsItem.getCommentCount()));
    }

    @Override
    public void onResponse(Call<AddCommentResponse> call, Response<AddCommentResponse> response) {
        try {
            int index = (activity.comments != null ? activity.comments.size() : 0);
            for (--index; index >= 0; --index)
                if (contentHash == activity.comments.get(index).getContent().hashCode())
                    break;
            if (index < 0)
                return;

            // Only an HTTP success with a body whose status is exactly "success" counts; any other
            // reply is handled like onFailure.
            if (response.isSuccessful() && response.body() != null && response.body().getStatus().equals("success")) {
                activity.comments.get(index).setSubmitStatus(Comment.SUBMIT_STATUS.SUCCEEDED);
                // Sent only for a comment that was added, never for a refused one or from onFailure.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.belvidex.mysayapp.mysay.action.commented"));
            } else {
                activity.comments.get(index).setSubmitStatus(Comment.SUBMIT_STATUS.FAILED);
                newsItem.setCommentCount(newsItem.getCommentCount() - 1);
                activity.commentCount.setText(String.valueOf(newsItem.getCommentCount()));
            }

            activity.commentsAdapter.updateList(activity.comments);
        } catch (Exception ignored) {
        }
    }

}
