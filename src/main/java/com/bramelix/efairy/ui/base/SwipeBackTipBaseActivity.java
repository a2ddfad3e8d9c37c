/*
 * Toggles the layout's no-data image by whether a list has items; the image is looked up in
 * setContentView, so showTip works only after it.
 */
package com.bramelix.efairy.ui.base;

import android.view.View;

import com.bramelix.efairy.R;

import java.util.List;

/**
 * 加载没有数据提示图片的
 */

public class SwipeBackTipBaseActivity extends SwipeBackBaseActivity {

    private View tipView;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        tipView = findViewById(R.id.iv_no_data);
    }

    /**
     * 数据是否为空的提示(显示提示图片或者不显示)
     */
    public void showTip(List list) {
        // With no iv_no_data view in the layout this does nothing; a null or empty list shows the
        // image.
        if (tipView != null) {
            if (list != null && list.size() > 0) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }
}
