/*
 * Looks up display data for a parameter type code pt: a name, a unit, two reciprocal scale
 * factors, a rounding rule and a two-value range. It also gives labels for the live and configured
 * states of input-detection and output-control channels. Each pt lookup is a switch over the codes
 * 0 to 17 and 0x80 to 0x81 with a fallback for anything else, so a new type needs a case in each
 * method. pt 1 pairs a 0.01 factor with two-decimal rounding; every other pt rounds to one
 * decimal.
 */
package com.bramelix.efairy.utils;

public class PrUtils {
    /**
     * Codes outside the listed cases, such as 18 to 0x7F or negatives, keep the default
     * user-defined name. Several codes share a name, e.g. 3 and 4 both give the pressure name, and
     * getUnitByPt tells them apart (MPa versus KPa).
     */
    public static String getNameByPt(int pt) {
        String name = "用户自定义";
        switch (pt) {
            case 0:
                name = "预留";
                break;
            case 1:
                name = "高度";
                break;
            case 2:
                name = "温度";
                break;
            case 3:
            case 4:
                name = "压力";
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                name = "气体浓度";
                break;
            case 9:
                name = "时间";
                break;
            case 10:
                name = "电压";
                break;
            case 11:
                name = "电流";
                break;
            case 12:
                name = "流量";
                break;
            case 13:
                name = "风量";
                break;
            case 14:
                name = "风速";
                break;
            case 15:
                name = "漏电";
                break;
            case 16:
                name = "烟参量";
                break;
            case 17:
                name = "预留";
                break;
            case 0x80:
                name = "输入检测";
                break;
            case 0x81:
                name = "输出控制";
                break;
        }
        return name;
    }

    /**
     * Only 0 and 1 have labels (normal, alarm); any other value gives an empty string.
     */
    public static String getInJianCeStateByRtv(int rtv) {
        String name = "";
        if (rtv == 0) {
            name = "正常";
        } else if (rtv == 1) {
            name = "报警";
        }
        return name;
    }

    /**
     * 1 and 2 select the two detection modes; every other value, including 0, gives the
     * not-enabled label.
     */
    public static String getInJianCeStateByHtv(int htv) {
        String name = "不启用";
        switch (htv) {
            case 1:
                name = "常开检测";
                break;
            case 2:
                name = "常闭检测";
                break;
        }
        return name;
    }

    /**
     * Same mapping as getInJianCeStateByRtv.
     */
    public static String getOutJianCeStateByRtv(int rtv) {
        String name = "";
        if (rtv == 0) {
            name = "正常";
        } else if (rtv == 1) {
            name = "报警";
        }
        return name;
    }

    /**
     * As on the input side, only 1 and 2 have labels, and anything else is not enabled.
     */
    public static String getOutJianCeStateByHtv(int htv) {
        String name = "不启用";
        switch (htv) {
            case 1:
                name = "报警电平输出";
                break;
            case 2:
                name = " 报警脉冲输出";
                break;
        }
        return name;
    }

    /**
     * Unknown codes and several known ones (7, 16, 17, 0x80, 0x81) have no unit, so callers get an
     * empty string rather than null.
     */
    public static String getUnitByPt(int pt) {
        String name = "";
        switch (pt) {
            case 1:
                name = "m";
                break;
            case 2:
                name = "°C";
                break;
            case 3:
                name = "MPa";
                break;
            case 4:
                name = "KPa";
                break;
            case 5:
                name = "LEL";
                break;
            case 6:
                name = "VOL";
                break;
            case 7:
                name = "";
                break;
            case 8:
                name = "mg/m³";
                break;
            case 9:
                name = "s";
                break;
            case 10:
                name = "V";
                break;
            case 11:
                name = "A";
                break;
            case 12:
                name = "L/S";
                break;
            case 13:
                name = "m³/min";
                break;
            case 14:
                name = "m/s";
                break;
            case 15:
                name = "mA";
                break;
            case 16:
                name = "";
                break;
            case 17:
                name = "";
                break;
            case 0x80:
                name = "";
                break;
            case 0x81:
                name = "";
                break;
        }
        return name;
    }

    /**
     * pt 1 rounds to two decimals, matching its 0.01 factor; every other pt rounds to one decimal,
     * even where the factor is 1. For pt 2, 23.456 becomes round(234.56)/10 = 23.5; for pt 1,
     * 1.234 becomes round(123.4)/100 = 1.23.
     */
    public static float getRountByPt(float value, int pt) {
        float rounded = 1;

        if (pt == 1) {
            rounded = Math.round(value * 100) / 100f;
        } else {
            rounded = Math.round(value * 10) / 10f;
        }

        return rounded;
    }


    /**
     * For every pt, unknown ones included, this factor times getRate2ByPt is 1, so applying one
     * and then the other gives back the original value. For pt 1, a raw 2345 times 0.01 is 23.45,
     * and 23.45 times 100 is 2345 again.
     */
    public static float getRateByPt(int pt) {
        float name = 1;
        switch (pt) {
            case 1:
                name = 0.01f;
                break;
            case 2:
                name = 0.1f;
                break;
            case 3:
                name = 0.1f;
                break;
            case 4:
                name = 0.1f;
                break;
            case 5:
                name = 0.1f;
                break;
            case 6:
                name = 0.1f;
                break;
            case 7:
                name = 1f;
                break;
            case 8:
                name = 1f;
                break;
            case 9:
                name = 1f;
                break;
            case 10:
                name = 0.1f;
                break;
            case 11:
                name = 0.1f;
                break;
            case 12:
                name = 0.1f;
                break;
            case 13:
                name = 0.1f;
                break;
            case 14:
                name = 0.1f;
                break;
            case 15:
                name = 1f;
                break;
            case 16:
                name = 1f;
                break;
            case 17:
                name = 1f;
                break;
            case 0x80:
                name = 1f;
                break;
            case 0x81:
                name = 1f;
                break;
        }
        return name;
    }

    /**
     * Integer inverse of getRateByPt; unknown codes give 1.
     */
    public static int getRate2ByPt(int pt) {
        int name = 1;
        switch (pt) {
            case 1:
                name = 100;
                break;
            case 2:
                name = 10;
                break;
            case 3:
                name = 10;
                break;
            case 4:
                name = 10;
                break;
            case 5:
                name = 10;
                break;
            case 6:
                name = 10;
                break;
            case 7:
                name = 1;
                break;
            case 8:
                name = 1;
                break;
            case 9:
                name = 1;
                break;
            case 10:
                name = 10;
                break;
            case 11:
                name = 10;
                break;
            case 12:
                name = 10;
                break;
            case 13:
                name = 10;
                break;
            case 14:
                name = 10;
                break;
            case 15:
                name = 1;
                break;
            case 16:
                name = 1;
                break;
            case 17:
                name = 1;
                break;
            case 0x80:
                name = 1;
                break;
            case 0x81:
                name = 1;
                break;
        }
        return name;
    }

    /**
     * Returns a new {min, max} array on each call. Only pt 2 {45, 140}, 11 {10, 999}, 15 {200,
     * 999} and 0x80 and 0x81 {0, 2} have non-zero values. All other codes, known or not, give {0,
     * 0} from the array's default zeros.
     */
    public static int[] getRangeByPt(int pt) {
        int[] name = new int[2];
        switch (pt) {
            case 1:
                name[0] = 0;
                name[1] = 0;
                break;
            case 2:
                name[0] = 45;
                name[1] = 140;
                break;
            case 3:
                name[0] = 0;
                name[1] = 0;
                break;
            case 4:
                name[0] = 0;
                name[1] = 0;
                break;
            case 5:
                name[0] = 0;
                name[1] = 0;
                break;
            case 6:
                name[0] = 0;
                name[1] = 0;
                break;
            case 7:
                name[0] = 0;
                name[1] = 0;
                break;
            case 8:
                name[0] = 0;
                name[1] = 0;
                break;
            case 9:
                name[0] = 0;
                name[1] = 0;
                break;
            case 10:
                name[0] = 0;
                name[1] = 0;
                break;
            case 11:
                name[0] = 10;
                name[1] = 999;
                break;
            case 12:
                name[0] = 0;
                name[1] = 0;
                break;
            case 13:
                name[0] = 0;
                name[1] = 0;
                break;
            case 14:
                name[0] = 0;
                name[1] = 0;
                break;
            case 15:
                name[0] = 200;
                name[1] = 999;
                break;
            case 16:
                name[0] = 0;
                name[1] = 0;
                break;
            case 17:
                name[0] = 0;
                name[1] = 0;
                break;
            case 0x80:
                name[0] = 0;
                name[1] = 2;
                break;
            case 0x81:
                name[0] = 0;
                name[1] = 2;
                break;
        }
        return name;
    }
}
