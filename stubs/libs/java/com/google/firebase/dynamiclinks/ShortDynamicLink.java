// Stand-in for firebase-dynamic-links (com.google.firebase:firebase-dynamic-links), which no registry here serves.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

/** The result of shortening a dynamic link. */
public interface ShortDynamicLink {

    Uri getShortLink();
}
