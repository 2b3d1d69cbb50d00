/*
 * Loads the account's content language from the server, lets the user pick English or Arabic with
 * a per-language "show all" switch, and saves the choice back. onCreate binds the views, builds
 * the header, then starts the fetch. The radio listeners are attached only from the fetch
 * callbacks, so the setChecked calls made while applying the server value do not fire them.
 * chosenLanguage is written by the load and by the listeners, and read by the save. A successful
 * save mirrors the values into DataStore, returns RESULT_OK and closes the screen.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.EditAccountLanguageResponse;
import com.belvidex.mysayapp.mysay.model.ShowLanguageAccountResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.utils.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreferredContentLanguageActivity extends BaseActivity {
    @BindView(R.id.header)
    MySayHeader header;


    @BindView(R.id.english_radio_button)
    RadioButton englishRadioButton;
    @BindView(R.id.english_text_view)
    TextView englishTextView;
    @BindView(R.id.english_switch)
    Switch englishSwitch;

    @BindView(R.id.arabic_radio_button)
    RadioButton arabicRadioButton;
    @BindView(R.id.arabic_text_view)
    TextView arabicTextView;
    @BindView(R.id.arabic_switch)
    Switch arabicSwitch;
    /**
     * Progress dialog shown while a save request is pending; it is closed by the save callbacks
     * and by onDestroy.
     */
    private AlertDialog diag;

    // "en" , "ar"
    private String chosenLanguage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferred_content_language);
        // Must run before setHeader, because header is a bound field and is null until binding.
        ButterKnife.bind(this);
        setHeader();


        // Asynchronous; the screen shows the layout defaults until a callback arrives.
        getContentLanguage();

        Util.logKey(this, "content_language_screen");

    }

    @Override
    protected void onDestroy() {
        // The dialog belongs to this activity's window, so it is closed here in case the activity
        // is destroyed while a save is still running.
        if (diag != null && diag.isShowing())
            diag.dismiss();
        diag = null;
        super.onDestroy();

    }


    public void setHeader() {

        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);

        header.setCenterButton(getResources().getString(R.string.content_language));

        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        header.setEndButton(getResources().getString(R.string.save));
        // The end button is the only path that triggers callSaveAPI.
        header.setEndClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSaveAPI();
            }
        });

    }

    private void callSaveAPI() {

        Util.logKey(PreferredContentLanguageActivity.this, "content_language_save_button");


        // Only the chosen language's switch counts: with "ar" chosen and the Arabic switch on, the
        // flag is true whatever the English switch shows.
        boolean showAllLang = false;
        if (chosenLanguage.equals("en")) {
            showAllLang = englishSwitch.isChecked();
        } else if (chosenLanguage.equals("ar")) {
            showAllLang = arabicSwitch.isChecked();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(PreferredContentLanguageActivity.this);
        // The dialog cannot be dismissed by the user, which blocks a second tap on Save until a
        // callback closes it.
        builder.setCancelable(false);
        builder.setView(R.layout.dialog_progress);
        diag = builder.show();

        // The API takes the flag as an int, true giving 1 and false 0; the value is final so the
        // callback can reuse it for DataStore.
        int finalShowAllLang = showAllLang ? 1 : 0;
        MyApplication.getAPI(this).editContentLanguage(chosenLanguage, finalShowAllLang).
                enqueue(new Callback<EditAccountLanguageResponse>() {
                    @Override
                    public void onFailure(Call<EditAccountLanguageResponse> call, Throwable t) {

                        if (diag != null)
                            diag.cancel();

                        Toast.makeText(PreferredContentLanguageActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Call<EditAccountLanguageResponse> call, Response<EditAccountLanguageResponse> response) {
                        if (diag != null)
                            diag.cancel();

                        // On an unsuccessful reply the dialog closes and an error is shown. Nothing
                        // is stored and the screen stays open.
                        if (response.isSuccessful()) {

                            // The local cache is updated only after the server accepts the change.
                            DataStore.setSelectedLang(chosenLanguage);
                            DataStore.setShowAllLang(finalShowAllLang == 1);

                            Toast.makeText(PreferredContentLanguageActivity.this, R.string.langauge_set_succufuly, Toast.LENGTH_LONG).show();
                            // Tells the calling screen that the content language was saved.
                            setResult(Activity.RESULT_OK);
                            finish();

                        } else {
                            Toast.makeText(PreferredContentLanguageActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getContentLanguage() {

        MyApplication.getAPI(this).getContentLanguage().enqueue(new Callback<ShowLanguageAccountResponse>() {
            @Override
            public void onFailure(Call<ShowLanguageAccountResponse> call, Throwable t) {
                Toast.makeText(PreferredContentLanguageActivity.this, getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                // Listeners are still attached on failure so the user can pick a language and
                // save.
                setRadioAndSwitchListeners();

            }

            @Override
            public void onResponse(Call<ShowLanguageAccountResponse> call, Response<ShowLanguageAccountResponse> response) {
                // On an unsuccessful reply the controls keep their layout state and the listeners
                // are attached.
                if (!response.isSuccessful()) {
                    setRadioAndSwitchListeners();
                    return;
                }

                // With a successful reply but no body, nothing is changed and the listeners are
                // not attached.
                if (response.body() != null) {

                    String languageCode = response.body().getLanguage();

                    // A code other than "en" or "ar" matches no case: controls and chosenLanguage
                    // stay as they are, but the listeners are still attached below.
                    switch (languageCode) {
                        case "en":
                            englishRadioButton.setChecked(true);
                            // Both buttons are set explicitly because no listener is attached yet
                            // to clear the other one.
                            arabicRadioButton.setChecked(false);
                            chosenLanguage = "en";
                            if (response.body().getShowAllLang() == 1) {
                                englishSwitch.setChecked(true);
                            } else {
                                englishSwitch.setChecked(false);
                            }
                            // The server value is also written to DataStore on load, so the cache
                            // matches the account even if the user never saves.
                            DataStore.setSelectedLang(chosenLanguage);
                            DataStore.setShowAllLang(response.body().getShowAllLang() == 1);
                            break;

                        case "ar":
                            englishRadioButton.setChecked(false);
                            arabicRadioButton.setChecked(true);
                            chosenLanguage = "ar";
                            if (response.body().getShowAllLang() == 1) {
                                arabicSwitch.setChecked(true);
                            } else {
                                arabicSwitch.setChecked(false);
                            }
                            DataStore.setSelectedLang(chosenLanguage);
                            DataStore.setShowAllLang(response.body().getShowAllLang() == 1);
                            break;

                    }

                    setRadioAndSwitchListeners();


                }

            }
        });


    }

    /**
     * Keeps the two buttons mutually exclusive by hand and turns off the other language's switch.
     * Only a change to checked acts, so unchecking the other button, which fires its own listener
     * with false, ends the chain. Tapping Arabic sets "ar", unchecks English and switches English
     * off.
     */
    private void setRadioAndSwitchListeners() {

        arabicRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    chosenLanguage = "ar";
                    englishRadioButton.setChecked(false);
                    englishSwitch.setChecked(false);

                }

            }
        });

        englishRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    chosenLanguage = "en";
                    arabicRadioButton.setChecked(false);
                    arabicSwitch.setChecked(false);


                }
            }
        });

    }


}
