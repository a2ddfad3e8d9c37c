/*
 * Publishes a new announcement by posting a caller-built UploadEntry as JSON to the announcement
 * endpoint. The entry wraps the title, content and image list in UploadAnnounceInfo, together with
 * the target project ids and a visibility mode. getPureJSON serializes the entry through the
 * shared Gson instance, and parse returns the server's reply text as is.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.PureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 项目消息列表 单个添加
 */
public class PostAnnounceItemRequest extends PureJSONRequest<String> {

    /**
     * Stored as given, so any change the caller makes to it before getPureJSON is called appears
     * in the JSON.
     */
    private UploadEntry uploadEntry;

    public PostAnnounceItemRequest(UploadEntry uploadEntry, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/announcement"), listener);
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

    /**
     * Public and static so callers can build the body before constructing the request.
     */
    public static class UploadEntry extends UpLoadBaseEntity {
        public UploadAnnounceInfo efairyannouncement_info;//	消息信息
        public List<Long> project_id_list;//	项目ID列表
        public int visibility_mode;//	共享模式:0-所有项目 1-部分项目
    }

    public static class UploadAnnounceInfo {
        public String efairyannouncement_title;//	消息标题
        public String efairyannouncement_content;//	消息内容
        public List<String> efairyannouncement_image_list;//	图片列表
    }
}
