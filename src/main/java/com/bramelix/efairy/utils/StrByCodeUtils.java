/*
 * Turns numeric codes from device and maintenance records into Chinese display labels and color
 * resource ids. getStatusByDevState and getColorByDevState use the same code groups, so a state's
 * label and color agree: 0 and 3 pair with yellow, 1, 2 and 4 with red, and 5 and 6 with green.
 */
package com.bramelix.efairy.utils;

import com.bramelix.efairy.R;

/**
 * 拼接页面需要的字符串
 *
 */
public class StrByCodeUtils {
    /**
     * 获得设备的状态
     *
     * @param alarmId
     * @return
     */
    public static String getStatusByAlarmId(int alarmId) {
        // Codes outside 1 to 6, including 0 and negatives, keep this starting label.
        String msg = "离线";
        switch (alarmId) {
            case 1:
                msg = "火警";
                break;
            case 2:
                msg = "预警";
                break;
            case 3:
                msg = "故障";
                break;
            case 4:
                msg = "启动";
                break;
            case 5:
                msg = "屏蔽";
                break;
            case 6:
                msg = "正常";
                break;

        }
        return msg;
    }

    /**
     * 获得设备的状态
     *
     * @param stateId
     * @return
     */
    public static String getStatusByDevState(int stateId) {
        // Codes outside 0 to 6 return an empty string.
        String msg = "";
        switch (stateId) {
            case 0:
                msg = "故障";
                break;
            case 1:
                msg = "报警";
                break;
            case 2:
                msg = "报警";
                break;
            case 3:
                msg = "故障";
                break;
            case 4:
                msg = "报警";
                break;
            case 5:
                msg = "正常";
                break;
            case 6:
                msg = "正常";
                break;

        }
        return msg;
    }


    /**
     * 获得在线状态
     *
     * @param isOnline
     * @return
     */
    public static String getStatusByDevOnline(int isOnline) {
        // Any non-zero value counts as online.
        return isOnline == 0 ? "离线" : "在线";
    }

    // 获得设备状态的颜色值
    public static int getColorByDevState(int stateId) {
        // Codes outside 0 to 6 keep green, the same as 5 and 6.
        int color = R.color.dev_status_green;
        switch (stateId) {
            // 故障
            case 0:
                color = R.color.dev_status_yellow;
                break;
            case 1:
                // 报警
                color = R.color.dev_status_red;
                break;
            case 2:
                // 报警
                color = R.color.dev_status_red;
                break;
            case 3:
                // 故障
                color = R.color.dev_status_yellow;
                break;
            case 4:
                // 报警
                color = R.color.dev_status_red;
                break;
            case 5:
                // 正常
                color = R.color.dev_status_green;
                break;
            case 6:
                // 正常
                color = R.color.dev_status_green;
                break;

        }
        return color;
    }

    public static String getStrMaintainByType(int typeId) {
        // Any code other than 1, 2 or 3 keeps this starting label.
        String str = "常规巡检";
        switch (typeId) {
            case 1:
                str = "产品故障";
                break;
            case 2:
                str = "通讯故障";
                break;
            case 3:
                str = "其它";
                break;
        }
        return str;
    }

    /**
     * The handId 0 check runs last, so it overrides the typeId 4 branch: typeId 4 with handId 0
     * gives "故障待排除", typeId 4 with handId 2 gives "正常", and typeId 1 with handId 1 gives "故障已排除".
     */
    public static String getStrMaintainByHandId(int typeId, int handId) {
        String str = "故障已排除";
        if (typeId == 4) {
            if (handId == 1) {
                str = "异常";
            } else {
                str = "正常";
            }
        }

        if (handId == 0) {
            str = "故障待排除";
        }
        return str;
    }
}
