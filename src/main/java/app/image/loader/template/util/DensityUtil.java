package app.image.loader.template.util;

import android.content.Context;

public class DensityUtil {

    /**
     * Density-independent pixels to pixels on this screen.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
