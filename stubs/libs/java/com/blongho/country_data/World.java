// Stand-in for country_data (com.github.blongho:worldCountryData), which no registry here serves.
// The library loads its country list and flags on init; the app reads nothing back from it, so
// there is nothing to load here.
package com.blongho.country_data;

import android.content.Context;

public final class World {

    private World() {
    }

    public static void init(Context context) {
    }
}
