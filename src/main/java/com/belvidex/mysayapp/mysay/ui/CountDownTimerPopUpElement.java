/*
 * A custom layout that counts down to an absolute moment in time and shows the time left as
 * zero-padded hours, minutes and seconds. setTimer stores the end time and passes it to
 * calculateRemaining, which starts a CountDownTimer for the gap between that moment and now. On
 * each one-second tick, parseRemainingTime splits the remaining milliseconds into the three parts
 * and writes them into the count text views. An earlier timer is cancelled before a new one
 * starts, so only one countdown updates the views at a time.
 */
package com.belvidex.mysayapp.mysay.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.R;

import java.util.concurrent.TimeUnit;

public class CountDownTimerPopUpElement extends RelativeLayout {
    @BindView(R.id.remaining_hours_count_layout) RelativeLayout remainingHoursLayout;
    @BindView(R.id.remaining_minutes_count_layout) RelativeLayout remainingMinutesLayout;
    @BindView(R.id.remaining_seconds_count_layout) RelativeLayout remainingSecondsLayout;
    @BindView(R.id.hours_count_text_view) TextView hoursCountTextView;
    @BindView(R.id.minutes_count_text_view) TextView minutesCountTextView;
    @BindView(R.id.seconds_count_text_view) TextView secondsCountTextView;
    @BindView(R.id.hours_text_view) TextView hoursLabelTextView;
    @BindView(R.id.minutes_text_view) TextView minutesLabelTextView;
    @BindView(R.id.seconds_text_view) TextView secondsLabelTextView;

    Context context;
    long endTime;
    CountDownTimer countDownTimer;

    public CountDownTimerPopUpElement(Context context) {
        super(context);

        inflate(context, R.layout.count_down_timer_pop_up_element, this);

        // ButterKnife.bind must come after inflate, because the bound ids only exist once the
        // layout has been inflated into this view.
        ButterKnife.bind(this);

        this.context = context;
    }

    public CountDownTimerPopUpElement(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.count_down_timer_pop_up_element, this);

        ButterKnife.bind(this);

        this.context = context;
    }

    private void calculateRemaining(long endTime){
        // endTime is an epoch value in milliseconds, so the duration is measured against the
        // current clock; an end time 90 000 ms ahead gives a 90-second countdown.
        long timeDifferenceInMilliseconds = endTime - System.currentTimeMillis();



        // Cancelling first stops a previous countdown from continuing to tick and overwriting the
        // text views alongside the new one.
        cancelTimer();
        // Ticks every 1000 ms and onFinish writes nothing, so the views keep whatever the last
        // tick wrote.
        countDownTimer = new CountDownTimer(timeDifferenceInMilliseconds, 1000) {
            public void onTick(long millisUntilFinished) {
                parseRemainingTime(millisUntilFinished);
            }

            public void onFinish() {
            }
        }.start();

    }

    private void parseRemainingTime(long timeInMilliseconds){

        String remainingHours;
        String remainingMinutes;
        String remainingSeconds;

        // Hours are total hours, not wrapped at 24, and get one leading zero below 10; 3 723 000
        // ms gives 1 hour, shown as "01".
        if(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds) < 10){
            remainingHours = "0" + String.valueOf(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds));
        }else {
            remainingHours = String.valueOf(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds));
        }

        // Minutes within the hour are total minutes minus whole hours in minutes; for 3 723 000 ms
        // that is 62 − 60 = 2, shown as "02".
        if(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)) < 10){
            remainingMinutes = "0" + String.valueOf(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)));
        }else {
            remainingMinutes = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeInMilliseconds)));
        }

        // Seconds within the minute follow the same pattern; for 3 723 000 ms that is 3723 − 62 ×
        // 60 = 3, shown as "03".
        if (TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)) < 10){
            remainingSeconds = "0" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
        }else {
            remainingSeconds = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeInMilliseconds)));
        }

        hoursCountTextView.setText(remainingHours);
        minutesCountTextView.setText(remainingMinutes);
        secondsCountTextView.setText(remainingSeconds);
    }

    /**
     * Does nothing when no timer has been started yet, so it can be called before setTimer.
     */
    public void cancelTimer(){
        if (countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    /**
     * The argument is an absolute time on the System.currentTimeMillis scale, not a duration;
     * calling this again restarts the countdown toward the new end time.
     */
    public void setTimer(long endTimeInMilliSeconds){
        this.endTime = endTimeInMilliSeconds;

        calculateRemaining(endTimeInMilliSeconds);

    }
}
