/*
 * Runs a screen for moving an account between devices. On open it fetches a transfer token from
 * the server and shows it as copyable text and as a QR image. The other tab accepts a token from a
 * QR scan or a typed 16-character key and submits it. Loading, failed and content panels are
 * swapped by visibility, and getTransferToken and showGetTokenFailure form a retry loop through
 * the failed panel. A successful submit ends in a dialog that finishes with show_dialog false,
 * while the local "account_transferred_refresh" broadcast finishes with show_dialog true; both
 * return RESULT_OK.
 */
package com.belvidex.mysayapp.mysay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.belvidex.mysayapp.mysay.MyApplication;
import com.belvidex.mysayapp.mysay.R;
import com.belvidex.mysayapp.mysay.base.BaseActivity;
import com.belvidex.mysayapp.mysay.cache.DataStore;
import com.belvidex.mysayapp.mysay.model.GetTransferTokenResponse;
import com.belvidex.mysayapp.mysay.model.SubmitTransferTokenResponse;
import com.belvidex.mysayapp.mysay.ui.MySayHeader;
import com.belvidex.mysayapp.mysay.ui.SizeAdjustingTextView;
import com.belvidex.mysayapp.mysay.utils.ProgressUtil;
import com.belvidex.mysayapp.mysay.utils.Util;

import java.io.IOException;

import net.glxn.qrgen.android.QRCode;
import net.glxn.qrgen.core.image.ImageType;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImportRecoverAccountActivity extends BaseActivity {
    /**
     * The bound view fields below are null until ButterKnife.bind runs in onCreate, and the
     * binding's unbind sets them back to null.
     */
    @BindView(R.id.header)
    MySayHeader header;
    @BindView(R.id.layout)
    RelativeLayout parentRelativeLayout;
    @BindView(R.id.main_content_relative_layout)
    RelativeLayout mainContentRelativeLayout;
    @BindView(R.id.to_this_device_relative_layout)
    RelativeLayout toThisDeviceRelativeLayout;
    @BindView(R.id.from_this_device_relative_layout)
    RelativeLayout fromThisDeviceRelativeLayout;

    @BindView(R.id.qr_code_image_view)
    ImageView qrCodeImageView;

    @BindView(R.id.key_text_view)
    SizeAdjustingTextView keyTextView;
    @BindView(R.id.copy_relative_layout)
    RelativeLayout copyRelativeLayout;

    @BindView(R.id.from_this_device_text_view)
    TextView fromThisDeviceTextView;
    @BindView(R.id.to_this_device_text_view)
    TextView toThisDeviceTextView;
    @BindView(R.id.scan_qr_code_relative_layout)
    RelativeLayout scanQRCodeRelativeLayout;
    @BindView(R.id.validate_text_view)
    TextView validateTextView;
    @BindView(R.id.recovery_key_edit_text)
    EditText recoveryKeyEditText;

    @BindView(R.id.progress_layout)
    View progressLayout;
    @BindView(R.id.failed_layout)
    RelativeLayout failedLayout;
    @BindView(R.id.loading_and_failed_relative_layout)
    RelativeLayout loadingAndFailedRelativeLayout;
    /**
     * Request code for the scanner activity; onActivityResult handles only results that carry this
     * code.
     */
    private static final int REQUEST_CODE_QR_SCAN = 101;

    private static final int SCAN_CODE_REQUEST = 49374;

    ProgressUtil progressUtil;

    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver mMessageReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_recover_account);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        setHeader();
        // Must run after bind, since it changes the visibility of bound views at once.
        // progressUtil is created afterwards, but it is only used by submitTransferToken, which is
        // reached later from user actions.
        getTransferToken();
        initClickListeners();
        progressUtil = ProgressUtil.newInstance(ImportRecoverAccountActivity.this);
        DataStore.setFirstTimeAccountTransfer(true);
        Util.logKey(ImportRecoverAccountActivity.this, "import_account_screen");

        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with no action is ignored; switching on a null String would throw
                // NullPointerException.
                if (intent.getAction() != null) {
                    switch (intent.getAction()) {

                        case "account_transferred_refresh":
                            Intent returnIntent = new Intent();
                            // show_dialog true tells the caller the transfer finished elsewhere;
                            // the success dialog path below sends false instead.
                            returnIntent.putExtra("show_dialog", true);
                            ImportRecoverAccountActivity.this.setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                            break;
                    }
                }
            }
        };
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process with this exact action reach the receiver.
        LocalBroadcastManager.getInstance(ImportRecoverAccountActivity.this).registerReceiver(mMessageReceiver,
                new IntentFilter("account_transferred_refresh"));
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same receiver instance so the activity is not kept alive by the local
        // broadcast manager after destruction.
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(ImportRecoverAccountActivity.this).unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // camera and storage permission request
            case Util.CAMERA_AND_READ_REQUEST_CODE:
                // Access counts as granted only if grantResults is non-empty and every entry is
                // PERMISSION_GRANTED. For example, {GRANTED, DENIED} gives false and shows the
                // toast. An empty array, which Android sends when the request is interrupted, also
                // gives false.
                boolean granted = false;
                if (grantResults.length > 0) {
                    granted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                        }
                    }
                }

                if (granted) {
                    openQrCodeCamera();
                } else {
                    Toast.makeText(ImportRecoverAccountActivity.this,
                            R.string.cannot_scan_qr_code_without_permission, Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    /**
     * Reached both from the scan button and from the permission callback once every permission is
     * granted.
     */
    public void openQrCodeCamera() {
        Intent i = new Intent(ImportRecoverAccountActivity.this, QrCodeActivity.class);
        startActivityForResult(i, REQUEST_CODE_QR_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, other request codes and a null data intent all return without
        // submitting anything.
        if (requestCode == REQUEST_CODE_QR_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                //Get the result of qr scan
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                // A null extra means the scanner returned no text, so no request is made. The
                // success event is logged once the request is queued, before the server answers.
                if (result != null) {
                    submitTransferToken(result);
                    Util.logKey(ImportRecoverAccountActivity.this, "import_account_scanqrcode_success");
                }
            }
        }
    }

    public void setHeader() {
        header.setStartButton(R.drawable.ic_arrow_back_white_24dp);
        header.setCenterButton(getResources().getString(R.string.import_recover_account));
        // The back arrow in the header behaves the same as the system back button.
        header.setStartClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows only the loading panel and hides the content before the request. It runs again each
     * time the failed panel is tapped.
     */
    private void getTransferToken() {
        progressLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.GONE);
        parentRelativeLayout.setVisibility(View.GONE);
        loadingAndFailedRelativeLayout.setVisibility(View.VISIBLE);

        MyApplication.getAPI(ImportRecoverAccountActivity.this)
                .getTransferToken()
                .enqueue(new Callback<GetTransferTokenResponse>() {
                    @Override
                    public void onFailure(Call<GetTransferTokenResponse> call, Throwable t) {
                        // A network or conversion failure shows the tappable failed panel rather
                        // than a toast.
                        showGetTokenFailure();
                    }

                    @Override
                    public void onResponse(Call<GetTransferTokenResponse> call,
                                           Response<GetTransferTokenResponse> response) {
                        // Any HTTP response ends the loading state before branching on success.
                        progressLayout.setVisibility(View.GONE);
                        loadingAndFailedRelativeLayout.setVisibility(View.GONE);

                        if (response.isSuccessful()) {
                            parentRelativeLayout.setVisibility(View.VISIBLE);
                            // The content always opens on the "to" tab, even when this is a retry.
                            toggleFromTo("to");
                            // An empty token still shows the content, but with no key text and no
                            // QR image. The copy button then does nothing, because its handler
                            // checks for empty text.
                            if (!TextUtils.isEmpty(response.body().getToken())) {
                                initLayout(response.body().getToken());
                            }
                        } else {
                            showGetTokenFailure();
                        }
                    }
                });

    }

    private void initClickListeners() {

        copyRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies only when a key is shown, using the app name as the clip label.
                if (!TextUtils.isEmpty(keyTextView.getText().toString())) {
                    Util.logKey(ImportRecoverAccountActivity.this, "import_account_copykey_button");
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(getResources().getString(R.string.app_name),
                                keyTextView.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        // The confirmation toast appears 300 ms after the clipboard is set.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ImportRecoverAccountActivity.this,
                                        R.string.recovery_key_copied, Toast.LENGTH_LONG).show();
                            }
                        }, 300);
                    }
                }
            }
        });
        scanQRCodeRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the helper returns false, nothing opens here. The camera can still open from
                // onRequestPermissionsResult when the CAMERA_AND_READ_REQUEST_CODE result is fully
                // granted.
                if (Util.requestForCameraAndReadPermission(ImportRecoverAccountActivity.this)) {
                    openQrCodeCamera();
                    Util.logKey(ImportRecoverAccountActivity.this, "import_account_scanqrcode_button");
                }
            }
        });
        fromThisDeviceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFromTo("from");
                Util.logKey(ImportRecoverAccountActivity.this, "import_account_fromthisdevice_button");
            }
        });
        toThisDeviceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFromTo("to");
                Util.logKey(ImportRecoverAccountActivity.this, "import_account_tothisdevice_button");
            }
        });
        validateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows "Please enter key". Any length other than 16 shows "Please
                // enter a valid key"; for example, 15 or 17 characters are rejected without a
                // request. The button event is logged in all three cases.
                if (!TextUtils.isEmpty(recoveryKeyEditText.getText().toString())) {
                    if (recoveryKeyEditText.getText().toString().length() == 16) {
                        submitTransferToken(recoveryKeyEditText.getText().toString());
                    } else {
                        Toast.makeText(ImportRecoverAccountActivity.this,
                                "Please enter a valid key", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ImportRecoverAccountActivity.this,
                            "Please enter key", Toast.LENGTH_LONG).show();
                }
                Util.logKey(ImportRecoverAccountActivity.this, "import_account_recoveraccount_button");
            }
        });
    }

    /**
     * Text and QR image are built from the same token, so the copied key and the scanned key
     * always match.
     */
    private void initLayout(String token) {
        keyTextView.setText(token);
        generateImage(token);
    }

    /**
     * The image is 300 dp square converted to pixels on each side, for example 600 by 600 px at a
     * density of 2. If encoding throws, the image view is left without a new bitmap.
     */
    private void generateImage(String token) {
        try {
            Bitmap myBitmap = QRCode.from(token)
                    .to(ImageType.PNG)
                    .withSize(Util.dpToPx(ImportRecoverAccountActivity.this, 300),
                            Util.dpToPx(ImportRecoverAccountActivity.this, 300))
                    .bitmap();
            qrCodeImageView.setImageBitmap(myBitmap);
        } catch (Exception e) {
        }
    }

    /**
     * Used by both the scan path and the typed-key path. The progress indicator stays up until one
     * of the callbacks hides it.
     */
    private void submitTransferToken(String token) {
        progressUtil.showProgress();
        MyApplication.getAPI(ImportRecoverAccountActivity.this)
                .submitTransferToken(token)
                .enqueue(new Callback<SubmitTransferTokenResponse>() {
                    @Override
                    public void onFailure(Call<SubmitTransferTokenResponse> call, Throwable t) {
                        progressUtil.hideProgress();
                        Toast.makeText(ImportRecoverAccountActivity.this,
                                getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<SubmitTransferTokenResponse> call,
                                           Response<SubmitTransferTokenResponse> response) {
                        progressUtil.hideProgress();
                        // Success needs both a 2xx HTTP code and a true status in the body. A 2xx
                        // response with a false status falls into the else branch, where
                        // Retrofit's errorBody is null for successful responses, so the generic
                        // toast is shown.
                        if (response.isSuccessful() && response.body().isStatus()) {
                            buildSuccessDialog();
                        } else {
                            if (response.errorBody() != null) {
                                try {
                                    // The error body is read once as a JSON string. If the JSON
                                    // has no "message" key, no toast is shown at all. Unreadable
                                    // or non-JSON bodies fall back to the generic message.
                                    JSONObject jObjError = new JSONObject(response.errorBody().string());
                                    if (jObjError.has("message")) {
                                        Toast.makeText(ImportRecoverAccountActivity.this,
                                                jObjError.getString("message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                    Toast.makeText(ImportRecoverAccountActivity.this,
                                            getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(ImportRecoverAccountActivity.this,
                                        getString(R.string.somethign_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    public void buildSuccessDialog() {
        // A dialog is not shown if the activity is already finishing, for example after the
        // transfer broadcast has closed it.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.congrats);
        builder.setMessage(R.string.account_successfully_imported);
        // The dialog cannot be cancelled, so the positive button is the only way out. That button
        // returns RESULT_OK with show_dialog false.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.continue_import, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("show_dialog", false);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
        AlertDialog myAlert = builder.create();
        myAlert.show();
        // The button exists only after show(), so recolouring it has to come after that call.
        myAlert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Accepts only "from" or "to"; any other value changes nothing. The chosen tab label turns
     * black, the other turns grey, and only the chosen panel stays visible.
     */
    private void toggleFromTo(String value) {
        switch (value) {
            case "from":
                fromThisDeviceTextView.setTextColor(getResources().getColor(R.color.black));
                toThisDeviceTextView.setTextColor(getResources().getColor(R.color.grey));
                fromThisDeviceRelativeLayout.setVisibility(View.VISIBLE);
                toThisDeviceRelativeLayout.setVisibility(View.GONE);
                break;
            case "to":
                toThisDeviceTextView.setTextColor(getResources().getColor(R.color.black));
                fromThisDeviceTextView.setTextColor(getResources().getColor(R.color.grey));
                toThisDeviceRelativeLayout.setVisibility(View.VISIBLE);
                fromThisDeviceRelativeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Replaces the loading state with the failed panel. The listener is set again on each failure,
     * replacing the earlier one, and a tap refetches the token.
     */
    public void showGetTokenFailure() {
        progressLayout.setVisibility(View.GONE);
        parentRelativeLayout.setVisibility(View.GONE);
        loadingAndFailedRelativeLayout.setVisibility(View.VISIBLE);
        failedLayout.setVisibility(View.VISIBLE);
        failedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTransferToken();
            }
        });
    }
}
