/*
 * Collects a phone number with a calling code, asks the server to send a verification code, and
 * opens VerifyNumberActivity for a result. onCreate fills the spinner with sorted integer codes
 * and preselects the one matching the SIM country. The done click joins the selected code and the
 * typed number, disables the button and sends the request. On success, the verify screen opens
 * under request code 801. When it returns RESULT_OK, this activity finishes with RESULT_OK. The
 * header's skip button finishes with RESULT_CANCELED and a "skipped" extra. A layout listener
 * scrolls the form to its bottom when the visible window shrinks.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.model.GenerateVerificationCodeResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EnterNumberActivity extends BaseActivity {

    /**
     * Links startActivityForResult in the success callback to the check in onActivityResult.
     */
    private static final int VERIFY_NUMBER_REQUEST = 801;

    @BindView(R.id.country_code)
    Spinner countryCodeSpinner;

    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.mobile_number)
    AppCompatEditText mobileNumberEditText;

    private ProgressUtil mProgressUtil;
    /**
     * Held so onPause can cancel the request when the activity is finishing.
     */
    private Call<GenerateVerificationCodeResponse> call;

    /**
     * Compares the visible frame height between layout passes. For example, 1800 px to 1100 px
     * exceeds the 150 px margin and schedules a scroll, while 1800 px to 1700 px does not.
     */
    private void initKeyBoardListener() {
        // Минимальное значение клавиатуры которое считается, что клавиатура видема.
        final int MIN_KEYBOARD_HEIGHT_PX = 150;
        // Окно верхнего уровня view.
        final View decorView = getWindow().getDecorView();
        // Регистрируем глобальный слушатель
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Видимая часть экрана после прошлого вызова onGlobalLayout
                    private final Rect windowVisibleDisplayFrame = new Rect();
                    // Видимая часть экрана в прошлый раз
                    private int lastVisibleDecorViewHeight;

                    @Override
                    public void onGlobalLayout() {
                        // Получаем видимую часть экрана
                        decorView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
                        final int visibleDecorViewHeight = windowVisibleDisplayFrame.height();

                        // Делаем вывод об изменении размера, только если элемент был показан нам до этого.
                        if (lastVisibleDecorViewHeight != 0) {
                            // Only shrinking triggers a scroll. Growing, as when the keyboard
                            // closes, just updates the stored height.
                            if (lastVisibleDecorViewHeight > visibleDecorViewHeight + MIN_KEYBOARD_HEIGHT_PX) {
                                // Measuring happens 400 ms after this layout pass, not during it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        // Requires the content root's first child to be a
                                        // ScrollView, otherwise the cast throws.
                                        ScrollView layout = (ScrollView) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
                                        View lastChild = layout.getChildAt(layout.getChildCount() - 1);
                                        int bottom = lastChild.getBottom() + layout.getPaddingBottom();

                                        // calculate the scroll distance
                                        int sy = layout.getScrollY();
                                        int sh = layout.getHeight();
                                        // Example: bottom 2000, scrollY 300, height 1200 gives
                                        // delta 500, so the view scrolls 500 px down. A negative
                                        // delta scrolls up.
                                        int delta = bottom - (sy + sh);

                                        layout.smoothScrollBy(0, delta);
                                    }
                                }, 400);
                            }
                        }
                        // Сохраняем текущую высоту view до следующего вызова.
                        lastVisibleDecorViewHeight = visibleDecorViewHeight;
                    }
                });
    }

    /**
     * Looks for an entry in R.array.countries whose part before the comma equals the SIM's
     * upper-cased ISO code and returns the number after the comma. Returns 0 when there is no
     * TelephonyManager, no ISO code, an empty code, or no match.
     */
    public int GetCountryCode() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(this.TELEPHONY_SERVICE);
        String countryCodeValue = "";
        if (tm != null && tm.getSimCountryIso() != null) {
            countryCodeValue = tm.getSimCountryIso().toUpperCase();
        } else {
            return 0;
        }
        if (!countryCodeValue.trim().equalsIgnoreCase("")) {
            String[] countries = this.getResources().getStringArray(R.array.countries);
            for (String country : countries) {
                String[] parts = country.split(",");
                if (parts[0].trim().equals(countryCodeValue.trim())) {
                    // Only parts[0] is trimmed. parts[1] goes to parseInt as it is, so it must be
                    // bare digits.
                    return (Integer.parseInt(parts[1]));
                }
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The button is re-enabled on any return from the verify screen, whatever its result.
        if (requestCode == VERIFY_NUMBER_REQUEST) {
            findViewById(R.id.done_button).setEnabled(true);
        }
        if (requestCode == VERIFY_NUMBER_REQUEST && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_number);
        ButterKnife.bind(this);
        initKeyBoardListener();
        setHeader();
        Util.logKey(this, "phone_number_screen");

        mProgressUtil = ProgressUtil.newInstance(this);

        int[] countries = getResources().getIntArray(R.array.int_countries);
        // The sort is ascending, so the spinner lists codes in numeric order.
        Arrays.sort(countries);

        List<Integer> numbers = new ArrayList<>();
        for (int x = 0; x < countries.length; x++) {
            numbers.add(countries[x]);
        }

        ArrayAdapter<Object> spinnerAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.addAll(numbers);

        countryCodeSpinner.setAdapter(spinnerAdapter);

        // If no entry matches, including the 0 fallback, position stays 0 and the smallest code is
        // selected.
        int countryCode = GetCountryCode();
        int position = 0;
        for (int x = 0; x < numbers.size(); x++) {
            // countryCode is an int, so the Integer is unboxed and compared by value. If an entry
            // repeats, the loop keeps the last matching index.
            if (numbers.get(x) == countryCode) {
                position = x;
            }
        }
        countryCodeSpinner.setSelection(position);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling only when finishing leaves a request running across a pause that does not end
        // the activity. The progress indicator is hidden on every pause.
        if (isFinishing()) {
            if (call != null) {
                call.cancel();
            }
        }
        mProgressUtil.hideProgress();
    }

    @OnClick(R.id.one_done)
    void oneDoneClick(View view) {
        // A blank or whitespace-only number returns before logging, disabling the button or
        // sending anything.
        if (mobileNumberEditText.getText().toString().trim().equals("")) {
            return;
        }

        Util.logKey(this, "phone_number_verify_button");

        // Prevents duplicate requests. It is re-enabled on an error response or a failure, or
        // after success once the verify screen returns.
        view.setEnabled(false);
        mProgressUtil.showProgress();


        // The Integer's string form is prefixed with no separator. Code 12 with "345678" gives
        // "12345678".
        String phoneNumber = countryCodeSpinner.getSelectedItem() + "";
        phoneNumber += mobileNumberEditText.getText().toString().trim();

        // A final copy is needed because the anonymous callback reads the number after this method
        // returns.
        final String finalPhoneNumber = phoneNumber;

        call = MyApplication.getAPI(this).generateVerificationCode(phoneNumber);
        call.enqueue(new Callback<GenerateVerificationCodeResponse>() {
            @Override
            public void onResponse(Call<GenerateVerificationCodeResponse> call, Response<GenerateVerificationCodeResponse> response) {
                mProgressUtil.hideProgress();
                // Success needs a 2xx status, a non-null body and the body's status flag. Anything
                // else shows the parsed error message and re-enables the button.
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    Intent i = new Intent(EnterNumberActivity.this, VerifyNumberActivity.class);
                    i.putExtra("com.belvidex.mysayapp.mysay.extra.PHONE_NUMBER", finalPhoneNumber);
                    startActivityForResult(i, VERIFY_NUMBER_REQUEST);
                } else {
                    Toast.makeText(EnterNumberActivity.this,
                            Util.ErrorResponseParser.getStatusError(EnterNumberActivity.this, response.errorBody()).getMessage(),
                            Toast.LENGTH_SHORT).show();
                    mProgressUtil.hideProgress();
                    view.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<GenerateVerificationCodeResponse> call, Throwable t) {
                mProgressUtil.hideProgress();
                view.setEnabled(true);
                Toast.makeText(EnterNumberActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The handler is bound to R.id.ont_more but has an empty body.
     */
    @OnClick(R.id.ont_more)
    void oneMoreClick() {

    }

    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.verify_phone_number));
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.logKey(EnterNumberActivity.this, "phone_number_close_button");
                onBackPressed();
            }
        });
        header.setEndButton("Skip");
        header.setEndClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.logKey(EnterNumberActivity.this, "phone_number_skip_button");
                // The extra distinguishes skipping from the start button's back press. That path
                // leaves the activity's default RESULT_CANCELED with no data.
                setResult(RESULT_CANCELED, new Intent().putExtra("skipped", true));
                finish();
            }
        });
    }
}
