/*
 * Gives the current display width in pixels from the context's display metrics.
 */
package org.velrelor.view;

import android.content.Context;

/**
 * Screen measures for this package.
 */
public class ScreenUtils {

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
