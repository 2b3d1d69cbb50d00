/*
 * Moves an account between two installs against the stub server, reading and changing the server's
 * state only while holding its state's monitor. The first test reads the key the first install
 * shows and decodes its QR code. It then starts a fresh install that scans the key and accepts the
 * result, after which it checks that the second install is now the first one's user, with that
 * user's name and referral code. The second test forces one failed key request to reach the retry
 * panel, then gives the manual entry an empty key, a key that is too long and a key the server
 * does not know.
 */
package com.belvidex.mysayapp.mysay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvidex.mysayapp.mysay.LauncherActivity;
import com.belvidex.mysayapp.mysay.R;
import com.blikoon.qrcodescanner.QrCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Moving an account to another install (ImportRecoverAccountActivity, from the settings tab). */
public class AccountTransferTest extends SettingsTabHost {

    @Test
    public void accountMovesToASecondInstallThatScansTheFirstOnesCode() throws Exception {
        // the first install shows its key as text and as a QR code
        ImportRecoverAccountActivity first = openTransfer();
        // The key comes from the server after the screen opens, so the text is polled for rather
        // than read at once.
        TextView keyView = first.findViewById(R.id.key_text_view);
        waitFor("the key", () -> keyView.getText().length() > 0);
        String key = keyView.getText().toString();
        State.User owner = serverUser();
        synchronized (server.state()) {
            assertEquals(owner.id, server.state().transferCodes.get(key).userId);
            // Renaming the owner on the server lets the settings tab prove the import later: the
            // second install can only show "Maya" once it has loaded this user.
            owner.username = "Maya";
        }
        assertEquals(16, key.length());
        // The image must carry the same 16 characters as the text, or a scanning install would
        // import something else.
        assertEquals(key, readQrCode((ImageView) first.findViewById(R.id.qr_code_image_view)));

        // a second install scans it
        newInstall();
        LauncherActivity home = startToHome();
        tapRow(openSettings(home), R.id.import_recover_layout);
        ImportRecoverAccountActivity second = follow(home, ImportRecoverAccountActivity.class);
        // The new install has a user of its own before the scan, so the later equality with
        // owner.id shows that the import switched it.
        assertNotEquals(owner.id, serverUser().id);
        tap(second, R.id.from_this_device_text_view);
        assertEquals(View.VISIBLE, second.findViewById(R.id.from_this_device_relative_layout).getVisibility());
        tap(second, R.id.scan_qr_code_relative_layout);
        String[] asked = shadowOf(second).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(second.getApplication()).grantPermissions(asked);
        // The test calls the permission callback itself after granting, passing the request code
        // as it stands and a granted result, so the activity goes on to start the scanner.
        second.onRequestPermissionsResult(4, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent scanner = shadowOf(second).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(second).receiveResult(scanner, Activity.RESULT_OK,
                new Intent().putExtra("com.blikoon.qrcodescanner.got_qr_scan_relult", key));

        // Waiting for the latest dialog alone would also match a dialog not yet laid out. The
        // check that its positive button is on screen makes the later click reach it.
        waitFor("the success dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).isShown());
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(second.getString(R.string.continue_import), done.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        // The default here is true, so the assertion only holds if the extra is present and set to
        // false.
        assertFalse(shadowOf(second).getResultIntent().getBooleanExtra("show_dialog", true));
        // this install now speaks for the first one's user; the key is spent
        assertEquals(owner.id, serverUser().id);
        synchronized (server.state()) {
            // The server flags the key as spent once it has moved the account.
            assertTrue(server.state().transferCodes.get(key).used);
        }

        // back home, the imported account's name is in settings and its code in the invitation
        shadowOf(home).receiveResult(new Intent(home, ImportRecoverAccountActivity.class), Activity.RESULT_OK, shadowOf(second).getResultIntent());
        TextView name = openSettings(home).getView().findViewById(R.id.username_text_view);
        waitFor("the imported name", () -> "Maya".equals(name.getText().toString()));
        tapRow(openSettings(home), R.id.invite_pref_layout);
        ShareReferralActivity invite = follow(home, ShareReferralActivity.class);
        tap(invite, R.id.invite_friends_button);
        // The invite button starts a chooser, and the share intent sits inside it as EXTRA_INTENT.
        // The second line of its text is the link.
        Intent share = shadowOf(invite).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri link = Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT).split("\n")[1]);
        assertEquals("https://share.app.example/referralCode/" + owner.referralCode, link.getQueryParameter("link"));
    }

    @Test
    public void keyIsCheckedBeforeAndByTheServer() {
        synchronized (server.state()) {
            // One request to the transfer-code endpoint fails, so the first key fetch shows the
            // retry panel, and a tap on that panel fetches the key again.
            server.state().failNext("/account/transfer/code", 1);
        }
        ImportRecoverAccountActivity screen = openTransfer();
        View failed = screen.findViewById(R.id.failed_layout);
        waitFor("the retry panel", () -> failed.getVisibility() == View.VISIBLE);
        failed.performClick();
        TextView keyView = screen.findViewById(R.id.key_text_view);
        waitFor("the key", () -> keyView.getText().length() > 0);

        tap(screen, R.id.from_this_device_text_view);
        EditText key = screen.findViewById(R.id.recovery_key_edit_text);
        tap(screen, R.id.validate_text_view);
        assertEquals("Please enter key", ShadowToast.getTextOfLatestToast());
        // A valid key with a space added is seventeen characters long, and the device refuses it
        // without waiting for the server.
        key.setText(keyView.getText() + " ");
        tap(screen, R.id.validate_text_view);
        assertEquals("Please enter a valid key", ShadowToast.getTextOfLatestToast());
        // These sixteen characters pass the device's check and go to the server, which knows no
        // such code and answers with the expiry message.
        key.setText("ABCDEFGHJKLMNPQR");
        tap(screen, R.id.validate_text_view);
        waitFor("the server's answer", () -> ShadowToast.showedToast("This key is not valid or has expired"));
        assertFalse(screen.isFinishing());
    }

    /** Starts the app as a new user and opens the transfer screen from the settings tab. */
    private static ImportRecoverAccountActivity openTransfer() {
        LauncherActivity home = startToHome();
        tapRow(openSettings(home), R.id.import_recover_layout);
        return follow(home, ImportRecoverAccountActivity.class);
    }

    /** Reads the QR code on screen as a scanner would. */
    private static String readQrCode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // The pixels are copied with the bitmap width as stride. QRCodeReader throws if it finds
        // no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
