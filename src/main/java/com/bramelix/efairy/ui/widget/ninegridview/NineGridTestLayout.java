/*
 * Shows up to nine images in a three-column grid and reports taps. Each setUrlList call rebuilds
 * the grid from scratch: it clears the old views, copies the list, and hides the layout when the
 * list is empty. It then adds one 80dp square ImageView per URL, loaded through
 * ImageLoaderFactory. Every image gets a click listener that reads onImageItemClick at tap time,
 * so the callback may be set before or after setUrlList.
 */
package com.bramelix.efairy.ui.widget.ninegridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bramelix.efairy.R;
import com.bramelix.efairy.network.Image.ImageLoaderFactory;
import com.bramelix.efairy.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：最多显示9张，每行3张，没有图片时隐藏
 */
public class NineGridTestLayout extends GridLayout {

    private static final int MAX_COUNT = 9;
    /**
     * Null means taps are ignored.
     */
    private OnImageItemClick onImageItemClick;

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public void setUrlList(List<String> urls) {
        // Old images are removed first, so calling setUrlList again replaces the grid rather than
        // appending to it.
        removeAllViews();
        // The copy keeps later changes to the caller's list out of the click callbacks; null is
        // treated as empty.
        final ArrayList<String> urlList = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        setVisibility(urlList.isEmpty() ? GONE : VISIBLE);
        int size = ScreenUtil.dp2pix(80);
        int margin = ScreenUtil.dp2pix(2);
        // Only the first nine are shown, but the list passed to the callback is the full copy.
        // With 12 URLs there are 9 views, and a tap reports a list of 12.
        for (int i = 0; i < urlList.size() && i < MAX_COUNT; i++) {
            // The index is copied to a final local so each anonymous listener keeps its own
            // position.
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            addView(imageView, params);
            // image_default_pic is the placeholder passed to the loader for this view.
            ImageLoaderFactory.getImageLoader().loadImage(getContext(), imageView, urlList.get(i), R.drawable.image_default_pic, false);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageItemClick != null) {
                        onImageItemClick.onImageItemClick(position, urlList.get(position), urlList);
                    }
                }
            });
        }
    }

    public void setOnImageItemClick(OnImageItemClick onImageItemClick) {
        this.onImageItemClick = onImageItemClick;
    }

    /**
     * Receives the tapped index, its URL and the whole copied URL list, for example to open a
     * pager at that image.
     */
    public interface OnImageItemClick {
        void onImageItemClick(int position, String url, ArrayList<String> urlList);
    }
}
