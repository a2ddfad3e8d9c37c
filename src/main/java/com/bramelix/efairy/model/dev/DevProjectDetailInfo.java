/*
 * A device entry from a project's device list, adding project name, alarm, online and state fields
 * to the project response's DevItem.
 */
package com.bramelix.efairy.model.dev;

import com.bramelix.efairy.model.response.ProjectManageResponse;

/**
 * 工程项目返回的设备列表不是直接的设备列表字段名称与其他的不一致
 */
public class DevProjectDetailInfo extends ProjectManageResponse.DevItem {
    //改名称字段不一致
    public String efairydevicde_project_name;
    public int efairydevice_alarm_id;
    public int efairydevice_is_online;
    public int efairydevice_state;

}
