package com.bramelix.efairy.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramelix.efairy.R;

import java.lang.ref.SoftReference;

/**
 * 裁剪图片：固定的裁剪框下可拖动、缩放图片，底部带取消/确定按钮
 */
public class CropView extends FrameLayout {

    public interface OnCropButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    private static final float MAX_ZOOM = 4f;

    private final int barHeight;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    /** 裁剪结果的像素大小 */
    private int frameWidth, frameHeight;
    /** 裁剪框在本view中的位置 */
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private int imageWidth, imageHeight;
    /** 图片到本view的变换 */
    private final Matrix matrix = new Matrix();
    private float minScale;
    private float lastX, lastY;
    private OnCropButtonClickListener listener;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        float density = getResources().getDisplayMetrics().density;
        barHeight = (int) (56 * density);
        maskPaint.setColor(getResources().getColor(R.color.crop_mask));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);

        LinearLayout bar = new LinearLayout(context);
        bar.addView(newButton(R.id.crop_cancel, R.string.cancal), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        bar.addView(newButton(R.id.crop_confirm, R.string.sure), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));

        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float target = Math.max(minScale, Math.min(minScale * MAX_ZOOM, scale * detector.getScaleFactor()));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                keepFrameCovered();
                return true;
            }
        });
    }

    private Button newButton(int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.crop_cancel) {
                    listener.onCancel();
                } else if (bitmap != null) {
                    // 图片未加载时不能确定
                    listener.onConfirm();
                }
            }
        });
        return button;
    }

    public void setOnCropButtonClickListener(OnCropButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * 裁剪框大小（像素），即裁剪结果的大小；框在屏幕上放不下时按比例缩小显示
     */
    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        layoutFrame();
    }

    /**
     * 显示的图片及其高、宽（已按拍摄方向旋转）
     */
    public void setImage(SoftReference<Bitmap> image, int height, int width) {
        bitmap = image.get();
        imageWidth = width;
        imageHeight = height;
        layoutImage();
    }

    /**
     * 裁剪框内的图片，大小为setFrameSize给出的大小；图片未加载时为null
     */
    public Bitmap getClipImage(Context context) {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Bitmap clip = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix(matrix);
        m.postTranslate(-frame.left, -frame.top);
        m.postScale(frameWidth / frame.width(), frameHeight / frame.height());
        new Canvas(clip).drawBitmap(bitmap, m, bitmapPaint);
        return clip;
    }

    public void releaseBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
    }

    private void layoutFrame() {
        int width = getWidth();
        int height = getHeight() - barHeight;
        if (frameWidth <= 0 || frameHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float k = Math.min(1f, Math.min((float) width / frameWidth, (float) height / frameHeight));
        float w = frameWidth * k, h = frameHeight * k;
        frame.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        layoutImage();
    }

    /**
     * 图片刚好盖住裁剪框并居中
     */
    private void layoutImage() {
        if (bitmap == null || frame.isEmpty() || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        minScale = Math.max(frame.width() / imageWidth, frame.height() / imageHeight);
        matrix.setScale(minScale, minScale);
        matrix.postTranslate(frame.centerX() - imageWidth * minScale / 2, frame.centerY() - imageHeight * minScale / 2);
        invalidate();
    }

    private float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 移动图片使其始终盖住裁剪框
     */
    private void keepFrameCovered() {
        RectF rect = new RectF(0, 0, imageWidth, imageHeight);
        matrix.mapRect(rect);
        float dx = rect.left > frame.left ? frame.left - rect.left : rect.right < frame.right ? frame.right - rect.right : 0;
        float dy = rect.top > frame.top ? frame.top - rect.top : rect.bottom < frame.bottom ? frame.bottom - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frame.isEmpty()) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepFrameCovered();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指从其当前位置继续拖动
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !frame.isEmpty()) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        if (!frame.isEmpty()) {
            // 框外半透明遮罩
            int width = getWidth(), height = getHeight() - barHeight;
            canvas.drawRect(0, 0, width, frame.top, maskPaint);
            canvas.drawRect(0, frame.bottom, width, height, maskPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
            canvas.drawRect(frame, framePaint);
        }
    }
}
