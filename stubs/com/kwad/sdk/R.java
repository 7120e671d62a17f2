// Stand-in for the Kuaishou ad SDK's resources (not served).
package com.kwad.sdk;

/**
 * Stand-in for the Kuaishou ad SDK's resource class, of which the app uses only the colour white:
 * the framework's white.
 */
public final class R {

    public static final class color {
        public static final int white = android.R.color.white;
    }
}
