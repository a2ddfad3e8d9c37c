/*
 * Finds the MANUFACTURER field of Build by reflection and returns its value, folding Huawei and
 * Xiaomi spellings into one fixed name each. Any other name is returned as read; the result is
 * empty if the field is never read.
 */
package com.bramelix.efairy.utils;

import android.os.Build;

import com.bramelix.efairy.utils.log.Log;

import java.lang.reflect.Field;

public class DeviceUtils {
    public static String getManufacturer() {
        String manufacturer = "";
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                if ("MANUFACTURER".equals(field.getName())) {
                    // The field is static, so no instance is passed; the "" prefix turns a null
                    // value into the text "null".
                    manufacturer = "" + field.get(null);

                    // The contains checks catch longer names in the listed casings, e.g. "HUAWEI
                    // Technologies" becomes "HUAWEI".
                    if ("HUAWEI".equalsIgnoreCase(manufacturer)
                            || manufacturer.contains("HUAWEI")
                            || manufacturer.contains("huawei")
                            || manufacturer.contains("Huawei")
                            || manufacturer.contains("HuaWei")) {
                        manufacturer = "HUAWEI";
                    } else if ("XIAOMI".equalsIgnoreCase(manufacturer)
                            || manufacturer.contains("XIAOMI")
                            || manufacturer.contains("xiaomi")
                            || manufacturer.contains("Xiaomi")
                            || manufacturer.contains("XiaoMi")) {
                        manufacturer = "Xiaomi";
                    }
                    return manufacturer;
                }
            } catch (Exception ex) {
                // A failed read is only logged and the loop goes on, leaving the result empty.
                Log.E("DeviceUtils", "Error while collect DeviceUtils info" + ex);
            }
        }
        return manufacturer;
    }
}
