/*
 * Runs the screen where the user enters an SMS verification code for the phone number passed in
 * the intent, spread over four code fields. Text-change handlers move focus forward and keep the
 * code2Text to code4Text mirrors current. Key listeners read those mirrors so that backspace in an
 * empty field steps back one field. Once code4 is filled with all earlier fields non-empty, the
 * joined code is sent to the verify API; success stores the number and finishes with RESULT_OK. A
 * 60-second countdown keeps the resend button disabled, and a layout listener scrolls the content
 * down when the keyboard opens.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.GenerateVerificationCodeResponse;
import com.belvidex.mysayapp.mysay.model.VerifyPhoneResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyNumberActivity extends BaseActivity {

    /**
     * Key of the intent extra holding the phone number; onCreate reads it with an empty default
     * and finishes the screen when the result is empty.
     */
    public static final String INTENT_EXTRA_PHONE = "com.belvidex.mysayapp.mysay.extra.PHONE_NUMBER";

    @BindView(R.id.btn_request_again) TextView requestCodeAgain;
    @BindView(R.id.code1) EditText code1;
    @BindView(R.id.code2) EditText code2;
    @BindView(R.id.code3) EditText code3;
    @BindView(R.id.code4) EditText code4;
    @BindView(R.id.header) MySayHeader header;

    /**
     * Holds this activity so the anonymous callbacks can use it as a Context.
     */
    private Activity mContext;

    /**
     * Both calls are kept in fields only so onPause can cancel them when the screen is finishing.
     */
    Call<VerifyPhoneResponse> verifyPhoneCall;
    Call<GenerateVerificationCodeResponse> generateCodeCall;
    private String phoneNumber;
    /**
     * The timer runs the resend countdown; timer_counter is decremented on the timer's thread and
     * read by the runnables it posts to the UI thread.
     */
    Timer timer;
    private int timer_counter;
    private ProgressUtil mProgressUtil;

    /**
     * Copies of code2 to code4's latest text, written at the end of each text-change handler; the
     * key listeners test them for emptiness, and code1 has none because it has no backspace
     * listener.
     */
    String code2Text = "";
    String code3Text = "";
    String code4Text = "";

    /**
     * Detects the soft keyboard opening by comparing the window's visible height between
     * successive global layouts.
     */
    private void initKeyBoardListener() {
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect windowVisibleDisplayFrame = new Rect();
            private int lastVisibleDecorViewHeight;

            @Override
            public void onGlobalLayout() {
                decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

                // On the first layout the stored height is still 0, so that pass only records a
                // baseline.
                if (lastVisibleDecorViewHeight != 0) {
                    // Keyboard opened: scroll to the bottom of the content
                    if (lastVisibleDecorViewHeight > visibleDecorViewHeight + 150) {
                        // The 400 ms delay lets the resized layout settle before the scroll
                        // distance is measured.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Relies on the content root's first child being a ScrollView; any
                                // other layout makes this cast throw.
                                ScrollView scrollView = (ScrollView) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                View lastChild = scrollView.getChildAt(scrollView.getChildCount() - 1);
                                int bottom = lastChild.getBottom() + scrollView.getPaddingBottom();
                                int sy = scrollView.getScrollY();
                                int sh = scrollView.getHeight();
                                // For example, bottom 2000, scrollY 300 and height 1000 give delta
                                // 700, which brings the last child's bottom to the bottom edge; a
                                // negative delta scrolls up.
                                int delta = bottom - (sy + sh);

                                scrollView.smoothScrollBy(0, delta);
                            }
                        }, 400);
                    }
                }
                // Updated on every layout so the next comparison uses the latest height.
                lastVisibleDecorViewHeight = visibleDecorViewHeight;
            }
        });
    }


    /**
     * Gives backspace a step-back behaviour: DEL in an already empty field focuses and clears the
     * previous field.
     */
    private void setOnEditTextsKeyListeners() {

        code2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // The mirror still holds the text from before this key, so with "5" in the field
                // the first DEL deletes normally and a second DEL moves back; returning true
                // consumes that second key.
                if (code2Text.equals("") && i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    code1.requestFocus();
                    code1.setText("");
                    return true;
                }
                return false;
            }
        });
        code3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (code3Text.equals("") && i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    code2.requestFocus();
                    code2.setText("");
                    return true;
                }
                return false;
            }
        });
        code4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (code4Text.equals("") && i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    code3.requestFocus();
                    code3.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Starts or restarts the resend countdown and disables the resend button until it ends.
     */
    private void startTimer() {
        try {
            // Cancelling the previous timer keeps only one countdown ticking when resend restarts
            // it.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            // With a 1000 ms delay and a 1000 ms period, the counter goes 59, 58 … 0, so the
            // button re-enables about 60 seconds later.
            timer_counter = 60;
            requestCodeAgain.setEnabled(false);
            requestCodeAgain.setTextColor(getResources().getColor(R.color.light_grey));
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // This runs on the Timer's own thread, so every view change is posted through
                    // runOnUiThread.
                    timer_counter--;
                    if (timer_counter == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestCodeAgain.setEnabled(true);
                                requestCodeAgain.setText(getResources().getString(R.string.request_code_again));
                                requestCodeAgain.setTextColor(getResources().getColor(R.color.red));
                            }
                        });
                        // Cancels this TimerTask, so no further ticks run after the counter
                        // reaches zero.
                        cancel();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                requestCodeAgain.setText(getResources().getString(R.string.request_code_again) + " (" + timer_counter +")");
                            }
                        });
                    }
                }
            }, 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_number);
        mContext = this;
        ButterKnife.bind(this);
        setHeader();
        Util.logKey(this, "sms_code_validation_screen");
        setOnEditTextsKeyListeners();
        mProgressUtil = ProgressUtil.newInstance(this);
        initKeyBoardListener();
        // Focuses the first field and forces the soft keyboard open so typing can start
        // immediately.
        code1.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // The countdown starts before the phone number check below.
        startTimer();
        phoneNumber = getIntent().getExtras().getString(INTENT_EXTRA_PHONE, "");
        if (phoneNumber.equals("")) {
            finish();
        }
    }

    /**
     * Moves focus to code2 once code1 has text; clearing code1 leaves the focus where it is.
     */
    @OnTextChanged(R.id.code1)
    public void onCodeOneAdded(CharSequence s, int start, int before, int count) {
        if (!code1.getText().toString().equals("")) {
            code2.requestFocus();
        }
    }

    @OnTextChanged(R.id.code2)
    public void onCodeTwoAdded(CharSequence s, int start, int before, int count) {

        if (!code2.getText().toString().equals("")) {
            code3.requestFocus();
        }
        // The mirror is written after the focus change, so code2's key listener sees the value
        // from before its next key.
        code2Text = s.toString();
    }

    @OnTextChanged(R.id.code3)
    public void onCodeThreeAdded(CharSequence s, int start, int before, int count) {

        if (!code3.getText().toString().equals("")) {
            code4.requestFocus();
        }
        code3Text = s.toString();
    }

    @OnTextChanged(R.id.code4)
    public void onCodeFourAdded(CharSequence s, int start, int before, int count) {

        // Acts only when code4 gains text; clearing code4 just updates its mirror at the end.
        if (!code4.getText().toString().equals("")) {
            View view = mContext.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            // Fields "1", "2", "3", "4" give "1234". Earlier fields may be empty; then nothing is
            // sent.
            String code = code1.getText().toString() + code2.getText().toString() + code3.getText().toString() + code4.getText().toString();
            // If any earlier field is empty, only the mirror is updated and no request is made.
            if (code1.getText().toString().equals("") || code2.getText().toString().equals("") || code3.getText().toString().equals("")) {
                code4Text = s.toString();
                return;
            }
            Util.hideSoftKeyboard(mContext);
            // The progress indicator is hidden again by both callbacks and by onPause.
            mProgressUtil.showProgress();

            verifyPhoneCall = MyApplication.getAPI(mContext).verifyPhone(phoneNumber, code);
            verifyPhoneCall.enqueue(new Callback<VerifyPhoneResponse>() {
                @Override
                public void onResponse(Call<VerifyPhoneResponse> call, Response<VerifyPhoneResponse> response) {

                    mProgressUtil.hideProgress();
                    // Success needs an HTTP success, a non-null body and a true status; in every
                    // other case the message comes from Util's parsing of the error body.
                    if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                        success();
                    } else {
                        mProgressUtil.hideProgress();
                        Toast.makeText(mContext, Util.ErrorResponseParser.getStatusError(mContext, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<VerifyPhoneResponse> call, Throwable t) {
                    mProgressUtil.hideProgress();
                    Toast.makeText(mContext, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Runs whether or not a request was sent, keeping code4's mirror in step for its backspace
        // listener.
        code4Text = s.toString();
    }

    /**
     * Logs the tap, asks the API for a new code and restarts the countdown at once, without
     * waiting for the reply.
     */
    @OnClick(R.id.btn_request_again)
    public void requestAgainClicked(View view) {

        Util.logKey(this, "sms_code_resend_button");
        generateCodeCall = MyApplication.getAPI(this).generateVerificationCode(phoneNumber);
        generateCodeCall.enqueue(new Callback<GenerateVerificationCodeResponse>() {
            @Override
            public void onResponse(Call<GenerateVerificationCodeResponse> call, Response<GenerateVerificationCodeResponse> response) {

                // A reply counts as a failure when the HTTP call fails, the body is null or its
                // status is false.
                if (!response.isSuccessful() || response.body() == null || !response.body().isStatus()) {
                    Toast.makeText(VerifyNumberActivity.this, Util.ErrorResponseParser.getStatusError(VerifyNumberActivity.this, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                    // On failure the countdown just restarted is cancelled and the button
                    // re-enabled, so the user can retry immediately.
                    timer.cancel();
                    requestCodeAgain.setEnabled(true);
                    requestCodeAgain.setText(getResources().getString(R.string.request_code_again));
                    requestCodeAgain.setTextColor(getResources().getColor(R.color.red));
                }
            }

            @Override
            public void onFailure(Call<GenerateVerificationCodeResponse> call, Throwable t) {

                Toast.makeText(VerifyNumberActivity.this, R.string.please_try_again, Toast.LENGTH_LONG).show();
                timer.cancel();
                requestCodeAgain.setEnabled(true);
                requestCodeAgain.setText(getResources().getString(R.string.request_code_again));
                requestCodeAgain.setTextColor(getResources().getColor(R.color.red));
            }
        });
        startTimer();
    }


    @Override
    public void onPause() {
        super.onPause();

        // Calls and the timer are cancelled only when the activity is finishing; on an ordinary
        // pause they keep running.
        if (isFinishing()) {
            if (verifyPhoneCall != null) {
                verifyPhoneCall.cancel();
            }
            if (generateCodeCall != null) {
                generateCodeCall.cancel();
            }
            if (timer != null) {
                timer.cancel();
            }
        }
        // The progress indicator is hidden on every pause, finishing or not.
        mProgressUtil.hideProgress();
    }

    /**
     * Sets the header's back arrow and title; the arrow acts like the system back button.
     */
    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.enter_code));
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Saves the verified number in DataStore and in the "user_phone" preference, then returns
     * RESULT_OK to the caller and closes.
     */
    public void success() {
        DataStore.setPhoneNumber(phoneNumber);
        AppPreferences.setStringPref(this, "user_phone", phoneNumber);
        setResult(RESULT_OK);
        finish();
    }
}
