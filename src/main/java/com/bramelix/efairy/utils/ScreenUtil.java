/*
 * Reads display metrics from the application context and converts dp to pixels.
 */
package com.bramelix.efairy.utils;

import android.util.DisplayMetrics;

import com.bramelix.efairy.EFApplication;

public class ScreenUtil {

    public static DisplayMetrics getMetrics() {
        return EFApplication.getContext().getResources().getDisplayMetrics();
    }

    public static int dp2pix(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 2dp at density 2.75 is 5.5,
        // which becomes 6.
        return (int) (dp * getMetrics().density + 0.5f);
    }
}
