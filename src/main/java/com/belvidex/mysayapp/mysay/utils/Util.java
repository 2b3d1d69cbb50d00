package com.belvidex.mysayapp.mysay.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.belvidex.mysayapp.mysay.BuildConfig;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.activity.EnterNumberActivity;
import com.belvidex.mysayapp.mysay.activity.WonPointsActivity;
import com.belvidex.mysayapp.mysay.cache.AppPreferences;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.ContactNumber;
import com.belvidex.mysayapp.mysay.model.PingResponse;
import com.belvidex.mysayapp.mysay.model.ReportQuestionResponse;
import com.belvidex.mysayapp.mysay.model.ReportReasonItem;
import com.belvidex.mysayapp.mysay.model.ReportReasonsResponse;
import com.belvidex.mysayapp.mysay.model.UndoRemoveUserResponse;
import com.belvidex.mysayapp.mysay.model.UploadImageResponse;
import com.belvidex.mysayapp.mysay.net.Service;
import com.belvidex.mysayapp.mysay.question.ProceedInterface;
import com.belvidex.mysayapp.mysay.question.models.MessageLang;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers shared by the screens: sizes, dates, dialogs, sharing, permissions, the camera
 * and gallery, image loading and uploading, and the server's error messages.
 */
public class Util {

    private static final String TAG = "MySay";

    /**
     * Format of the comment times and of the x-device-date-time header.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The report reasons have no method in Service.API, so they are fetched through its
     * backgroundCall on the API host. FakeInterceptor wraps a bare array from this path in
     * {"data": [...]}, the shape of ReportReasonsResponse.
     */
    private static final String REPORT_REASONS_URL = BuildConfig.SERVER_URL + Service.URL_GET_REPORT_REASONS;

    /**
     * Request codes that the callers' onRequestPermissionsResult expect.
     */
    public static final int READ_CONTACTS_REQUEST_CODE = 3;
    public static final int CAMERA_AND_READ_REQUEST_CODE = 4;

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int spToPx(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Height in pixels of the text laid out at textSize sp within width pixels.
     */
    public static int getHeight(Context context, String text, int textSize, int width) {
        return measureTextHeight(context, text, textSize, width, Typeface.DEFAULT);
    }

    public static int getHeightBold(Context context, String text, int textSize, int width) {
        return measureTextHeight(context, text, textSize, width, Typeface.DEFAULT_BOLD);
    }

    private static int measureTextHeight(Context context, String text, int textSize, int width, Typeface typeface) {
        TextView textView = new TextView(context);
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setText(text);
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    public static int getActionBarSize(Activity activity) {
        TypedValue typedValue = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Rounds half up to the given number of decimals, e.g. round(33.335f, 2) gives 33.34.
     */
    public static float round(float value, int places) {
        return new BigDecimal(Float.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * A whole value without fraction ("50"), any other with at most two decimals ("33.33",
     * "12.5").
     */
    public static String formatFloatFractions(float value) {
        if (value == Math.floor(value) && !Float.isInfinite(value)) {
            return String.valueOf((int) value);
        }
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest: "age BETWEEN 18" gives
     * "Age Between 18".
     */
    public static String toCamelCase(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                startOfWord = true;
                builder.append(c);
            } else if (startOfWord) {
                builder.append(Character.toUpperCase(c));
                startOfWord = false;
            } else {
                builder.append(Character.toLowerCase(c));
            }
        }
        return builder.toString();
    }

    /**
     * True when the text holds at least one letter of the Arabic script.
     */
    public static boolean isProbablyArabic(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            if ((c >= 0x0600 && c <= 0x06FF) || (c >= 0x0750 && c <= 0x077F)
                    || (c >= 0x08A0 && c <= 0x08FF) || (c >= 0xFB50 && c <= 0xFDFF)
                    || (c >= 0xFE70 && c <= 0xFEFF)) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }

    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static String getUniqueFilename() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * The device's local date and time, sent with /ping as x-device-date-time.
     */
    public static String getStringDate() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Now, shifted by the device's UTC offset: formatted in the device's time zone it reads as the
     * current UTC time, the form in which the server keeps comment times.
     */
    public static Calendar getGMTZeroTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MILLISECOND, -TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
        return calendar;
    }

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" time given in UTC and writes it in the device's time zone, so
     * that parsing the result in the device's zone gives the right instant. Text that does not
     * parse is returned as it is.
     */
    public static String dateToUTC(String utcDate) {
        if (utcDate == null) {
            return null;
        }
        SimpleDateFormat utcFormat = new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = utcFormat.parse(utcDate);
            return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(date);
        } catch (ParseException e) {
            return utcDate;
        }
    }

    /**
     * Kind of a question link: Constants.YOUTUBE_LINK (3) for YouTube, Constants.VIDEO (2) for a
     * video file, Constants.WEB_PAGE (1) for any other web address, -1 when it is none of these.
     */
    public static int detectLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return -1;
        }
        String lower = link.trim().toLowerCase(Locale.US);
        Uri uri = Uri.parse(lower.contains("://") ? lower : "https://" + lower);
        String host = uri.getHost();
        if (host == null || !("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
            return -1;
        }
        if (host.equals("youtu.be") || host.equals("youtube.com") || host.endsWith(".youtube.com")) {
            return Constants.YOUTUBE_LINK;
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".webm")
                || path.endsWith(".mkv") || path.endsWith(".m3u8")) {
            return Constants.VIDEO;
        }
        return Constants.WEB_PAGE;
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Country code (upper case, e.g. "LB") of the SIM, or "" when there is no SIM country.
     */
    public static String getCountryCultureCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
        return iso == null ? "" : iso.trim().toUpperCase(Locale.US);
    }

    /**
     * The user id stored at sign-up, or "" before the first sign-up.
     */
    public static String getUserId(Context context) {
        return AppPreferences.getStringPrefID(context, AppPreferences.PREF_STR_USER_ID, "");
    }

    public static boolean isGenderSet() {
        return isSet(DataStore.getGender());
    }

    public static boolean isRegionSet() {
        return isSet(DataStore.getRegion());
    }

    /**
     * The stored birth date is a year ("1990") or a date starting with it ("1990-01-01"). It is
     * valid when that year is after 1900 and not in the future.
     */
    public static boolean isValidBirthDate() {
        String birthDate = DataStore.getBirthDate();
        if (!isSet(birthDate) || birthDate.trim().length() < 4) {
            return false;
        }
        try {
            int year = Integer.parseInt(birthDate.trim().substring(0, 4));
            return year > 1900 && year <= Calendar.getInstance().get(Calendar.YEAR);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static boolean isSet(String value) {
        return !TextUtils.isEmpty(value) && !value.equals("null");
    }

    /**
     * True when the user has a verified phone number. Otherwise, if startVerification is set and
     * the context is an Activity, the number entry screen is opened for
     * Constants.PHONE_NUMBER_VERIFICATION_REQUEST.
     */
    public static boolean checkPhoneVerificationStatus(Context context, boolean startVerification) {
        if (isSet(DataStore.getPhoneNumber())) {
            return true;
        }
        if (startVerification && context instanceof Activity) {
            ((Activity) context).startActivityForResult(new Intent(context, EnterNumberActivity.class),
                    Constants.PHONE_NUMBER_VERIFICATION_REQUEST);
        }
        return false;
    }

    /**
     * Records a screen or button event: GET /ping/{key}, which carries the device time. The reply
     * is not used.
     */
    public static void logKey(Context context, String key) {
        Log.d(TAG, "logKey: " + key);
        MyApplication.getAPI(context).ping(key).enqueue(new Callback<PingResponse>() {
            @Override
            public void onResponse(Call<PingResponse> call, Response<PingResponse> response) {
            }

            @Override
            public void onFailure(Call<PingResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The form fields the API sends for a model: every String field that is not null, keyed by
     * its @SerializedName or, without one, by its field name. Fields of other types are left out.
     */
    public static Map<String, String> mapStringProperties(Object object) {
        Map<String, String> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getType() != String.class) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    String value = (String) field.get(object);
                    if (value == null) {
                        continue;
                    }
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);
                    map.put(serializedName != null ? serializedName.value() : field.getName(), value);
                } catch (IllegalAccessException e) {
                    Log.e(TAG, "mapStringProperties: " + field.getName(), e);
                }
            }
        }
        return map;
    }

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Brings the keyboard up for the given field once it is laid out.
     */
    public static void toggleSoftKeyboard(Activity activity, EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.requestFocus();
        editText.post(() -> {
            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    public static void openAppOnStore(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Shares the statistics link of a question, e.g. ".../viewstats-42.html", which the app opens
     * again as a deep link.
     */
    public static void showShareDialog(Context context, String questionId) {
        String link = Service.SHAREURL + String.format(Service.URL_SHARE_LINK, questionId);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        Intent chooser = Intent.createChooser(sharingIntent, context.getString(R.string.share));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Lists the server's report reasons in a menu on the anchor; the chosen one reports the
     * question. Each outcome is told in a toast.
     */
    public static void showReportPopUp(Context context, ImageView anchor, String questionId) {
        MyApplication.getAPI(context).backgroundCall(REPORT_REASONS_URL).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                List<ReportReasonItem> reasons = null;
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        ReportReasonsResponse reasonsResponse = new Gson().fromJson(response.body().string(), ReportReasonsResponse.class);
                        reasons = reasonsResponse == null ? null : reasonsResponse.getReasons();
                    } catch (Exception e) {
                        Log.e(TAG, "report reasons", e);
                    }
                }
                if (reasons == null || reasons.isEmpty()) {
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    return;
                }
                final List<ReportReasonItem> reasonItems = reasons;
                PopupMenu popupMenu = new PopupMenu(context, anchor);
                for (int i = 0; i < reasonItems.size(); i++) {
                    popupMenu.getMenu().add(Menu.NONE, i, i, reasonItems.get(i).getName());
                }
                popupMenu.setOnMenuItemClickListener(item -> {
                    reportQuestion(context, questionId, reasonItems.get(item.getItemId()).getReportAbuseId());
                    return true;
                });
                popupMenu.show();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void reportQuestion(Context context, String questionId, int reportAbuseId) {
        MyApplication.getAPI(context).reportQuestion(MyApplication.userId, questionId, reportAbuseId).enqueue(new Callback<ReportQuestionResponse>() {
            @Override
            public void onResponse(Call<ReportQuestionResponse> call, Response<ReportQuestionResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().isStatus()) {
                    String message = response.body().getMessage();
                    Toast.makeText(context, TextUtils.isEmpty(message) ? context.getString(R.string.done) : message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, ErrorResponseParser.getStatusError(context, response.errorBody()).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ReportQuestionResponse> call, Throwable t) {
                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A generic error with "try again" and "cancel". It cannot be dismissed otherwise, so the
     * caller always gets one of the two answers.
     */
    public static void showErrorDialog(Activity activity, DialogInterface.OnClickListener retryListener,
                                       DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.oops)
                .setMessage(R.string.something_went_wrong)
                .setPositiveButton(R.string.try_again, retryListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .setCancelable(false)
                .show();
    }

    public static void showErrorDialog(Activity activity, String message, boolean cancelable,
                                       DialogInterface.OnClickListener retryListener,
                                       DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.try_again, retryListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * Like the above with the button texts and the colour resources of the two buttons given.
     */
    public static void showErrorDialog(Activity activity, String message, boolean cancelable,
                                       String positiveText, String negativeText,
                                       int positiveColor, int negativeColor,
                                       DialogInterface.OnClickListener positiveListener,
                                       DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .setCancelable(cancelable)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, positiveColor));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, negativeColor));
    }

    /**
     * Shows a server notice (e.g. maintenance). An inactive or missing notice proceeds at once. A
     * cancellable one proceeds when it is closed; one that is not cancellable can only close the
     * screen.
     */
    public static void showPopupMessage(Activity activity, MessageLang message, ProceedInterface proceedInterface) {
        if (message == null || !message.isActive()) {
            proceedInterface.proceed();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(message.getTitle())
                .setMessage(message.getMsg())
                .setCancelable(message.isCancellable());
        if (message.isCancellable()) {
            builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
            builder.setOnDismissListener(dialog -> proceedInterface.proceed());
        } else {
            builder.setPositiveButton(R.string.close, (dialog, which) -> activity.finish());
        }
        builder.show();
    }

    public static Intent makeWonPointsActivityIntent(Context context, String backgroundImage, String title,
                                                     String description, String value, String buttonText,
                                                     String sup, String callback, String disclaimer,
                                                     String redirect) {
        Intent intent = new Intent(context, WonPointsActivity.class);
        intent.putExtra(WonPointsActivity.IMAGE_URL, backgroundImage);
        intent.putExtra(WonPointsActivity.TITLE_URL, title);
        intent.putExtra(WonPointsActivity.CONTENT_URL, description);
        intent.putExtra(WonPointsActivity.VALUE_URL, value);
        intent.putExtra(WonPointsActivity.BUTTON_URL, buttonText);
        intent.putExtra(WonPointsActivity.SUP_URL, sup);
        intent.putExtra(WonPointsActivity.CALLBACK_URL, callback);
        intent.putExtra(WonPointsActivity.DISCLAIMER_TEXT, disclaimer);
        intent.putExtra(WonPointsActivity.REDIRECT, redirect);
        return intent;
    }

    public static void startWonPointsActivity(Context context, String backgroundImage, String title,
                                              String description, String value, String buttonText,
                                              String sup, String callback, String disclaimer,
                                              String redirect) {
        context.startActivity(makeWonPointsActivityIntent(context, backgroundImage, title, description,
                value, buttonText, sup, callback, disclaimer, redirect));
    }

    /**
     * Every phone number of the device's contacts as stored, one entry per number, with the
     * contact's photo and the number's type label.
     */
    public static ArrayList<ContactNumber> getAllContactsNotFormatted(Context context, ContentResolver contentResolver) {
        ArrayList<ContactNumber> contacts = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.LABEL};
        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (TextUtils.isEmpty(number)) {
                    continue;
                }
                String name = cursor.getString(0);
                ContactNumber contactNumber = new ContactNumber(number, TextUtils.isEmpty(name) ? number : name);
                contactNumber.setPhoto(cursor.getString(2));
                contactNumber.setType(ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(),
                        cursor.getInt(3), cursor.getString(4)).toString());
                contacts.add(contactNumber);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    // ---- permissions ----
    // Each request helper returns true when the permissions are held. Otherwise it asks for them
    // when ask is true (the result comes to the caller's onRequestPermissionsResult under
    // requestCode). With ask false (after a denial) it asks no more; only when the system will not
    // ask again does it offer the app settings.

    /**
     * The camera, plus storage writing below Android 10, where the photo is stored through
     * MediaStore.
     */
    private static String[] cameraPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.CAMERA};
    }

    /**
     * Reading picked images by their file path: the images permission from Android 13, storage
     * before.
     */
    private static String[] readImagesPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean requestPermissions(Activity activity, String[] permissions, int requestCode, boolean ask) {
        if (hasPermissions(activity, permissions)) {
            return true;
        }
        if (ask) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        } else {
            boolean systemWillAsk = false;
            for (String permission : permissions) {
                systemWillAsk |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
            if (!systemWillAsk) {
                showAppSettingsDialog(activity);
            }
        }
        return false;
    }

    private static boolean requestPermissions(Fragment fragment, String[] permissions, int requestCode, boolean ask) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        if (hasPermissions(activity, permissions)) {
            return true;
        }
        if (ask) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            boolean systemWillAsk = false;
            for (String permission : permissions) {
                systemWillAsk |= fragment.shouldShowRequestPermissionRationale(permission);
            }
            if (!systemWillAsk) {
                showAppSettingsDialog(activity);
            }
        }
        return false;
    }

    private static void showAppSettingsDialog(Activity activity) {
        showErrorDialog(activity, activity.getString(R.string.allow_from_settings), true,
                activity.getString(R.string.go_to_settings), activity.getString(R.string.cancel), R.color.black, R.color.red,
                (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }, (dialog, which) -> dialog.dismiss());
    }

    public static boolean requestForCameraPermission(Activity activity, int requestCode, boolean ask) {
        return requestPermissions(activity, cameraPermissions(), requestCode, ask);
    }

    public static boolean requestForCameraPermission(Fragment fragment, int requestCode, boolean ask) {
        return requestPermissions(fragment, cameraPermissions(), requestCode, ask);
    }

    public static boolean requestForRWPermission(Activity activity, int requestCode, boolean ask) {
        return requestPermissions(activity, readImagesPermissions(), requestCode, ask);
    }

    public static boolean requestForRWPermission(Fragment fragment, int requestCode, boolean ask) {
        return requestPermissions(fragment, readImagesPermissions(), requestCode, ask);
    }

    /**
     * For the QR scanner; the answer comes under request code 4.
     */
    public static boolean requestForCameraAndReadPermission(Activity activity) {
        String[] readPermissions = readImagesPermissions();
        String[] permissions = new String[readPermissions.length + 1];
        permissions[0] = Manifest.permission.CAMERA;
        System.arraycopy(readPermissions, 0, permissions, 1, readPermissions.length);
        return requestPermissions(activity, permissions, CAMERA_AND_READ_REQUEST_CODE, true);
    }

    /**
     * The answer comes under request code 3.
     */
    public static boolean requestForReadContactsPermission(Activity activity) {
        return requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST_CODE, true);
    }

    public static boolean requestForReadPermissionScreenshot(Activity activity, int requestCode) {
        return requestPermissions(activity, readImagesPermissions(), requestCode, true);
    }

    // ---- camera and gallery ----
    // Both answer the caller's onActivityResult under requestCode: the camera with the photo's
    // file path in the "path" extra, the gallery with the picked image's MediaStore Uri.

    public static void startCamera(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
    }

    public static void startCamera(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CameraActivity.class), requestCode);
    }

    public static void startImageChooser(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    public static void startImageChooser(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    /**
     * The camera helper: has the device camera take a photo into MediaStore, copies it into the
     * cache and returns that file's path in the "path" extra. Without a photo it returns
     * RESULT_CANCELED. It shows nothing of its own.
     */
    public static class CameraActivity extends Activity {
        private static final int CAPTURE_REQUEST_CODE = 1;
        private static final String STATE_OUTPUT = "output";
        private Uri output;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                output = savedInstanceState.getParcelable(STATE_OUTPUT);
                return;
            }
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, getUniqueFilename() + ".jpg");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                output = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (output == null) {
                    throw new IllegalStateException("no MediaStore entry for the photo");
                }
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, CAPTURE_REQUEST_CODE);
            } catch (Exception e) {
                Log.e(TAG, "camera", e);
                finishWith(null);
            }
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putParcelable(STATE_OUTPUT, output);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            File photo = null;
            if (resultCode == RESULT_OK && output != null) {
                photo = new File(getCacheDir(), getUniqueFilename() + ".jpg");
                try (InputStream in = getContentResolver().openInputStream(output);
                     OutputStream out = new FileOutputStream(photo)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "camera photo", e);
                    photo = null;
                }
            }
            if ((photo == null || photo.length() == 0) && output != null) {
                getContentResolver().delete(output, null, null);
            }
            finishWith(photo != null && photo.length() > 0 ? photo.getAbsolutePath() : null);
        }

        private void finishWith(String path) {
            if (path != null) {
                setResult(RESULT_OK, new Intent().putExtra("path", path));
            } else {
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }

    // ---- images ----

    /**
     * Loads pictures into image views with Glide.
     */
    public static class ImageLoader {

        public static void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        public static void loadImage(Context context, int resource, ImageView imageView) {
            Glide.with(context).load(resource).into(imageView);
        }

        public static void loadImage(Context context, String url, RequestListener<Drawable> listener, ImageView imageView) {
            Glide.with(context).load(url).listener(listener).into(imageView);
        }

        public static void loadImage(Context context, Uri uri, RequestListener<Drawable> listener, ImageView imageView) {
            Glide.with(context).load(uri).listener(listener).into(imageView);
        }

        public static void loadImage(Context context, String url, ImageView imageView, int placeholder, int error) {
            Glide.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
        }

        public static void loadImage(Context context, String url, RequestOptions options, ImageView imageView) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }

        public static void loadImage(Context context, Uri uri, RequestListener<Drawable> listener, RequestOptions options, ImageView imageView) {
            Glide.with(context).load(uri).apply(options).listener(listener).into(imageView);
        }

        /**
         * Fetches a picture into Glide's caches so that a later load shows it at once.
         */
        public static void preLoadImage(Context context, String url) {
            Glide.with(context).load(url).preload();
        }
    }

    /**
     * Told once all images of an upload are done: each key of the request maps to the image's
     * stored path on the server, or to "failed".
     */
    public interface OnImagesUploaded {
        void onImagesUploaded(HashMap<String, String> uploadedList);
    }

    /**
     * Uploads local images (key to file path) to generic/upload_image, one request each, with
     * the folder as the "type" part and the file as the "image" part. The callback gets, on the
     * main thread once every request has ended, the same keys mapped to the server's "path" for
     * the image, or "failed".
     */
    public static class ImageUploader {

        public static final String FAILED = "failed";

        public interface UploadTaskDoneCallBack {
            void imagesUploaded(HashMap<String, String> uploadedImages);
        }

        public interface UploadImageCallBack {
            void onUploadingCompleted(Map<String, String> uploadedPath);
        }

        private interface Done {
            void done(HashMap<String, String> uploaded);
        }

        public static void uploadImages(Context context, HashMap<String, String> images, String folder, UploadTaskDoneCallBack callBack) {
            upload(context, images, folder, callBack::imagesUploaded);
        }

        public static void uploadImages(Context context, HashMap<String, String> images, String folder, OnImagesUploaded callBack) {
            upload(context, images, folder, callBack::onImagesUploaded);
        }

        public static void uploadImages(Context context, Map<String, String> images, String folder, UploadImageCallBack callBack) {
            upload(context, images, folder, callBack::onUploadingCompleted);
        }

        private static void upload(Context context, Map<String, String> images, String folder, Done done) {
            HashMap<String, String> uploaded = new HashMap<>();
            if (images.isEmpty()) {
                done.done(uploaded);
                return;
            }
            AtomicInteger remaining = new AtomicInteger(images.size());
            for (Map.Entry<String, String> image : images.entrySet()) {
                String key = image.getKey();
                File file = image.getValue() == null ? null : new File(image.getValue());
                if (file == null || !file.isFile()) {
                    finishOne(uploaded, key, FAILED, remaining, done);
                    continue;
                }
                RequestBody type = RequestBody.create(MediaType.parse("text/plain"), folder);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("image", file.getName(),
                        RequestBody.create(MediaType.parse(imageMediaType(file)), file));
                MyApplication.getAPI(context).uploadImage(type, filePart).enqueue(new Callback<UploadImageResponse>() {
                    @Override
                    public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                        UploadImageResponse body = response.body();
                        boolean ok = response.isSuccessful() && body != null && body.isStatus() && !TextUtils.isEmpty(body.getPath());
                        finishOne(uploaded, key, ok ? body.getPath() : FAILED, remaining, done);
                    }

                    @Override
                    public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                        finishOne(uploaded, key, FAILED, remaining, done);
                    }
                });
            }
        }

        private static void finishOne(HashMap<String, String> uploaded, String key, String value, AtomicInteger remaining, Done done) {
            synchronized (uploaded) {
                uploaded.put(key, value);
            }
            if (remaining.decrementAndGet() == 0) {
                done.done(uploaded);
            }
        }

        private static String imageMediaType(File file) {
            String name = file.getName().toLowerCase(Locale.US);
            if (name.endsWith(".png")) {
                return "image/png";
            }
            if (name.endsWith(".webp")) {
                return "image/webp";
            }
            return "image/jpeg";
        }
    }

    /**
     * Reads the server's error body {"status":false,"message":"..."}.
     */
    public static class ErrorResponseParser {

        /**
         * The parsed error; its message is the generic error text when the body is missing,
         * unreadable or has no message.
         */
        public static UndoRemoveUserResponse getStatusError(Context context, ResponseBody errorBody) {
            UndoRemoveUserResponse statusError = null;
            if (errorBody != null) {
                try {
                    statusError = new Gson().fromJson(errorBody.charStream(), UndoRemoveUserResponse.class);
                } catch (Exception e) {
                    Log.e(TAG, "error body", e);
                }
            }
            if (statusError == null) {
                statusError = new UndoRemoveUserResponse();
            }
            if (TextUtils.isEmpty(statusError.getMessage())) {
                statusError.setMessage(context.getString(R.string.something_went_wrong));
            }
            return statusError;
        }
    }
}
