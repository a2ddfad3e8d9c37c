/*
 * Holds two integer command codes as public constants, with no logic.
 */
package com.bramelix.efairy.utils;

public class CmdUtils {

    public static final int REMOTE_RESET = 0x80;    // 重启
    public static final int REMOTE_XIAOSHENG = 0x81;    // 小升级命令
}
