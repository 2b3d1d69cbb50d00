// Stand-in for the blikoon QR code scanner (com.blikoon:QRCodeScanner), which no registry here
// serves. The real screen scans with the device camera, which can't be had here: this one ends at
// once with RESULT_CANCELED. (A scan would come back in the extra
// "com.blikoon.qrcodescanner.got_qr_scan_relult", which the app reads.)
package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.os.Bundle;

public class QrCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
