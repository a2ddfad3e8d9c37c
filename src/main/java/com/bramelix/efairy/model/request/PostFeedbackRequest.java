/*
 * Submits user feedback by posting JSON to the feedback endpoint. The caller builds a
 * FeedbackInfoEntry with the text and image URLs, and the constructor nests it under
 * efairyfeedback_info inside a private UploadEntry. getPureJSON serializes that wrapper with the
 * shared Gson instance, and parse passes the reply text through unchanged.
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
 * 新增问题反馈
 */
public class PostFeedbackRequest extends PureJSONRequest<String> {

    /**
     * Created with the request so it is never null; the constructor sets only its feedback field.
     */
    private UploadEntry uploadEntry = new UploadEntry();

    public PostFeedbackRequest(FeedbackInfoEntry feedbackInfoEntry, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/feedback"), listener);
        uploadEntry.efairyfeedback_info = feedbackInfoEntry;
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

    private static class UploadEntry extends UpLoadBaseEntity{
        public FeedbackInfoEntry efairyfeedback_info;//	反馈信息
    }

    /**
     * Public, unlike the private wrapper, because callers must build it; it does not extend
     * UpLoadBaseEntity, so the inherited base fields appear only on the outer object.
     */
    public static class FeedbackInfoEntry{
        public String efairyfeedback_content;//	意见内容
        public List<String> efairyfeedback_imgurl_list;//	图片地址列表
    }
}
