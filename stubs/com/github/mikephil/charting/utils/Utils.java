// Stand-in for MPAndroidChart's Utils: SDK level and the number rounding the axes and value labels use.
package com.github.mikephil.charting.utils;

import android.os.Build;

public final class Utils {

    private Utils() {
    }

    public static int getSDKInt() { return Build.VERSION.SDK_INT; }

    /** Rounds to one significant digit, e.g. 1.83 -> 2, 0.044 -> 0.04. */
    public static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) {
            return 0f;
        }
        float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        int pw = 1 - (int) d;
        float magnitude = (float) Math.pow(10, pw);
        long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }

    /** Decimal digits for values of the given size, e.g. 10 -> 1, 0.5 -> 3; 0 gives 0. */
    public static int getDecimals(float number) {
        float i = roundToNextSignificant(number);
        if (i == 0f || Float.isInfinite(i)) {
            return 0;
        }
        return Math.max(0, (int) Math.ceil(-Math.log10(Math.abs(i))) + 2);
    }
}
