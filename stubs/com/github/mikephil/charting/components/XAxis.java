// Stand-in for MPAndroidChart's XAxis: label side and rotation.
package com.github.mikephil.charting.components;

/**
 * Labels sit on whole x values by default (granularity 1), as the app's entries use x = 0..n-1
 * and its formatters index arrays with (int) value.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private float mLabelRotationAngle = 0f;

    public XAxis() {
        // MPAndroidChart's XAxis leaves granularity off by default; this stub turns it on.
        mGranularityEnabled = true;
        mYOffset = 4f;
    }

    public void setPosition(XAxisPosition position) { mPosition = position; }
    public XAxisPosition getPosition() { return mPosition; }
    /** Degrees; negative turns the labels counter-clockwise. */
    public void setLabelRotationAngle(float angle) { mLabelRotationAngle = angle; }
    public float getLabelRotationAngle() { return mLabelRotationAngle; }
}
