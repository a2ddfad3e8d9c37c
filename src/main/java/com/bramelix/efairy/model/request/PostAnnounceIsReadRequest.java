/*
 * Marks one announcement as read by posting a JSON body to the announcement-read endpoint. The
 * constructor writes the id into a private UploadEntry created with the request. getPureJSON
 * serializes that entry with the shared Gson instance, and parse hands back the raw response text
 * unchanged.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;

import java.util.Map;

import org.json.JSONException;

/**
 * 网络请求
 * 消息列表 - 消息项已读
 */
public class PostAnnounceIsReadRequest extends PureJSONRequest<String> {

    /**
     * Created eagerly so the constructor can set its id; it is never null.
     */
    private UploadEntry uploadEntry = new UploadEntry();

    public PostAnnounceIsReadRequest(long announcement_id, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/announcement_is_read"), listener);
        uploadEntry.efairyannouncement_id = announcement_id;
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

    /**
     * Request body: whatever fields UpLoadBaseEntity declares, plus the announcement id.
     */
    private static class UploadEntry extends UpLoadBaseEntity {
        public long efairyannouncement_id;
    }
}
