/*
 * Login presenter contract: code login, password login and requesting a code.
 */
package com.bramelix.efairy.ui.Ipresenter;

/**
 * 登录
 */
public interface ILoginPresenter {

    void login(String phone, String code);

    void loginUsePasswd(String phone, String passwd);

    void getCheckCode(String phone);
}
