/*
 * Supplies the colors, text, sizes and timing that the QrCodeForegroundView base reads when
 * drawing the scan overlay. Each hook returns either a fixed value or an app resource, and result
 * points are switched off.
 */
package com.google.zxing.preview;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import com.bramelix.efairy.R;

/**
 * @Description: 扫描预览界面
 */
public class QrCodeForegroundPreview extends QrCodeForegroundView {
    private Context context;

    public QrCodeForegroundPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 掩码颜色
     */
    @Override
    @ColorInt
    protected int getMaskColor() {
        return resources.getColor(R.color.zxing_preview_bg);
    }

    /**
     * 合成图的颜色
     */
    @Override
    @ColorInt
    protected int getResultColor() {
        return resources.getColor(R.color.result_view);
    }

    /**
     * 边框颜色
     */
    @Override
    protected int getFrameLineColor() {
        return resources.getColor(R.color.primary_light_fc6);
    }


    /**
     * 结果点颜色
     */
    @Override
    protected int getPointColor() {
        return resources.getColor(R.color.possible_result_points);
    }

    @Override
    protected String getScanText() {
        return resources.getString(R.string.scan_tip);
    }

    // 提示文字左边距为屏幕宽度的一半
    @Override
    protected int getScanTextLeft() {
        // Reads the default display width in pixels on every call and returns half of it, so on a
        // 1080-pixel-wide screen the tip text starts at 540.
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        int width = defaultDisplay.getWidth();
        return width / 2;
    }

    @Override
    protected int getScanTextSize() {
        return (int) resources.getDimension(R.dimen.common_font_fs4);
    }


    /**
     * 边框宽度
     */
    @Override
    protected int getCornerWidth() {
        // A fixed 1, not scaled by screen density.
        return 1;
    }

    /**
     * 动画刷新时间
     */
    @Override
    protected long getInvaliteTime() {
        return 20;
    }

    /**
     * 扫描类型
     */
    @Override
    protected String getScanType() {
        return "zxing";
    }

    /**
     * 边框透明度
     */
    @Override
    protected int getOpaque() {
        return 255;
    }

    /**
     * 是否显示结果点
     */
    @Override
    protected boolean isSupportResultPoint() {
        return false;
    }

    @Override
    protected int getScanTextColor() {
        // Reads through getResources() instead of the resources field, and reuses the frame line
        // color so the tip text matches the frame.
        return getResources().getColor(R.color.primary_light_fc6);
    }

}
