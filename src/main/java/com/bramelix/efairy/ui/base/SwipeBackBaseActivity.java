package com.bramelix.efairy.ui.base;

/**
 * 二级页面的基类
 */
public class SwipeBackBaseActivity extends BaseFragmentActivity {
}
