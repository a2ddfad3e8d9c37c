/*
 * Formats numbers for display with a grouped two-decimal pattern or a two-digit pattern, and
 * rescales BigDecimal values with null read as zero.
 */
package com.bramelix.efairy.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Description: 和数字处理相关的工具类
 */

public class DecimalUtils {

	public static String formatNum2(int num) {
		return getDecimalFormater2().format(num);
	}

	public static String formatNum2(long num) {
		return getDecimalFormater2().format(num);
	}
	public static BigDecimal formatScale(BigDecimal num,int scale) {
		// Null becomes zero first; half-even rounding turns 2.345 at scale 2 into 2.34 and 2.355
		// into 2.36.
		return noNullNumber(num).setScale(scale,BigDecimal.ROUND_HALF_EVEN);
	}
	public static String formatNum2(double num) {
		return getDecimalFormater2().format(num);
	}

	public static DecimalFormat getDecimalFormater2() {
		// Groups by thousands and always shows two decimals: 1234567 gives "1,234,567.00", 0.5
		// gives "0.50".
		DecimalFormat df = new DecimalFormat(
				"###,###,###,###,###,###,###,###,###,##0.00");
		return df;
	}

	public static BigDecimal noNullNumber(BigDecimal number) {
		if (number == null) {
			return BigDecimal.ZERO;
		} else {
			return number;
		}
	}
	public static String formatNum(String num) {
		BigDecimal numb = BigDecimal.ZERO;
		if (!TextUtils.isEmpty(num)) {
			numb = new BigDecimal(num);
		}
		// At least two integer digits and no fraction: "5" gives "05", "123" stays "123", and an
		// empty string gives "00".
		DecimalFormat df = new DecimalFormat("00");
		return df.format(numb);
	}
}
