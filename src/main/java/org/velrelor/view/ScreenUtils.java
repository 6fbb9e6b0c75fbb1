package org.velrelor.view;

import android.content.Context;

/**
 * The screen helper of this package.
 */
public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
