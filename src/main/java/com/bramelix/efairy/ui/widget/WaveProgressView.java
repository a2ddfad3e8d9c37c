/*
 * Draws a circular progress gauge: a wave shape fills the circle from its bottom up to the
 * progress level, with a centred label on top. The setters store the wave colour, the text style,
 * and a progress value clamped to 0–100 with its label; each setter calls invalidate. onDraw
 * builds the wave path, clips it to the largest centred circle and fills it, then draws the label.
 * Nothing is drawn until the view has a non-zero size.
 */
package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形水波进度：圆内由波浪填充到进度（0-100）所在的高度，文字居中；圆的底色用 setBackgroundDrawable 设置
 */
public class WaveProgressView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circlePath = new Path();
    private final Path wavePath = new Path();

    /**
     * Always within 0..100 because setCurrent clamps it: 150 becomes 100 and -5 becomes 0.
     */
    private int progress;
    private String text = "";

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWaveColor(@ColorInt int color) {
        wavePaint.setColor(color);
        invalidate();
    }

    public void setTextStyle(@ColorInt int textColor, int textSizePx) {
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSizePx);
        invalidate();
    }

    public void setCurrent(int progress, String text) {
        this.progress = Math.max(0, Math.min(100, progress));
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the shorter side so the circle always fits. A 300×200 view gets
        // radius 100, centred at (150, 100).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float left = cx - radius;
        float bottom = cy + radius;

        // At 0 no wave is drawn at all, only the label.
        if (progress > 0) {
            // 水面高度：进度 0 在圆底，100 在圆顶；波幅在满或空时为 0
            float level = bottom - 2 * radius * progress / 100f;
            float amplitude = progress < 100 ? radius * 0.08f : 0;
            wavePath.reset();
            wavePath.moveTo(left, level);
            // Points are placed every 2 px across the diameter. The angle runs from 0 to 3π, so
            // the edge shows one and a half sine periods whatever the size.
            for (float x = 0; x <= 2 * radius; x += 2) {
                double angle = 1.5 * Math.PI * x / radius;
                wavePath.lineTo(left + x, level + amplitude * (float) Math.sin(angle));
            }
            // Dropping to the bottom corners and closing makes the shape fill everything below the
            // wave edge. The clip below trims it to the circle.
            wavePath.lineTo(left + 2 * radius, bottom);
            wavePath.lineTo(left, bottom);
            wavePath.close();

            circlePath.reset();
            circlePath.addCircle(cx, cy, radius, Path.Direction.CW);
            // The clip is undone by restoreToCount so the label drawn afterwards is not cut to the
            // wave's circle.
            int save = canvas.save();
            canvas.clipPath(circlePath);
            canvas.drawPath(wavePath, wavePaint);
            canvas.restoreToCount(save);
        }

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent + descent moves the baseline down
        // until the glyphs are vertically centred on cy.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
