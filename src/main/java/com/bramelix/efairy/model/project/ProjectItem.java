package com.bramelix.efairy.model.project;

import java.io.Serializable;

public class ProjectItem implements Serializable {

    public long efairyproject_id;
    public String efairyproject_name;  // 名称
    public String efairyproject_address; // 地址
    public String efairyproject_user_name;  // 负责人
    public String efairyproject_user_phonenumber; // 负责人电话
    /**
     * Longitude and latitude are stored as separate doubles.
     */
    public double efairyproject_location_lng;  // 经纬度
    public double efairyproject_location_lat;
    public long efairyproject_creator_id;  // 创建人ID
    public long efairyproject_user_id; // 负责人id

    public long efairyuserhasproject_project_id; // 所属项目id

    public int efairyproject_state;  // 项目状态状态   0 没有设备  1 正常   2 异常
    public int efairyproject_total_devices; // 所有设备的数量
    public int efairyproject_fee_type; // 项目计费类型
    public int efairyproject_total_users;  // 项目用户数
    public int efairyproject_total_gms;
    public String efairyproject_uuid;
    public String efairyproject_description;  // 项目描述
    public int efairyproject_device_online_number;  // 在线数量
    public int efairyproject_trouble_number;
    public int efairyproject_ew_number;
    public int efairyproject_fire_number;  // 警情数量
    public int efairyproject_detail_state; // 0 不是有管理 维保 日志 1 有管理 维保 日志
    public int total_rows;

    /**
     * Local selection flag, default false. It is not transient, so serialization carries it too.
     */
    public boolean isSelected = false;
}
