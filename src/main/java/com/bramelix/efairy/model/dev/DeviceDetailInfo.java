/*
 * Full device detail: the DeviceItem fields plus project name, users linked through the project
 * and directly to the device, type id, install time and image URLs. The two nested user classes
 * have the same fields but stay separate types, and all of them are Serializable, so the whole
 * object graph serializes.
 */
package com.bramelix.efairy.model.dev;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceDetailInfo extends DeviceItem implements Serializable{
    public String efairydevice_project_name;
    public List<ProjectUserInfo> efairyproject_user_info_list;
    public List<DeviceUserInfo> efairydevice_user_info_list;
    public int efairydevice_device_type_id;
    public String efairydevice_install_time;//设备安装时间
    /**
     * 工程项目/用户上传的图片地址
     */
    public ArrayList<String> efairydevice_imgurl_list;

    public static class ProjectUserInfo implements Serializable{
        public int efairyuser_id;
        public String efairyuser_nickname;
        public String efairyuser_phonenumber;
    }
    public static class DeviceUserInfo implements Serializable{
        public int efairyuser_id;
        public String efairyuser_nickname;
        public String efairyuser_phonenumber;
    }
}
