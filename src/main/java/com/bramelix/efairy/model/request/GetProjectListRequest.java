/*
 * Lists all projects visible to the cached user via GET /appapi/project_list, optionally filtered
 * by keyword, and maps the reply into a ProjectListResponse.
 */
package com.bramelix.efairy.model.request;

import android.text.TextUtils;

import com.bramelix.efairy.model.manager.CacheManager;
import com.bramelix.efairy.model.response.ProjectListResponse;
import com.bramelix.efairy.network.Response;
import com.bramelix.efairy.network.exception.ParseException;
import com.bramelix.efairy.network.request.base.Request;
import com.bramelix.efairy.network.utils.UrlUtils;
import com.bramelix.efairy.utils.GsonHelper;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.json.JSONException;

/**
 * 获取所有项目列表
 */

public class GetProjectListRequest extends Request<ProjectListResponse> {

    /**
     * Defaults to "", but the constructor always replaces it, possibly with null.
     */
    private String keyword="";

    public GetProjectListRequest(String keyword,Response.Listener<ProjectListResponse> listener) {
        super(Method.GET, UrlUtils.createUrl("/appapi/project_list"), listener);
        this.keyword = keyword;
    }

    @Override
    public Map<String,String> getParams()throws JSONException {
        addParam("efairyuser_id", CacheManager.getUserId());
        addParam("access_token",CacheManager.getAccessToken());
        // A null or empty keyword is left out, so only the two credential parameters are sent.
        if(!TextUtils.isEmpty(keyword )){
            addParam("keyword",keyword);

        }
        return super.getParams();

    }

    @Override
    protected ProjectListResponse parse(String response) throws ParseException {
        return GsonHelper.getInstance().fromJson(response, new TypeToken<ProjectListResponse>() {}.getType());
    }
}
