/*
 * Request body for uploading a device: it inherits the token and user id from UpLoadBaseEntity and
 * adds system, uuid, name, description, project, install time, type, images, address and location.
 */
package com.bramelix.efairy.model.dev;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;

import java.util.List;

public class UpLoadDeviceEntity extends UpLoadBaseEntity {
    /**
     * 设备所属系统
     */
    public long efairydevice_belong_system;
    public String efairydevice_uuid;
    /**
     * 设备名称
     */
    public String efairydevice_name;
    /**
     * 描述
     */
    public String efairydevice_description;
    /**
     * 所属工程项目 uuid ，或许为空
     */
    public String efairydevice_project_id;
    /**
     * 设备安装时间
     */
    public String efairydevice_install_time;
    /**
     * The type id is a long here, while DeviceDetailInfo holds it as an int; the catalogue ids in
     * DevType fit either.
     */
    public long efairydevice_device_type_id;
    /**
     * 上传设备图片地址 list
     */
    public List<String> efairydevice_imgurl_list;
    /**
     * The coordinates below are doubles here, while DeviceItem reads them back as floats.
     */
    public String efairydevice_address;
    /**
     * 设备位置纬度
     */
    public double efairydevice_location_lat;
    /**
     * 设备位置经度
     */
    public double efairydevice_location_lng;
}
