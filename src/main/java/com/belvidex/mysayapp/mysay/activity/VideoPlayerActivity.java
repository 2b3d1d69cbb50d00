/*
 * Plays the video at the URL given in the intent's "url" extra inside a VideoView, with a
 * MediaController for playback controls and a header back button. Playback starts as soon as
 * onCreate runs, and a playback error shows a short toast.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;

/**
 * Plays the video link of a question, passed by DynamicQuestionType in the "url" extra, with the
 * standard media controls.
 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.header)
    MySayHeader header;

    @BindView(R.id.videoView)
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Must follow setContentView, because binding looks up the header and the video view in
        // that layout.
        ButterKnife.bind(this);

        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setStartClickListener(view -> onBackPressed());

        MediaController mediaController = new MediaController(this);
        // The controls are positioned relative to the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            Toast.makeText(this, R.string.somethign_went_wrong, Toast.LENGTH_SHORT).show();
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog on top of the toast.
            return true;
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
