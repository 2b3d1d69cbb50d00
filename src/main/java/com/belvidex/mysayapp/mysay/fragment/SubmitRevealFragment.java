/*
 * Shows an overlay for a submission. revealProgress opens a colored circle from a given point and
 * then fades in a spinner with a submitting label. showFinish swaps in a check or cross icon, a
 * result label and two buttons, and reset hides all of it for reuse. A Handler shared by these
 * three methods holds the delayed spinner start, which reset and showFinish cancel. Click
 * listeners may be given before or after the view exists: they are stored in fields and applied in
 * onCreateView, or applied at once when the views are already bound. The text and color setters
 * write to bound views directly, so they need onCreateView to have run first.
 */
package com.belvidex.mysayapp.mysay.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.interfaces.IBackPressedHandler;

import io.codetail.animation.SupportAnimator;
import io.codetail.animation.ViewAnimationUtils;
import io.codetail.widget.RevealFrameLayout;

public class SubmitRevealFragment extends Fragment implements IBackPressedHandler {
    @BindView(R.id.progress)
    CircularProgressView progressBar;
    @BindView(R.id.submitting_text)
    TextView submittingText;
    @BindView(R.id.submitted_text)
    TextView submittedText;
    @BindView(R.id.buttons)
    View buttons;
    @BindView(R.id.reveal_layout)
    RevealFrameLayout revealFrameLayout;
    @BindView(R.id.reveal_content)
    RelativeLayout revealContent;
    @BindView(R.id.check_icon)
    ImageView checkIcon;
    @BindView(R.id.button1)
    TextView button1;
    @BindView(R.id.button2)
    TextView button2;
    @BindView(R.id.back_icon)
    RelativeLayout backIcon;
    private String progressText;
    private String finishedText;
    private String button1Text;
    private String button2Text;
    private View.OnClickListener onButton1ClickListener;
    private View.OnClickListener onButton2ClickListener;
    private View.OnClickListener onBackClickListener;
    /**
     * Created on the calling thread in revealProgress. It holds the delayed runnable that shows
     * the spinner, so reset and showFinish clear all its callbacks to keep a late spinner from
     * appearing.
     */
    private Handler progressHandler;


    @Override
    public boolean handleBackPress() {
        // The cast throws ClassCastException if the fragment sits in any other activity. When the
        // fragment is detached, getActivity is null and the switch is skipped; the method returns
        // false either way.
        LauncherActivity launcherActivity = (LauncherActivity)getActivity();
        if(launcherActivity != null) {
            launcherActivity.switchToAnswers("");
        }
        return false;
    }

    public void hideBackIcon() {
        backIcon.setVisibility(View.GONE);
    }

    public void hideButtons() {
        button1.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_submit_reveal, container, false);
        ButterKnife.bind(this, view);
        // Applies listeners stored by setters that were called before the view existed. A null
        // listener leaves the view without one.
        button1.setOnClickListener(onButton1ClickListener);
        button2.setOnClickListener(onButton2ClickListener);
        backIcon.setOnClickListener(onBackClickListener);
        // Both start invisible, which sends the first revealProgress call down its animated
        // branch.
        revealContent.setVisibility(View.INVISIBLE);
        revealFrameLayout.setVisibility(View.INVISIBLE);

        revealFrameLayout.setOnClickListener(v -> {
            //no op to keep clicks from reaching the views behind the fragment
        });
        // The default color is the app's primary color; callers can override it afterwards with
        // setColor.
        setColor(getActivity().getResources().getColor(R.color.primary));

        // On release of the back key, every back stack entry is popped, because a null name with
        // POP_BACK_STACK_INCLUSIVE clears the whole stack. The key-down event returns false and
        // passes on.
        view.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
            }
            return false;
        });


        return view;
    }

    public void reset() {
        if(progressHandler != null) {
            // Removing callbacks with a null token cancels any pending spinner start, so it cannot
            // show after the reset.
            progressHandler.removeCallbacksAndMessages(null);
        }
        revealFrameLayout.setVisibility(View.INVISIBLE);
        checkIcon.setVisibility(View.INVISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.stopAnimation();
        progressBar.setVisibility(View.INVISIBLE);
        // Alpha 0 and scale 1 undo what revealProgress and showFinish leave on the label;
        // showFinish shrinks it to 0.8.
        submittingText.setAlpha(0);
        submittedText.setVisibility(View.INVISIBLE);
        buttons.setVisibility(View.INVISIBLE);
        submittingText.setScaleX(1);
        submittingText.setScaleY(1);
    }

    public void revealProgress(int x, int y) {
        // Already revealed, for example on a retry after showFinish: the views switch straight
        // back to the spinner and label without replaying the reveal.
        if(revealFrameLayout.getVisibility() == View.VISIBLE) {
            checkIcon.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            progressBar.startAnimation();
            submittingText.setScaleX(1);
            submittingText.setScaleY(1);
            submittingText.setAlpha(1);
            submittingText.setVisibility(View.VISIBLE);
            submittedText.setVisibility(View.INVISIBLE);
            buttons.setVisibility(View.INVISIBLE);
        } else {
            revealFrameLayout.setVisibility(View.VISIBLE);
            revealContent.setVisibility(View.VISIBLE);

            // The circle is centered on (x, y) and grows from radius y/2 to three times
            // revealContent's height. With y = 400 and a height of 1000, it goes from 200 to 3000
            // px over 750 ms.
            SupportAnimator animator =
                    ViewAnimationUtils.createCircularReveal(revealContent, x, y, y / 2, revealContent.getHeight() * 3);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(750L);
            animator.start();

            // A no-argument Handler binds to the calling thread's Looper, so this must run on the
            // main thread for the runnable to touch views.
            progressHandler = new Handler();
            // Fires one second after the reveal starts, which is 250 ms after the reveal ends.
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startAnimation();
                    submittingText.setAlpha(0);
                    // The label starts a quarter of submittedText's height lower, using integer
                    // division, so a height of 82 gives 20 px. It then slides up to 0 while fading
                    // in over 500 ms.
                    submittingText.setTranslationY(submittedText.getHeight() / 4);
                    submittingText.setVisibility(View.VISIBLE);
                    submittingText.animate().alpha(1).translationY(0).setInterpolator(new DecelerateInterpolator(1)).setDuration(500).start();
                }
            }, 1000);
        }
    }

    public void setBackOnClickListener(View.OnClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        if(backIcon != null) {
            backIcon.setOnClickListener(onBackClickListener);
        }
    }

    public void setButton1OnClickListener(View.OnClickListener onButton1ClickListener) {
        this.onButton1ClickListener = onButton1ClickListener;
        if(button1 != null) {
            button1.setOnClickListener(onButton1ClickListener);
        }
    }

    public void setButton1Text(String button1Text) {
        button1.setText(button1Text);
    }

    public void setButton2OnClickListener(View.OnClickListener onButton2ClickListener) {
        this.onButton2ClickListener = onButton2ClickListener;
        if(button2 != null) {
            button2.setOnClickListener(onButton2ClickListener);
        }
    }

    public void setButton2Text(String button2Text) {
        button2.setText(button2Text);
    }

    /**
     * The content background and the check icon tint use the same color.
     */
    public void setColor(int color) {
        revealContent.setBackgroundColor(color);
        checkIcon.setColorFilter(color);
    }

    public void setSubmittedText(String submittedText) {
        this.submittedText.setText(submittedText);
    }

    public void setSubmittingText(String submittingText) {
        this.submittingText.setText(submittingText);
    }

    public void showBackIcon() {
        backIcon.setVisibility(View.VISIBLE);
    }

    public void showFinish(boolean success) {
        // Cancels the delayed spinner start. If the finish comes within the first second, that
        // runnable never makes the spinner visible.
        if(progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if(success) {
            checkIcon.setImageResource(R.drawable.ic_check_white_24dp);
        } else {
            checkIcon.setImageResource(R.drawable.ic_clear_white_24dp);
        }
        checkIcon.setVisibility(View.VISIBLE);
        checkIcon.setAlpha(0);
        // Filling the progress to 100 of 100 and leaving indeterminate mode turns the spinner into
        // a full ring.
        progressBar.setMaxProgress(100);
        progressBar.setProgress(100);
        progressBar.setIndeterminate(false);
        // Timeline from this call: the submitting label shrinks to 0.8 and fades out over 250 ms,
        // and the result text fades in from 200 to 700 ms. The icon fades in from 500 to 1250 ms,
        // and the buttons start fading in at 750 ms with the default duration.
        checkIcon.animate().alpha(1).setDuration(750).setStartDelay(500).start();
        submittingText.animate().alpha(0).scaleX(0.8f).scaleY(0.8f).setDuration(250).start();
        submittedText.setAlpha(0);
        submittedText.setVisibility(View.VISIBLE);
        submittedText.animate().alpha(1).setStartDelay(200).setDuration(500).start();

        buttons.setAlpha(0);
        buttons.setVisibility(View.VISIBLE);
        buttons.animate().alpha(1).setStartDelay(750).start();
    }
}
