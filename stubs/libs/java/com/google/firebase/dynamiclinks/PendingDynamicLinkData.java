// Stand-in for firebase-dynamic-links (com.google.firebase:firebase-dynamic-links), which no registry here serves.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The deep link carried by the dynamic link that opened the app. */
public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
