/*
 * Records a maintenance entry by posting JSON to the maintain-record endpoint. The caller's
 * UpLoadMaintainItem is placed under efairymtrecord_info in a private UploadEntry. getPureJSON
 * serializes the wrapper with the shared Gson instance, and parse hands back the response text
 * without change.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.model.maintain.UpLoadMaintainItem;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;

import java.util.Map;

import org.json.JSONException;

/**
 * 录入运维纪录
 */
public class PostInputMaintainRecordRequest extends PureJSONRequest<String> {
    /**
     * Created with the request and never reassigned, so getPureJSON always has a wrapper to
     * serialize.
     */
    private UploadEntry uploadEntry = new UploadEntry();

    public PostInputMaintainRecordRequest(UpLoadMaintainItem upLoadAlarmItem, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/maintain_record"), listener);
        uploadEntry.efairymtrecord_info = upLoadAlarmItem;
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

    private static class UploadEntry extends UpLoadBaseEntity {
        public UpLoadMaintainItem efairymtrecord_info;//	运维记录信息
    }
}
