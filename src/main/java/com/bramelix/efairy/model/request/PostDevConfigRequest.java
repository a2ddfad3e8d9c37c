/*
 * Saves a device's settings by posting a caller-built UploadEntry as JSON to the device-setting
 * endpoint. The entry carries the device id, heartbeat interval, voice switch and a list of
 * temperature-humidity settings. That list reuses DevConfigResponse.DevSetting, so entries read
 * from the config response can be edited and sent back in the same shape. getPureJSON serializes
 * the entry with the shared Gson instance, and parse returns the reply text unchanged.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.model.response.DevConfigResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 保存设备设置
 */
public class PostDevConfigRequest extends PureJSONRequest<String> {

    private UploadEntry uploadEntry;

    public PostDevConfigRequest(UploadEntry uploadEntry, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/device_setting"), listener);
        this.uploadEntry = uploadEntry;
    }

    @Override
    protected String parse(String result) throws ParseException {
        return result;
    }

    @Override
    public Map<String, String> getParams() throws JSONException {
        return super.getParams();
    }

    @Override
    public String getPureJSON() throws JSONException {
        return GsonHelper.getInstance().toJson(uploadEntry);
    }


    public static class UploadEntry extends UpLoadBaseEntity {
        public long efairydevice_id;
        public int efairydevicesetting_heartbeat_interval;//	心跳时间间隔
        /**
         * An int rather than a boolean, so the switch is sent as a number.
         */
        public int efairydevicesetting_audio_on;//	设备语音是否开启
        public List<DevConfigResponse.DevSetting> efairydevicesetting_thv_list;//		设备温湿度设置信息列表
    }
}
