/*
 * Records a new warning entry by posting JSON to the alarm-record endpoint, the same path that
 * GetWarnDetailInfoRequest reads with a GET. The caller's UpLoadAlarmItem is nested under
 * efairyalarmrecord_info in a private UploadEntry. getPureJSON serializes that wrapper through the
 * shared Gson instance, and parse returns the reply text as is.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.model.warn.UpLoadAlarmItem;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;

import java.util.Map;

import org.json.JSONException;

/**
 * 网络请求层
 * 录入预警信息
 */
public class PostInputAlarmRequest extends PureJSONRequest<String> {

    /**
     * Built with the request; the constructor fills only the record field.
     */
    private UploadEntry uploadEntry = new UploadEntry();

    public PostInputAlarmRequest(UpLoadAlarmItem upLoadAlarmItem, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/alarmrecord"), listener);
        uploadEntry.efairyalarmrecord_info = upLoadAlarmItem;
    }

    @Override
    protected String parse(String result) throws ParseException {
        return result;
    }

    @Override
    public Map<String, String> getParams() throws JSONException {
        return super.getParams();
    }

    /**
     * Serializes the item as it stands when called, so edits made after construction are included.
     */
    @Override
    public String getPureJSON() throws JSONException {
        return GsonHelper.getInstance().toJson(uploadEntry);
    }

    private static class UploadEntry extends UpLoadBaseEntity {
        public UpLoadAlarmItem efairyalarmrecord_info;//	预警记录纪录信息
    }
}
