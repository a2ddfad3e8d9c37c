/*
 * Deletes announcements by id through a DELETE to /appapi/announcement. No body is sent, since
 * getPureJSON returns null. getParams supplies the cached user id and access token plus the id
 * list encoded as a JSON array string, and parse decodes the reply as a JSON string value.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.DeletePureJSONRequest;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Describe:删除服务人员的通告消息
 */
public class DeleteAnnounceReqeust extends DeletePureJSONRequest<String> {
    /**
     * Public, so it can be changed after construction; getParams reads it at send time.
     */
    public List<Long> announcement_id_list;

    public DeleteAnnounceReqeust(List<Long> announceIds, Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/announcement"), listener);
        this.announcement_id_list = announceIds;
    }

    @Override
    protected String parse(String result) throws ParseException {
        return GsonHelper.getInstance().
                fromJson(result, new TypeToken<String>() {
                }.getType());
    }

    public Map<String, String> getParams() throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token", CacheManager.getAccessToken());
        // The whole list travels as a single param whose value is JSON text, so ids 5 and 9 become
        // [5,9].
        addParam("announcement_id_list", GsonHelper.getInstance().
                toJson(announcement_id_list));
        return super.getParams();
    }


    @Override
    public String getPureJSON() throws JSONException {
        return null;
    }
}
