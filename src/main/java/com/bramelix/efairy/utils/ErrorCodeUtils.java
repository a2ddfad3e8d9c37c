/*
 * Turns numeric server error codes into the Chinese messages shown to users, and flags the codes
 * after which the user has to log in again. Both methods are stateless switches, so a code added
 * to needReLogin should also get its own message case in getErrorMsgByCode.
 */
package com.bramelix.efairy.utils;

public class ErrorCodeUtils {
    /**
     * Every case and the default overwrite the initial empty string, so the result is never empty.
     * A code without its own case, such as the gaps 10014, 10017, 10019 or 10020, gets the generic
     * unknown-server-error text.
     */
    public static String getErrorMsgByCode(int errCode) {
        String errMsg = "";
        switch (errCode) {
            case 10001:
                errMsg = "参数错误";
                break;
            case 10002:
                errMsg = "用户不存在";
                break;
            case 10003:
                errMsg = "验证码错误";
                break;

            case 10004:
                errMsg = "数据库初始化出错";
                break;
            case 10005:
                errMsg = "获取用户信息失败";
                break;

            case 10006:
                errMsg = "创建密钥出错";
                break;

            case 10007:
                errMsg = "生成accesstoken出错";
                break;

            case 10008:
                errMsg = "初始化redis出错";
                break;

            case 10009:
                errMsg = "获取验证码失败";
                break;

            case 10010:
                errMsg = "鉴权失败，请重新登录";
                break;

            case 10011:
                errMsg = "请重新登录";
                break;

            case 10012:
                errMsg = "获取权限数据失败";
                break;
            case 10013:
                errMsg = "没有权限";
                break;

            case 10015:
                errMsg = "获取设备信息失败";
                break;

            case 10016:
                errMsg = "获取角色信息失败";
                break;

            case 10018:
                errMsg = "验证码未失效";
                break;

            case 10021:
                errMsg = "获取融云token失败";
                break;

            case 10090:
                errMsg = "物联网卡信息更新失败";
                break;
            case 10091:
                errMsg = "设备已存在，请勿重复添加";
                break;
            case 10092:
                errMsg = "编辑设备失败，卡号已被使用";
                break;
            default:
                errMsg = "服务器返回未知错误!";
                break;
        }
        return errMsg;
    }

    /**
     * Only 10010 and 10011 return true; every other code, including unknown ones, returns false.
     */
    public static boolean needReLogin(int errCode) {
        switch (errCode) {
            case 10010:
            case 10011:
                return true;
            default:
                return false;
        }
    }
}
