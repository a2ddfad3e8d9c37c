/*
 * Carries the project fields to upload, on top of what UpLoadBaseEntity provides. Latitude and
 * longitude are plain doubles here.
 */
package com.bramelix.efairy.model.project;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;

public class UpLoadProjectEntity extends UpLoadBaseEntity  {
    public long efairyproject_id;
    public String efairyproject_name;
    public String efairyproject_address;
    public String efairyproject_user_name;
    public String efairyproject_user_phonenumber;
    public double efairyproject_location_lat;   // 纬度
    public double efairyproject_location_lng; // 经度

    /**
     * Starts as "" rather than null, and is a String here while ProjectItem holds the fee type as
     * an int.
     */
    public String efairyproject_fee_type = ""; // 收费方式

    public String efairyproject_description; // 描述
}
