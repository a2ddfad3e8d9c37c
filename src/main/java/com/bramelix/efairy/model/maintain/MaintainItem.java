/*
 * Holds one maintenance work-order record with its device name, content, handling mode, result,
 * image URLs and the author's nickname and avatar. It is Serializable, so Java serialization can
 * carry the whole record.
 */
package com.bramelix.efairy.model.maintain;

import java.io.Serializable;
import java.util.List;

// 工单details
public class MaintainItem implements Serializable {
    public long efairymtrecord_id;
    public int efairymtrecord_mt_type_id;  // 类型
    public long efairymtrecord_device_id;
    public long efairymtrecord_user_id;
    public String efairymtrecord_time;
    public String efairydevice_name;
    public String efairymtrecord_content;
    public int efairymtrecord_is_insite_handle;  // 1 现场 2 远程
    public int efairymtreord_mt_handle_id;  // 维修结果 1：未修复  2： 已修复


    public List<String> efairymtrecord_imgurl_list;

    public String efairyuser_nickname;
    public String efairyuser_headimg_url;



}
