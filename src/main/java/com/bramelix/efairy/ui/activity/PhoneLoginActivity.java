package com.bramelix.efairy.ui.activity;

/**
 * 使用手机号和验证码登录
 */
public class PhoneLoginActivity extends RegisterActivity {
}
