/*
 * Removes gm entries from a project with a DELETE to /appapi/manage_project_gm, the path
 * AddGmToProjectReqeust posts to. Callers fill the public UpLoadEntry with a project id and a list
 * of gm ids. getParams sends those with the cached user id and access token, getPureJSON returns
 * null so the request has no body, and parse decodes the reply as a JSON string.
 */
package com.bramelix.efairy.model.request;

import com.bramelix.efairy.model.base.UpLoadBaseEntity;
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
 * Describe:删除项目的经理
 */
public class DeleteGmFromProjectReqeust extends DeletePureJSONRequest<String> {
    private UpLoadEntry upLoadEntry;

    public DeleteGmFromProjectReqeust(UpLoadEntry upLoadEntry,Response.Listener<String> listener) {
        super(UrlUtils.createUrl("/appapi/manage_project_gm"), listener);
        this.upLoadEntry = upLoadEntry;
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
        // upLoadEntry must not be null here, since its fields are read directly.
        addParam("efairyproject_id", upLoadEntry.efairyproject_id);
        // The id list goes as one param of JSON text, so ids 12 and 40 become [12,40].
        addParam("efairyproject_gm_id_list", GsonHelper.getInstance().
                toJson(upLoadEntry.efairyproject_gm_id_list));
        return super.getParams();
    }


    @Override
    public String getPureJSON() throws JSONException {
        return null;
    }

    /**
     * Public so callers can build it; getParams reads only the two fields declared here.
     */
    public static class UpLoadEntry extends UpLoadBaseEntity{
        public String efairyproject_id;
        public List<Long> efairyproject_gm_id_list;
    }
}
