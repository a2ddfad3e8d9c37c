/*
 * Callbacks a login view gets when a code request or login ends.
 */
package com.bramelix.efairy.ui.iview;

public interface ILogin {
    void getCodeFinish(boolean suc, String data, String msg);
    void loginFinish(boolean suc, String data, String msg);
}
