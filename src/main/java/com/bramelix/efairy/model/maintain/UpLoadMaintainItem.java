package com.bramelix.efairy.model.maintain;

import java.util.List;

public class UpLoadMaintainItem {
    /**
     * Title defaults to an empty string instead of null; the other reference fields start as null.
     */
    public String efairymtrecord_title = "";
    public String efairymtrecord_content;  // 描述
    public long efairymtrecord_mt_type_id;  // 工单类型id
    public long efairymtrecord_device_id; // 设备id;
    public int efairymtrecord_is_insite_handle;  // 1 现场 2：远程
    public int efairymtreord_mt_handle_id;  // 状态  1：未修复 2 : 已修复
    public List<String> efairymtrecord_imgurl_list; // 照片
}
