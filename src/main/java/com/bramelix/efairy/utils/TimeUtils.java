package com.bramelix.efairy.utils;

/**
 * 时间工具类
 */

public class TimeUtils {
}
