package com.bramelix.efairy.utils.permission;

import java.util.List;

/**
 * 权限请求处理之后的结果回调
 */

public interface PermissionListener {
    /**
     * 成功后调用
     *
     * @param requestCode
     * @param grantList
     */
    void onSucceed(int requestCode, List<String> grantList);

    /**
     * 失败后的处理
     *
     * @param requestCode
     * @param deniedList
     */
    void onFailed(int requestCode, List<String> deniedList);

}
