// Stand-in for MPAndroidChart's Easing: the easing curve animateY runs with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }

    /** EaseInOutQuad: speeds up over the first half and slows down over the second. */
    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        // The option argument is never read: every call gets EaseInOutQuad, the only option this
        // stub defines.
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                t *= 2f;
                if (t < 1f) {
                    return 0.5f * t * t;
                }
                t -= 1f;
                return -0.5f * (t * (t - 2f) - 1f);
            }
        };
    }
}
